package app.photo.video.editor.collage;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.treecollage.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void selectScreenStarts() {
        SelectCollageActivity a = Robolectric.buildActivity(SelectCollageActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.list_15));
    }
}
