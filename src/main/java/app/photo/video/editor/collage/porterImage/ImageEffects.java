package app.photo.video.editor.collage.porterImage;

import android.app.Activity;

public class ImageEffects {
    public static void setup(Activity activity) {
    }

    public static void setup(Activity activity, float radius) {
    }
}
