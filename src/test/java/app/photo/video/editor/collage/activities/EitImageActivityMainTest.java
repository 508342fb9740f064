/*
 * Checks the photo editor that opens on CollageEditingActivity.editingImageUri. Leaving with back
 * must keep that uri and set no OK result. Mirror, rotate and done must save a new photo, set
 * RESULT_OK and point the uri at the new file. The second part rewrites the photo with a known
 * pattern, so the saved pixels show both transforms and their order.
 */
package app.photo.video.editor.collage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import app.photo.video.editor.collage.TestSupport;
import app.photo.video.editor.treecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EitImageActivityMainTest {

    @Test
    public void mirrorRotateDoneSavesNewPhotoAndBackSetsNothing() throws Exception {
        String path = TestSupport.writePhotos(1).get(0);
        Uri original = Uri.parse(path);
        CollageEditingActivity.editingImageUri = original;
        // This first instance is used only to test back.
        EitImageActivityMain activity = Robolectric.buildActivity(EitImageActivityMain.class).setup().get();
        activity.onBackPressed();
        assertSame(original, CollageEditingActivity.editingImageUri);
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The 40x30 photo becomes blue with a red top left quarter; mirrored then turned clockwise, the red
        // quarter lands at the bottom right of a 30x40 photo.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // The clip limits drawColor to the top left 20x15 quarter.
        canvas.clipRect(0, 0, 20, 15);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A new activity is built so it reads the rewritten file.
        activity = Robolectric.buildActivity(EitImageActivityMain.class).setup().get();
        activity.findViewById(R.id.btnMirror).performClick();
        activity.findViewById(R.id.btnRotate).performClick();
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotEquals(original, CollageEditingActivity.editingImageUri);
        // Here the uri is a plain file path, so its string form can be decoded directly.
        Bitmap saved = BitmapFactory.decodeFile(CollageEditingActivity.editingImageUri.toString());
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // A tolerance of 30 absorbs JPEG error; (25,35) lies inside the bottom right 15x20 quarter
        // and (5,5) inside the blue top left.
        assertEquals(255, Color.red(saved.getPixel(25, 35)), 30);
        assertEquals(255, Color.blue(saved.getPixel(5, 5)), 30);
    }
}
