/*
 * Shows five picked photos in one of five collage layouts and lets the user edit or rearrange
 * them. onCreateView inflates the layout chosen by CollageEditingActivity.templatePosition, then
 * calls bindViews and loadImages in that order, since loading reads the views and the list that
 * binding sets. A tap stores the slot name and its URI in static fields of CollageEditingActivity
 * and opens EitImageActivityMain, and onActivityResult reads those fields back to place the edited
 * picture. A long press starts a drag, and dropping it on another slot swaps the two pictures,
 * their tags and their list entries.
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
import app.photo.video.editor.collage.multiselect.ImagePickerActivity;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import app.photo.video.editor.treecollage.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CollageFiveImageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    PorterShapeImageView image1;
    PorterShapeImageView image2;
    PorterShapeImageView image3;
    PorterShapeImageView image4;
    PorterShapeImageView image5;
    /**
     * bindViews replaces this with the picker's list object itself, so the set and swap calls
     * below also change ImagePickerActivity.pickedUris.
     */
    ArrayList<Uri> imageUris=new ArrayList<Uri>();
    public CollageFiveImageFragment() {
//        Required empty public constructor
    }
    /**
     * Finds the five slot views and gives each a new long-press listener that starts a drag, with
     * this fragment as click and drop handler. It must run after rootView is inflated, because
     * every lookup goes through it.
     */
    private void bindViews() {
        imageUris = ImagePickerActivity.pickedUris;
        image1=(PorterShapeImageView)rootView.findViewById(R.id.iv_Image1);
        image1.setOnLongClickListener(new DragStartListener());
        image1.setOnClickListener(this);
        image1.setOnDragListener(this);
        image2=(PorterShapeImageView)rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new DragStartListener());
        image2.setOnClickListener(this);
        image2.setOnDragListener(this);
        image3=(PorterShapeImageView)rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new DragStartListener());
        image3.setOnClickListener(this);
        image3.setOnDragListener(this);
        image4=(PorterShapeImageView)rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new DragStartListener());
        image4.setOnClickListener(this);
        image4.setOnDragListener(this);
        image5=(PorterShapeImageView)rootView.findViewById(R.id.iv_Image5);
        image5.setOnLongClickListener(new DragStartListener());
        image5.setOnClickListener(this);
        image5.setOnDragListener(this);
    }
    /**
     * Needs at least five URIs in imageUris, read at indexes 0 to 4 in slot order. Each URI's
     * string form is used as a file path, Glide decodes it at 700 by 700 with no fade-in, and
     * R.drawable.plain is shown while loading and on failure.
     */
    private void loadImages() {
        Glide.with(getActivity()).load(new File(imageUris.get(0).toString()))
                .dontAnimate()
                .override(700, 700).placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image1);
        Glide.with(getActivity()).load(new File(imageUris.get(1).toString()))
                .dontAnimate()
                .override(700, 700).placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image2);
        Glide.with(getActivity()).load(new File(imageUris.get(2).toString()))
                .dontAnimate()
                .override(700, 700).placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image3);
        Glide.with(getActivity()).load(new File(imageUris.get(3).toString()))
                .dontAnimate()
                .override(700, 700).placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image4);
        Glide.with(getActivity()).load(new File(imageUris.get(4).toString()))
                .dontAnimate()
                .override(700, 700).placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image5);
        // Each slot's tag holds the URI it shows: onClick hands that tag to the editor, and onDrag
        // looks it up in the list, so tags and list must stay in step.
        image1.setTag(imageUris.get(0));
        image2.setTag(imageUris.get(1));
        image3.setTag(imageUris.get(2));
        image4.setTag(imageUris.get(3));
        image5.setTag(imageUris.get(4));
    }

    /**
     * Acts only on RESULT_OK for request code 20, the code onClick uses. The slot name saved
     * before the editor opened picks the index; for example "img3" replaces entry 2, and image3's
     * picture and tag, with CollageEditingActivity.editingImageUri. The name is then emptied, so a
     * later result with no new tap matches no slot and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.editingSlot.equals("img1")) {
                        imageUris.set(0, CollageEditingActivity.editingImageUri);
                        // Set directly rather than through Glide, so the 700 by 700 sizing and
                        // placeholder of loadImages do not apply to edited pictures.
                        image1.setImageURI(CollageEditingActivity.editingImageUri);
                        image1.setTag(CollageEditingActivity.editingImageUri);
                        CollageEditingActivity.editingSlot = "";
                    } else if (CollageEditingActivity.editingSlot.equals("img2")) {
                        imageUris.set(1, CollageEditingActivity.editingImageUri);
                        image2.setImageURI(CollageEditingActivity.editingImageUri);
                        image2.setTag(CollageEditingActivity.editingImageUri);
                        CollageEditingActivity.editingSlot = "";
                    } else if (CollageEditingActivity.editingSlot.equals("img3")) {
                        imageUris.set(2, CollageEditingActivity.editingImageUri);
                        image3.setImageURI(CollageEditingActivity.editingImageUri);
                        image3.setTag(CollageEditingActivity.editingImageUri);
                        CollageEditingActivity.editingSlot = "";
                    } else if (CollageEditingActivity.editingSlot.equals("img4")) {
                        imageUris.set(3, CollageEditingActivity.editingImageUri);
                        image4.setImageURI(CollageEditingActivity.editingImageUri);
                        image4.setTag(CollageEditingActivity.editingImageUri);
                        CollageEditingActivity.editingSlot = "";
                    } else if (CollageEditingActivity.editingSlot.equals("img5")) {
                        imageUris.set(4, CollageEditingActivity.editingImageUri);
                        image5.setImageURI(CollageEditingActivity.editingImageUri);
                        image5.setTag(CollageEditingActivity.editingImageUri);
                        CollageEditingActivity.editingSlot = "";
                    }
                    break;
                default: {

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the slot name and the URI from that slot's tag in static fields before starting the
     * editor, because onActivityResult reads them back instead of using the returned Intent. Other
     * ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.editingSlot = "img1";
                CollageEditingActivity.editingImageUri = (Uri) image1.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;
            case R.id.iv_Image2:
                CollageEditingActivity.editingSlot = "img2";
                CollageEditingActivity.editingImageUri = (Uri) image2.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;
            case R.id.iv_Image3:
                CollageEditingActivity.editingSlot = "img3";
                CollageEditingActivity.editingImageUri = (Uri) image3.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;
            case R.id.iv_Image4:
                CollageEditingActivity.editingSlot = "img4";
                CollageEditingActivity.editingImageUri = (Uri) image4.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;
            case R.id.iv_Image5:
                CollageEditingActivity.editingSlot = "img5";
                CollageEditingActivity.editingImageUri = (Uri) image5.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;
            default:
//                Nothing to do.
        }
    }

    /**
     * templatePosition 0 to 4 selects fragment_collage_5_1 to fragment_collage_5_5. Each layout
     * needs views iv_Image1 to iv_Image5, because bindViews casts each one to
     * PorterShapeImageView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (CollageEditingActivity.templatePosition == 0) {
            rootView = inflater.inflate(R.layout.fragment_collage_5_1, container, false);
        } else if (CollageEditingActivity.templatePosition == 1) {
            rootView = inflater.inflate(R.layout.fragment_collage_5_2, container, false);
        } else if (CollageEditingActivity.templatePosition == 2) {
            rootView = inflater.inflate(R.layout.fragment_collage_5_3, container, false);
        } else if (CollageEditingActivity.templatePosition == 3) {
            rootView = inflater.inflate(R.layout.fragment_collage_5_4, container, false);
        } else if (CollageEditingActivity.templatePosition == 4) {
            rootView = inflater.inflate(R.layout.fragment_collage_5_5, container, false);
        }
        bindViews();
        loadImages();
        return rootView;
    }

    /**
     * Returns true for every drag event, which keeps the slot receiving the rest of the drag, but
     * only ACTION_DROP acts. The dragged view comes from the DragSource that DragStartListener
     * passed as local state. Example: if slot 1 showing A is dropped on slot 4 showing D, slot 1
     * ends with D and tag D, slot 4 ends with A and tag A, and list entries 0 and 3 are exchanged.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) view;
                DragSource source = (DragSource) dragEvent.getLocalState();
                ImageView src = (ImageView) source.view;
                Drawable tempImage = src.getDrawable();
                src.setImageDrawable(target.getDrawable());
                target.setImageDrawable(tempImage);

                // Tags and the shared URI list are swapped the same way as the pictures so each
                // slot still carries the URI of what it shows. Dropping a slot on itself leaves it
                // unchanged.
                Collections.swap(imageUris, imageUris.indexOf(view.getTag()), imageUris.indexOf(src.getTag()));
                // Keeps the target's old tag before it is overwritten, so that it can be given to
                // the source view.
                Uri imageUri = (Uri) view.getTag();
                view.setTag(src.getTag());
                src.setTag(imageUri);

                break;
        }
        return true;
    }

    /**
     * A new instance is attached to each slot. It wraps the pressed view in a DragSource as the
     * drag's local state; the clip data stays empty because onDrag reads only that local state.
     */
    private final class DragStartListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
//            view is the target of this long click event. Start the
//            dragging operation.

            view.startDrag(
                    ClipData.newPlainText("", ""),
                    new View.DragShadowBuilder(view),
                    new DragSource(view),
                    0 /* no flags needed */);

//            Return true to indicate to the system that the gesture has
//            been consumed.
            return true;
        }
    }

    /**
     * Carries the view a drag started from, so onDrag knows which slot to swap with the drop
     * target.
     */
    class DragSource {
        View view;

        DragSource(View view) {
            this.view = view;
        }
    }
}
