/*
 * Builds the collage for groups other than 5 and 6: it inflates the layout that the group and
 * CollageEditingActivity.templatePosition select and fills its first group slots from the picker's
 * shared Uri list. Each slot's tag holds its current Uri. A tap records the slot name and Uri in
 * CollageEditingActivity's statics and opens the editor under request 20, whose result writes the
 * edited Uri back into the slot and the list. A long press starts a drag, and a drop swaps the two
 * slots' drawables, tags and list entries. Because of that swap, a fragment re-created on a
 * template switch keeps the on-screen order.
 */
package app.photo.video.editor.collage.fragments;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.photo.video.editor.collage.activities.CollageEditingActivity;
import app.photo.video.editor.collage.activities.EitImageActivityMain;
import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.collage.multiselect.ImagePickerActivity;
import app.photo.video.editor.treecollage.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The collage fragment for the groups of 4, 8, 10, 12 and 15 photos: one slot per photo of the
 * chosen group, laid out by the template CollageEditingActivity.templatePosition; tapping a slot
 * opens the single-image editor and dragging one slot onto another swaps them, as in the five and
 * six image fragments.
 */
public class CollageImageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * The first group ids are used, so each layout of a group must hold iv_Image1 through
     * iv_ImageN; at most 15 ids exist.
     */
    private static final int[] SLOT_IDS = {
            R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5,
            R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8, R.id.iv_Image9, R.id.iv_Image10,
            R.id.iv_Image11, R.id.iv_Image12, R.id.iv_Image13, R.id.iv_Image14, R.id.iv_Image15
    };
    private ImageView[] images;
    ArrayList<Uri> imageUris;

    public CollageImageFragment() {
//        Required empty public constructor
    }

    /**
     * The template layouts of a group, in the order SelectCollageActivity lists their pictures.
     */
    static int[] layoutsOf(int group) {
        // The array index is the template position, and the counts match
        // CollageEditingActivity.templatesOf: four layouts for groups 4 and 8, one for 10, 12 and
        // the default 15.
        switch (group) {
            case 4:
                return new int[]{R.layout.fragment_collage_4_1, R.layout.fragment_collage_4_2,
                        R.layout.fragment_collage_4_3, R.layout.fragment_collage_4_4};
            case 8:
                return new int[]{R.layout.fragment_collage_8_1, R.layout.fragment_collage_8_2,
                        R.layout.fragment_collage_8_3, R.layout.fragment_collage_8_4};
            case 10:
                return new int[]{R.layout.fragment_collage_10_1};
            case 12:
                return new int[]{R.layout.fragment_collage_12_1};
            default:
                return new int[]{R.layout.fragment_collage_15_1};
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int group = SelectCollageActivity.selectedGroup;
        // templatePosition must be within this group's array, which holds when it comes from the
        // group's template strip.
        View rootView = inflater.inflate(layoutsOf(group)[CollageEditingActivity.templatePosition], container, false);
        // Shares the picker's list, so slot edits write into it.
        imageUris = ImagePickerActivity.pickedUris;
        // The list must hold at least group entries; the picker accepts exactly group picks.
        images = new ImageView[group];
        DragStartListener dragStartListener = new DragStartListener();
        for (int i = 0; i < group; i++) {
            images[i] = (ImageView) rootView.findViewById(SLOT_IDS[i]);
            images[i].setOnLongClickListener(dragStartListener);
            images[i].setOnClickListener(this);
            images[i].setOnDragListener(this);
            // The Uri's string is a file path. override(700, 700) bounds the decoded size, and
            // plain shows while the photo loads or if it fails.
            Glide.with(getActivity()).load(new File(imageUris.get(i).toString()))
                    .dontAnimate()
                    .override(700, 700).placeholder(R.drawable.plain)
                    .error(R.drawable.plain).into(images[i]);
            images[i].setTag(imageUris.get(i));
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code onClick uses. Slot i answers to "img" + (i + 1), so index 2 is
        // "img3". editingSlot is cleared after the match, so a later result cannot hit the same
        // slot again.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 20) {
            for (int i = 0; i < images.length; i++) {
                if (CollageEditingActivity.editingSlot.equals("img" + (i + 1))) {
                    imageUris.set(i, CollageEditingActivity.editingImageUri);
                    images[i].setImageURI(CollageEditingActivity.editingImageUri);
                    images[i].setTag(CollageEditingActivity.editingImageUri);
                    CollageEditingActivity.editingSlot = "";
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < images.length; i++) {
            if (images[i] == v) {
                CollageEditingActivity.editingSlot = "img" + (i + 1);
                // The Uri comes from the tag, not from the list index, because drops move tags
                // between slots.
                CollageEditingActivity.editingImageUri = (Uri) v.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);
            }
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            ImageView target = (ImageView) view;
            // The local state is the long-pressed slot that DragStartListener passed to startDrag.
            ImageView src = (ImageView) dragEvent.getLocalState();
            Drawable tempImage = src.getDrawable();
            src.setImageDrawable(target.getDrawable());
            target.setImageDrawable(tempImage);
            // Both indices are found by Uri equality. A drop onto the dragged slot itself gives
            // the same index twice, and the swap then changes nothing.
            Collections.swap(imageUris, imageUris.indexOf(target.getTag()), imageUris.indexOf(src.getTag()));
            Object tempTag = target.getTag();
            target.setTag(src.getTag());
            src.setTag(tempTag);
        }
        // Returning true, including for ACTION_DRAG_STARTED, keeps each slot receiving the drag's
        // later events, among them the drop.
        return true;
    }

    /**
     * It holds no state, so a single instance serves every slot.
     */
    private static final class DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The dragged slot itself is the local state that onDrag reads on drop.
            view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
            return true;
        }
    }
}
