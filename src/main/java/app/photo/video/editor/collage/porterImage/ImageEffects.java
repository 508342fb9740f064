package app.photo.video.editor.collage.porterImage;

import android.app.Activity;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Rounds the corners of every ImageView in an activity's content view.
 */
public class ImageEffects {
    /**
     * Clips each ImageView to its outline.
     */
    public static void setup(Activity activity) {
        // The views clip to the outline they already have, which by default follows their
        // background.
        clip(activity.findViewById(android.R.id.content), null);
    }

    /**
     * Gives each ImageView a rounded-rectangle outline of the given radius in dp.
     */
    public static void setup(Activity activity, float radius) {
        // Converts dp to pixels. Example: 8 dp at density 2.0 gives a 16-pixel radius.
        final float px = radius * activity.getResources().getDisplayMetrics().density;
        clip(activity.findViewById(android.R.id.content), new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the size each time the outline is built, so the corners follow later size
                // changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
    }

    private static void clip(View view, ViewOutlineProvider provider) {
        if (view instanceof ImageView) {
            if (provider == null) {
                view.setClipToOutline(true);
            } else {
                view.setOutlineProvider(provider);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Walks nested groups so ImageViews at any depth are reached.
                clip(group.getChildAt(i), provider);
            }
        }
    }
}
