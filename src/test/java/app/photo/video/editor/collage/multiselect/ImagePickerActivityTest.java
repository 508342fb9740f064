/*
 * Tests for the multi-photo picker using photos written by TestSupport.writePhotos. open() sets
 * the needed count through SelectCollageActivity.selectedGroup and passes optional preselected
 * URIs as the "image_uris" extra. tap() clicks grid positions, and count() reads the "picked /
 * needed" label. The checks cover pick order, deselection, the short-pick toast and the empty
 * state.
 */
package app.photo.video.editor.collage.multiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.photo.video.editor.collage.TestSupport;
import app.photo.video.editor.collage.activities.CollageEditingActivity;
import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.treecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private ImagePickerActivity open(int group, ArrayList<Uri> preselected) {
        // The static must be set before the activity is built; the tests show the needed count
        // follows it (4 gives "1 / 4").
        SelectCollageActivity.selectedGroup = group;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putParcelableArrayListExtra("image_uris", preselected);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    private void tap(Activity picker, int... positions) {
        GridView grid = (GridView) picker.findViewById(R.id.grid_photos);
        for (int position : positions) {
            // Passes a null view and uses the position as the id; only the position decides which
            // photo is toggled.
            grid.performItemClick(null, position, position);
        }
    }

    private String count(Activity picker) {
        return ((TextView) picker.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void fullPickFillsTInPickOrderAndOpensEditor() throws Exception {
        ArrayList<String> paths = TestSupport.writePhotos(4);
        // A stale "old" URI is planted first, so the assertion shows Done replaces pickedUris
        // rather than appending to it.
        ImagePickerActivity.pickedUris = new ArrayList<>(Arrays.asList(Uri.parse("old")));
        // Preselecting photo 2 makes it the first pick, so the count starts at 1 / 4 before any
        // tap.
        ImagePickerActivity picker = open(4, new ArrayList<>(Arrays.asList(Uri.parse(paths.get(2)))));
        assertEquals("1 / 4", count(picker));
        assertEquals(View.GONE, picker.findViewById(R.id.tv_empty).getVisibility());

        // After photo 2, taps 0, 3, 1 yield URIs in the order 2, 0, 3, 1. The order follows the
        // picks, not the grid positions.
        tap(picker, 0, 3, 1);
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(Arrays.asList(Uri.parse(paths.get(2)), Uri.parse(paths.get(0)),
                Uri.parse(paths.get(3)), Uri.parse(paths.get(1))), ImagePickerActivity.pickedUris);
        assertEquals(CollageEditingActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void shortPickStaysWithToast() throws Exception {
        TestSupport.writePhotos(5);
        ImagePickerActivity picker = open(5, null);
        // The second tap on 1 deselects it, leaving 0, 2 and 4 picked, which gives "3 / 5".
        tap(picker, 0, 1, 2, 4, 1);
        assertEquals("3 / 5", count(picker));
        // Idling lets the grid bind its children, so their backgrounds reflect selection: picked
        // photo 0 has one, deselected photo 1 has none.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) picker.findViewById(R.id.grid_photos);
        assertNotNull(grid.getChildAt(0).getBackground());
        assertNull(grid.getChildAt(1).getBackground());
        picker.findViewById(R.id.btn_done).performClick();
        // Done with 3 of 5 shows the toast, does not finish and starts nothing.
        assertEquals("Pick 5 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void emptyDeviceSaysSo() {
        // With no photos written, the empty label shows and the count reads 0 / 4.
        ImagePickerActivity picker = open(4, null);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("0 / 4", count(picker));
    }
}
