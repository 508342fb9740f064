/*
 * Builds the collage editor for the group and template picked in SelectCollageActivity: a template
 * strip, a sticker grid, and a frame holding one collage fragment plus any stickers or text added
 * on top. CollageImageFragment reads templatePosition in onCreateView, so the static is set before
 * showCollage swaps in a fresh fragment. The public static fields carry state between screens: the
 * slot being edited and its photo Uri go to EitImageActivityMain and back to the fragments. The
 * saved file's path and bitmap are set just before SaveActivity starts, here and in
 * MyCreationActivity.onOpen. Saving captures collageFrame, so stickers and text placed on it
 * become part of the JPEG.
 */
package app.photo.video.editor.collage.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import app.photo.video.editor.collage.adapter.CollageSelectAdapter;
import app.photo.video.editor.collage.adapter.StickerAdapter;
import app.photo.video.editor.collage.fragments.CollageFiveImageFragment;
import app.photo.video.editor.collage.fragments.CollageImageFragment;
import app.photo.video.editor.collage.fragments.CollageSixImageFragment;
import app.photo.video.editor.treecollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The collage editor: shows the picked photos in the chosen template, switches between the
 * group's templates, places stickers and text on the collage and saves it.
 */
public class CollageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The slot whose photo is being edited ("img1", "img2", ...), the photo it shows and, after
     * the edit, the edited photo, and the chosen template of the group.
     */
    public static String editingSlot = "";
    /**
     * Holds a plain file path wrapped by Uri.parse, both when a fragment hands a slot's photo over
     * and when EitImageActivityMain hands the edited copy back.
     */
    public static Uri editingImageUri;
    public static int templatePosition;
    /**
     * These two are set only after the JPEG has been written, and right before SaveActivity
     * starts.
     */
    public static String savedImagePath;
    public static Bitmap savedBitmap;
    /**
     * Request code for AddTextActivity; onActivityResult only places text for results that carry
     * it.
     */
    private static final int REQUEST_TEXT = 30;
    private FrameLayout collageFrame;
    private GridView stickerGrid;
    private CollageSelectAdapter templateAdapter;

    /**
     * The creations folder: the editor saves collages here and My creations lists them.
     */
    public static File getCreationsFolder(Context context) {
        // This is the app-specific Pictures directory on external storage, so writing to it and
        // listing it need no storage permission.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * The template pictures of a group, as SelectCollageActivity lists them.
     */
    private static ArrayList<Integer> templatesOf(int group) {
        // The group number is the photo count, and the list index is the template position. For
        // example, group 5 gives five pictures with positions 0 to 4. Any group not listed,
        // including 15, gets the single 15 picture, and these counts line up with
        // CollageImageFragment.layoutsOf.
        switch (group) {
            case 4:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_4_1, R.drawable.tree_4_2,
                        R.drawable.tree_4_3, R.drawable.tree_4_4));
            case 5:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_5_1, R.drawable.tree_5_2,
                        R.drawable.tree_5_3, R.drawable.tree_5_4, R.drawable.tree_5_5));
            case 6:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_6_1, R.drawable.tree_6_2,
                        R.drawable.tree_6_3));
            case 8:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_8_1, R.drawable.tree_8_2,
                        R.drawable.tree_8_3, R.drawable.tree_8_4));
            case 10:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_10_1));
            case 12:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_12_1));
            default:
                return new ArrayList<>(Arrays.asList(R.drawable.tree_15_1));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        // This is copied before the first showCollage, because the fragment inflates
        // layoutsOf(group)[templatePosition].
        templatePosition = SelectCollageActivity.selectedPosition;
        collageFrame = (FrameLayout) findViewById(R.id.collage_frame);

        GridView templateGrid = (GridView) findViewById(R.id.gv_templates);
        // The adapter is handed the starting position so that it can highlight the current
        // template.
        templateAdapter = new CollageSelectAdapter(this, templatesOf(SelectCollageActivity.selectedGroup), templatePosition);
        templateGrid.setAdapter(templateAdapter);
        templateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The static is updated before showCollage, so the replacement fragment inflates
                // the newly chosen layout; notifyDataSetChanged redraws the highlight.
                templatePosition = position;
                templateAdapter.setSelectedPosition(position);
                templateAdapter.notifyDataSetChanged();
                showCollage();
            }
        });

        stickerGrid = (GridView) findViewById(R.id.gv_stickers);
        stickerGrid.setAdapter(new StickerAdapter(this, new ArrayList<>(Arrays.asList(
                R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
                R.drawable.sticker_4, R.drawable.sticker_5))));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageView sticker = new ImageView(CollageEditingActivity.this);
                // Each item of the sticker grid is a drawable resource id, so the new view shows
                // that sticker.
                sticker.setImageResource((Integer) adapterView.getItemAtPosition(position));
                placeOnCollage(sticker);
                // The grid hides after one pick; btn_sticker shows it again.
                stickerGrid.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_sticker).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        showCollage();
    }

    /**
     * Puts the fragment of the chosen group and template into the collage frame.
     */
    private void showCollage() {
        Fragment fragment;
        // Groups 5 and 6 have their own fragments. Every other group uses CollageImageFragment,
        // which picks its layout from the group.
        if (SelectCollageActivity.selectedGroup == 5) {
            fragment = new CollageFiveImageFragment();
        } else if (SelectCollageActivity.selectedGroup == 6) {
            fragment = new CollageSixImageFragment();
        } else {
            fragment = new CollageImageFragment();
        }
        // replace drops the previous fragment, so each switch reloads the slots from
        // ImagePickerActivity.pickedUris, which holds the current slot order.
        getFragmentManager().beginTransaction().replace(R.id.collage_fragment, fragment).commit();
    }

    /**
     * Adds a sticker or text picture at the centre of the collage; one finger drags it.
     */
    private void placeOnCollage(ImageView view) {
        // Gravity.CENTER places the view at the frame's centre; later drags move it from there
        // with setX and setY.
        collageFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setOnTouchListener(new View.OnTouchListener() {
            private float dx;
            private float dy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On DOWN this stores the offset from the finger's screen position to the view's
                // position, and MOVE keeps that offset. For example, x=100 and rawX=300 give
                // dx=-200, so a finger at 350 puts x at 150. Raw coordinates are used because they
                // do not shift as the view moves under the finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dx = v.getX() - event.getRawX();
                    dy = v.getY() - event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(event.getRawX() + dx);
                    v.setY(event.getRawY() + dy);
                }
                // Consuming every event, including DOWN, makes the view receive the MOVE events
                // that follow.
                return true;
            }
        });
    }

    /**
     * Writes the collage frame, with everything placed on it, as a JPEG into the creations folder
     * and opens the save screen.
     */
    private void saveCollage() {
        Bitmap bitmap = AddTextActivity.captureView(collageFrame);
        File folder = getCreationsFolder(this);
        // mkdirs has no effect when the folder already exists; its result is not checked, and a
        // failure shows up as an IOException below.
        folder.mkdirs();
        // The millisecond timestamp keeps each save from overwriting an earlier one, and the .jpg
        // ending matches MyCreationActivity's file filter.
        File file = new File(folder, "Collage_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On failure the method returns before the statics change, so SaveActivity is not
            // opened with stale values.
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
            return;
        }
        savedBitmap = bitmap;
        savedImagePath = file.getPath();
        startActivity(new Intent(this, SaveActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveCollage();
                break;
            case R.id.btn_sticker:
                stickerGrid.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_text:
                // The result comes back to onActivityResult under REQUEST_TEXT.
                startActivityForResult(new Intent(this, AddTextActivity.class), REQUEST_TEXT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The text arrives as a static bitmap from AddTextActivity, and it is placed and dragged
        // exactly like a sticker.
        if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK && AddTextActivity.textBitmap != null) {
            ImageView text = new ImageView(this);
            text.setImageBitmap(AddTextActivity.textBitmap);
            placeOnCollage(text);
        }
    }
}
