package app.photo.video.editor.collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shared setup for the tests.
 */
public class TestSupport {

    /**
     * Writes count JPEG photos into the device's Pictures folder, each of its own colour and a
     * width of 40 + index pixels, and returns their paths in order.
     */
    public static ArrayList<String> writePhotos(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Widths differ by index, so photo 2 is 42x30.
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            // Hues spread evenly: with count 4 they are 0, 90, 180 and 270. With count 0 the loop
            // never runs, so nothing divides by zero.
            bitmap.eraseColor(Color.HSVToColor(new float[]{i * 360f / count, 1f, 1f}));
            // Fixed names mean a later call overwrites photos written by an earlier one.
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }
}
