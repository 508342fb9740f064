package app.photo.video.editor.collage.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

public class CollageEditingActivity extends AppCompatActivity {
    public static String p = "";
    public static Uri q;
    public static int r;
    public static String savedImagePath;
    public static Bitmap savedBitmap;
}
