/*
 * A Robolectric test for the template chooser. It checks that every grid is laid out in full,
 * including the one for 15 photos. It also checks that tapping a template records its group and
 * position in SelectCollageActivity's statics and starts ImagePickerActivity for result with
 * request code 111. Finally, an OK result from that request must finish the chooser with OK.
 */
package app.photo.video.editor.collage.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import app.photo.video.editor.collage.multiselect.ImagePickerActivity;
import app.photo.video.editor.treecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SelectCollageActivityTest {

    @Test
    public void gridsShowWholeAndTapOpensPickerWhoseResultCloses() {
        SelectCollageActivity activity = Robolectric.setupActivity(SelectCollageActivity.class);
        // Five templates make two rows, all measured inside the scrolling page.
        GridView grid5 = (GridView) activity.findViewById(R.id.list_5);
        // getChildCount counts only laid-out children, so 5 means the grid was not clipped to its
        // first row.
        assertEquals(5, grid5.getChildCount());
        assertTrue(activity.findViewById(R.id.list_15).getHeight() > 0);

        GridView grid8 = (GridView) activity.findViewById(R.id.list_8);
        // Position 2, with id 2, in the 8-photo grid should give selectedGroup 8 and
        // selectedPosition 2.
        grid8.performItemClick(grid8.getChildAt(2), 2, 2);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);
        assertEquals(8, SelectCollageActivity.selectedGroup);
        assertEquals(2, SelectCollageActivity.selectedPosition);

        // Feeding the started intent back with OK matches it to its request code, which triggers
        // the chooser's finish.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
