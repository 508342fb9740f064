/*
 * Robolectric tests for the save screen. Before each test, a 20×10 JPEG is written into the
 * creations folder, and its path and bitmap are published through CollageEditingActivity's static
 * fields, which the screen reads when it starts. Each test then builds the activity, clicks its
 * views, and checks the intents started, the rating dialog posted after a delay, and the OK result
 * the screen finishes with. Rating choices persist in AppConfig, so a test that starts the screen
 * several times sees its own earlier choices.
 */
package app.photo.video.editor.collage.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import app.photo.video.editor.collage.splashexit.prefs.AppConfig;
import app.photo.video.editor.treecollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    /**
     * Robolectric application, used as the Context for the creations folder, resources and
     * AppConfig reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots per authority, but each test has its own files folder. */
    static void clearFileProviderCache() throws Exception {
        // The private static field is read by reflection with a null receiver. If the field name
        // does not exist, getDeclaredField throws and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void saveCollage() throws Exception {
        clearFileProviderCache();
        // The file goes in the creations folder so that its content URI carries the "creations"
        // segment the share test expects.
        File file = new File(CollageEditingActivity.getCreationsFolder(app), "collage.jpg");
        // The same bitmap object is kept in savedBitmap, so the preview check can use assertSame
        // (identity) rather than pixel equality.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Both statics must be set before any test starts the activity, because the screen takes
        // its preview and share file from them.
        CollageEditingActivity.savedImagePath = file.getPath();
        CollageEditingActivity.savedBitmap = bitmap;
    }

    private SaveActivity start() {
        // setup() drives create, start and resume, and makes the view visible, so views and click
        // listeners exist before the test touches them.
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    /** Runs the screen's delayed post and returns the latest dialog shown so far. */
    private Dialog prompt() {
        // Advances the paused main looper's clock by 500 ms so the delayed post runs.
        // getLatestDialog returns null if nothing has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void previewAndShareButtons() {
        SaveActivity activity = start();
        ImageView preview = (ImageView) activity.findViewById(R.id.ivsharephoto);
        assertSame(CollageEditingActivity.savedBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // The preview is clipped to an outline whose radius is 10 dp. At density 1.0 that is 10
        // px, and at 2.0 it is 20 px, compared with a 0.01 tolerance.
        assertTrue(preview.getClipToOutline());
        Outline outline = new Outline();
        preview.getOutlineProvider().getOutline(preview, outline);
        assertEquals(10 * app.getResources().getDisplayMetrics().density, outline.getRadius(), 0.01);

        // Expected URI: the provider authority, then the "creations" root, then the file name
        // written in setup.
        Uri uri = Uri.parse("content://app.photo.video.editor.treecollage.provider/creations/collage.jpg");
        int[] ids = {R.id.ivshare1, R.id.ivshare2, R.id.ivshare3};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        // Button i must send to packages[i]. Each click queues one intent, and
        // getNextStartedActivity pops them in order, so the pairs stay aligned.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The "more" button wraps the same send intent in a chooser, so the inner intent is read
        // back from EXTRA_INTENT.
        activity.findViewById(R.id.ivsharemore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void promptStarsAndRate() {
        SaveActivity activity = start();
        // No dialog before the looper advances proves the prompt is delayed rather than shown
        // during setup.
        assertNull(ShadowDialog.getLatestDialog());
        Dialog dialog = prompt();
        assertTrue(dialog.isShowing());

        // Tapping the third star should fill stars 1–3 (i = 0, 1, 2) and blank stars 4–5.
        // getCreatedFromResId reveals which drawable each star was set from.
        dialog.findViewById(R.id.ivStar3).performClick();
        int[] stars = {R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4, R.id.ivStar5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = (ImageView) dialog.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.ic_star_fill : R.drawable.ic_star_blank,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        // Rate must dismiss the dialog, open the store details URI for this package and store
        // isRate as true.
        dialog.findViewById(R.id.ivRate).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=app.photo.video.editor.treecollage", market.getDataString());
        assertTrue(AppConfig.getBoolean(app, "isRate"));

        // checkActivities(true) makes starting an intent with no handler throw, which drives
        // openMarketPage into its toast fallback.
        shadowOf(app).checkActivities(true);
        activity.openMarketPage();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterKeepsPromptNeverStopsIt() {
        // Later only dismisses, leaving isRate unset, so the next start posts a new, distinct
        // dialog.
        start();
        Dialog first = prompt();
        first.findViewById(R.id.txtLater).performClick();
        assertFalse(first.isShowing());

        start();
        Dialog second = prompt();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // Never stores isRate, so the third start posts no dialog and the latest dialog is still
        // the second one.
        second.findViewById(R.id.txtNever).performClick();
        assertTrue(AppConfig.getBoolean(app, "isRate"));

        start();
        assertSame(second, prompt());
    }

    @Test
    public void homeAndBackFinishWithOk() {
        // Both the home button and back must finish with RESULT_OK. Finishing before the delay
        // elapses leaves no prompt, which the final null check confirms.
        SaveActivity home = start();
        home.findViewById(R.id.ivHome).performClick();
        SaveActivity back = start();
        back.onBackPressed();
        for (SaveActivity activity : new SaveActivity[]{home, back}) {
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
        assertNull(prompt());
    }
}
