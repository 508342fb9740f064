/*
 * Checks AddTextActivity's text dialog, which is open once setup returns, so every control is
 * reached through the latest dialog. Entering text, clicking each font and a colour, then done,
 * must set RESULT_OK and leave a static bitmap cropped to the text and holding the chosen colour.
 * With no text, done only shows a toast, and the gravity button cycles the alignment.
 */
package app.photo.video.editor.collage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.photo.video.editor.treecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    @Test
    public void doneGivesTextCroppedInChosenFontAndColour() {
        // textBitmap is static, so it is cleared first and cannot hold a bitmap from an earlier
        // test.
        AddTextActivity.textBitmap = null;
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        AdapterView<?> fonts = (AdapterView<?>) dialog.findViewById(R.id.gvfontlist);
        // Every font asset loads; the last one stays picked.
        for (int i = 0; i < fonts.getCount(); i++) {
            // Clicking every position also checks that each font loads without throwing.
            fonts.performItemClick(null, i, 0);
        }
        // Colour 0 is the full red.
        ((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        dialog.findViewById(R.id.iv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap text = AddTextActivity.textBitmap;
        View entered = dialog.findViewById(R.id.txtEnteredText);
        // Being strictly smaller in both directions shows the bitmap was cropped to the text, not
        // copied from the whole entry view.
        assertTrue(text.getWidth() < entered.getWidth() && text.getHeight() < entered.getHeight());
        boolean red = false;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                // An exact match is needed: at least one pixel must be fully opaque pure red, not
                // an antialiased blend.
                red |= text.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(red);
    }

    @Test
    public void emptyTextKeepsDialogAndAlignmentCycles() {
        AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        EditText editText = (EditText) dialog.findViewById(R.id.edittext);
        // Three taps from the dialog's starting alignment go right, then left, then back to
        // centre; the mask keeps only the horizontal bits, as vertical gravity may be set too.
        int[] expected = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : expected) {
            dialog.findViewById(R.id.iv_gravity).performClick();
            assertEquals(gravity, editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }
}
