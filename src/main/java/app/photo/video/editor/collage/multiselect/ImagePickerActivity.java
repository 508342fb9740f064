package app.photo.video.editor.collage.multiselect;

import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ImagePickerActivity extends AppCompatActivity {
    public static ArrayList<Uri> t = new ArrayList<>();

    public static void setConfig(PickerConfig config) {
    }
}
