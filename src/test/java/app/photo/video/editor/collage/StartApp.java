/*
 * Drives the splash screen under Robolectric and reports what a user would see. The one test
 * starts AppService before building the activity, then runs the main looper in steps until
 * iconsShown reports every app icon loaded. It then walks the decor view for visible text with
 * print and renders the same view into a PNG.
 */
package app.photo.video.editor.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.photo.video.editor.collage.splashexit.AppService;
import app.photo.video.editor.collage.splashexit.activity.SplashActivity;
import app.photo.video.editor.treecollage.R;

/**
 * The README's start command (mvn -q -B test -Dtest=StartApp; no test pattern matches the name, so
 * the test run leaves it out): starts the app-service stand-in, launches SplashActivity, waits for
 * its apps and prints what the screen shows, with a screenshot in target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppService.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView grid = (GridView) splash.findViewById(R.id.gvApps);
        // At most 100 rounds of 50 ms looper idle plus 50 ms sleep, about 10 seconds, stopping
        // early once icons show; the sleep lets work on other threads progress, and the test goes
        // on even if icons never appear.
        for (int i = 0; i < 100 && !iconsShown(grid); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View screen = splash.getWindow().getDecorView();
        System.out.println("SplashActivity shows:");
        print(screen);
        // The decor view must already be laid out with a nonzero size, since createBitmap refuses
        // a zero width or height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/splash.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * True only when the grid has items, each item has a child view and each child's icon holds a
     * drawable; an empty grid passes the loop trivially, and the count check then refuses it.
     */
    private static boolean iconsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.ivAppIcon)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getCount() > 0 && grid.getChildCount() == grid.getCount();
    }

    private static void print(View view) {
        // isShown skips text inside hidden or gone parents, and buttons are bracketed to tell them
        // apart.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
