/*
 * Exercises CollageEditingActivity through the static fields it shares with other screens: picked
 * uris, selected group and position, editing slot and uri, template position, and the saved path
 * and bitmap. open writes real photos and seeds these fields before building the activity.
 * assertCollage then compares the inflated template's LinearLayout tree with the one on screen,
 * and waits for each slot's image to load. The tests cover switching templates and editing a slot
 * with its result taken back. They also cover swapping slots by drop, and placing text and a
 * sticker before saving.
 */
package app.photo.video.editor.collage.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.collage.TestSupport;
import app.photo.video.editor.collage.multiselect.ImagePickerActivity;
import app.photo.video.editor.treecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageEditingActivityTest {
    /**
     * Paths written by the latest open call, in slot order; assertCollage reads it to know which
     * photo each slot should show.
     */
    private ArrayList<String> paths;

    private CollageEditingActivity open(int group, int position) throws IOException {
        paths = TestSupport.writePhotos(group);
        // A fresh list each time, because the field is static and would otherwise keep uris from
        // an earlier test.
        ImagePickerActivity.pickedUris = new ArrayList<>();
        for (String path : paths) {
            ImagePickerActivity.pickedUris.add(Uri.parse(path));
        }
        SelectCollageActivity.selectedGroup = group;
        SelectCollageActivity.selectedPosition = position;
        // Static, so it is reset to the empty value that the edit round trip expects again once a
        // result has been taken.
        CollageEditingActivity.editingSlot = "";
        return Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    private static ImageView slot(Activity activity, int n) {
        // Slots are found by resource name, iv_Image1, iv_Image2 and so on, so n starts at 1, not
        // 0.
        return (ImageView) activity.findViewById(activity.getResources().getIdentifier("iv_Image" + n, "id", activity.getPackageName()));
    }

    /** The drag's local state as a long click on slot makes it in the five and six image fragments. */
    private static Object dragSource(Activity activity, View slot) throws Exception {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.collage_fragment);
        // The nested DragSource constructor takes the fragment instance first, as an inner class's
        // does, then the slot view.
        Constructor<?> make = Class.forName(fragment.getClass().getName() + "$DragSource")
                .getDeclaredConstructor(fragment.getClass(), View.class);
        // setAccessible lets newInstance reach a constructor that need not be public.
        make.setAccessible(true);
        return make.newInstance(fragment, slot);
    }

    private static int pixel(View view) {
        // The view is rendered offscreen and its centre pixel is sampled, so it must already have
        // a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static boolean near(int a, int b) {
        // Per-channel differences summed below 30 count as the same colour, which absorbs JPEG and
        // scaling error; alpha is ignored. Example: (250,0,0) against (240,5,3) sums to 18 and
        // matches.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /** Waits for Glide, then checks the slot shows the photo at path. */
    private static void assertShows(ImageView slot, String path) throws Exception {
        Bitmap photo = BitmapFactory.decodeFile(path);
        // Each written photo is one solid colour, so its centre pixel stands for the whole photo.
        int expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // Up to 100 rounds of 20 ms sleep plus 20 ms looper idle, letting the image load off the
        // main thread and post its result; the final assert names the path on failure.
        for (int i = 0; i < 100 && !near(expected, pixel(slot)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(path, near(expected, pixel(slot)));
    }

    private static String shape(View view) {
        // A view that is not a LinearLayout reduces to its id and a comma. A layout becomes "(",
        // its orientation, its children's shapes and ")". Two trees match only with the same
        // nesting, orientations and ids in order; a vertical layout holding ids 7 and 8 gives
        // "(17,8,)".
        if (!(view instanceof LinearLayout)) {
            return view.getId() + ",";
        }
        StringBuilder out = new StringBuilder("(" + ((LinearLayout) view).getOrientation());
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shape(((ViewGroup) view).getChildAt(i)));
        }
        return out + ")";
    }

    /** The template's layout fills the frame, and slot n shows photo n with its uri as tag. */
    private void assertCollage(Activity activity, int layout) throws Exception {
        // Runs queued layout and fragment work before the view tree is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first child of the fragment container is the template root being compared.
        View root = ((ViewGroup) activity.findViewById(R.id.collage_fragment)).getChildAt(0);
        // Inflating with a null parent builds the reference tree without attaching it anywhere.
        assertEquals(shape(LayoutInflater.from(activity).inflate(layout, null)), shape(root));
        for (int n = 1; n <= paths.size(); n++) {
            assertEquals(Uri.parse(paths.get(n - 1)), slot(activity, n).getTag());
            assertShows(slot(activity, n), paths.get(n - 1));
        }
    }

    @Test
    public void fiveTemplates_showThePhotos_andSwitchingKeepsThem() throws Exception {
        CollageEditingActivity activity = open(5, 1);
        // Position 1 from the selection screen becomes the template position and picks the
        // matching five-photo layout.
        assertEquals(1, CollageEditingActivity.templatePosition);
        assertCollage(activity, R.layout.fragment_collage_5_2);

        GridView templates = (GridView) activity.findViewById(R.id.gv_templates);
        // Choosing position 3 swaps the template and keeps every photo in its slot; the new cell
        // gets a background as highlight while the earlier choice loses it.
        templates.performItemClick(null, 3, 3);
        assertEquals(3, CollageEditingActivity.templatePosition);
        assertCollage(activity, R.layout.fragment_collage_5_4);
        assertNotNull(templates.getChildAt(3).getBackground());
        assertNull(templates.getChildAt(1).getBackground());
    }

    @Test
    public void eightTemplate_editsAndSwapsSlots() throws Exception {
        CollageEditingActivity activity = open(8, 0);
        assertCollage(activity, R.layout.fragment_collage_8_1);

        // Tapping slot 2 records its key and its current uri, index 1 in pickedUris, and starts
        // the editor for a result.
        slot(activity, 2).performClick();
        assertEquals("img2", CollageEditingActivity.editingSlot);
        assertEquals(ImagePickerActivity.pickedUris.get(1), CollageEditingActivity.editingImageUri);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EitImageActivityMain.class.getName(), started.intent.getComponent().getClassName());
        // The editor's output is simulated by setting editingImageUri to the eighth photo before
        // RESULT_OK is delivered.
        Uri edited = Uri.parse(paths.get(7));
        CollageEditingActivity.editingImageUri = edited;
        // On the result, the slot's tag, its pickedUris entry and its picture all take the new
        // uri, and editingSlot goes back to empty.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(edited, slot(activity, 2).getTag());
        assertEquals(edited, ImagePickerActivity.pickedUris.get(1));
        assertShows(slot(activity, 2), paths.get(7));
        assertEquals("", CollageEditingActivity.editingSlot);

        ImageView first = slot(activity, 1);
        ImageView third = slot(activity, 3);
        Drawable firstPicture = first.getDrawable();
        Drawable thirdPicture = third.getDrawable();
        // In the eight-photo template the local state is the source view itself; dropping slot 1
        // on slot 3 swaps both drawables and tags, and entries 0 and 2 of pickedUris.
        third.dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(first).build());
        assertSame(thirdPicture, first.getDrawable());
        assertSame(firstPicture, third.getDrawable());
        assertEquals(Uri.parse(paths.get(2)), first.getTag());
        assertEquals(Uri.parse(paths.get(0)), third.getTag());
        assertEquals(Uri.parse(paths.get(2)), ImagePickerActivity.pickedUris.get(0));
        assertEquals(Uri.parse(paths.get(0)), ImagePickerActivity.pickedUris.get(2));
    }

    @Test
    public void sixTemplate_editAfterSwapKeepsEveryPhoto() throws Exception {
        CollageEditingActivity activity = open(6, 0);
        // Pending main looper tasks run first so the fragment's slots are ready to receive the
        // drop.
        ShadowLooper.idleMainLooper();
        ImageView first = slot(activity, 1);
        // The six-photo fragment takes its own DragSource as local state, not a bare view, hence
        // dragSource.
        slot(activity, 3).dispatchDragEvent(DragEventBuilder.newBuilder()
                .setAction(DragEvent.ACTION_DROP).setLocalState(dragSource(activity, first)).build());
        first.performClick();
        // After the swap, slot 1 carries photo 3, so the edit must target that photo's uri.
        assertEquals(Uri.parse(paths.get(2)), CollageEditingActivity.editingImageUri);
        Uri edited = Uri.parse("edited.jpg");
        CollageEditingActivity.editingImageUri = edited;
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The edited uri replaces index 0, where photo 3 sat after the swap, while index 2 keeps
        // photo 1 and the other entries stay in place.
        assertEquals(Arrays.asList(edited, Uri.parse(paths.get(1)), Uri.parse(paths.get(0)), Uri.parse(paths.get(3)),
                Uri.parse(paths.get(4)), Uri.parse(paths.get(5))), ImagePickerActivity.pickedUris);
    }

    @Test
    public void textAndStickerArePlaced_andSaveWritesTheCollage() throws Exception {
        CollageEditingActivity activity = open(4, 0);
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.collage_frame);

        // The text button starts AddTextActivity for a result, and the result is read back from
        // its static textBitmap.
        activity.findViewById(R.id.btn_text).performClick();
        Intent text = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), text.getComponent().getClassName());
        AddTextActivity.textBitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, null);
        // The collage is the frame's only child at first; the text image is added as child 1 and
        // the sticker as child 2, centred.
        assertEquals(2, frame.getChildCount());
        assertSame(AddTextActivity.textBitmap, ((BitmapDrawable) ((ImageView) frame.getChildAt(1)).getDrawable()).getBitmap());

        activity.findViewById(R.id.btn_sticker).performClick();
        GridView stickers = (GridView) activity.findViewById(R.id.gv_stickers);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        stickers.performItemClick(null, 0, 0);
        assertEquals(3, frame.getChildCount());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) frame.getChildAt(2).getLayoutParams()).gravity);

        // Layout must run so the frame has a size before saving renders it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btn_save).performClick();
        File saved = new File(CollageEditingActivity.savedImagePath);
        // The file is written directly into the creations folder.
        assertEquals(CollageEditingActivity.getCreationsFolder(activity), saved.getParentFile());
        Bitmap collage = CollageEditingActivity.savedBitmap;
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // Matching widths show the frame is saved at its own size.
        assertEquals(frame.getWidth(), file.getWidth());
        int x = file.getWidth() / 2;
        int y = file.getHeight() / 2;
        assertTrue(near(0xFFFFC107, collage.getPixel(x, y)));
        // The decoded file must match the saved bitmap at the centre, so both hold the same
        // render.
        assertTrue(near(collage.getPixel(x, y), file.getPixel(x, y)));
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
