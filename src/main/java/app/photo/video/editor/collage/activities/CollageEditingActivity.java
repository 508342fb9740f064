package app.photo.video.editor.collage.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class CollageEditingActivity extends AppCompatActivity {
    public static String p = "";
    public static Uri q;
    public static int r;
    public static String savedImagePath;
    public static Bitmap savedBitmap;

    /**
     * The creations folder: the editor saves collages here and My creations lists them.
     */
    public static File getCreationsFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
