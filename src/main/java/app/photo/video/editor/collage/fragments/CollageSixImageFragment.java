/*
 * Shows six picked photos in one of three collage layouts and lets the user edit or rearrange
 * them. onCreateView picks the layout from CollageEditingActivity.templatePosition, then bindViews
 * attaches handlers to the six slots and loadImages fills them from the shared URI list. Tapping a
 * slot passes its name and URI through static fields of CollageEditingActivity to
 * EitImageActivityMain, and onActivityResult uses the same fields to write the edited URI back.
 * Long-pressing a slot starts a drag, and dropping it on another slot trades their pictures, tags
 * and list positions.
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

public class CollageSixImageFragment extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootView;
    PorterShapeImageView image1;
    PorterShapeImageView image2;
    PorterShapeImageView image3;
    PorterShapeImageView image4;
    PorterShapeImageView image5;
    PorterShapeImageView image6;

    /**
     * This empty list is dropped in bindViews in favour of ImagePickerActivity.pickedUris itself.
     * Later set and swap calls therefore also change the picker's list.
     */
    ArrayList<Uri> imageUris = new ArrayList<Uri>();

    public CollageSixImageFragment() {
//        Required empty
//        public constructor
    }

    /**
     * Must follow inflation, since each of the six lookups goes through rootView. Every slot gets
     * its own DragStartListener for long presses, and this fragment handles its taps and drops.
     */
    private void bindViews() {
        imageUris = ImagePickerActivity.pickedUris;
        image1 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image1);
        image1.setOnLongClickListener(new DragStartListener());
        image1.setOnClickListener(this);
        image1.setOnDragListener(this);
        image2 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image2);
        image2.setOnLongClickListener(new DragStartListener());
        image2.setOnClickListener(this);
        image2.setOnDragListener(this);
        image3 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image3);
        image3.setOnLongClickListener(new DragStartListener());
        image3.setOnClickListener(this);
        image3.setOnDragListener(this);
        image4 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image4);
        image4.setOnLongClickListener(new DragStartListener());
        image4.setOnClickListener(this);
        image4.setOnDragListener(this);
        image5 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image5);
        image5.setOnLongClickListener(new DragStartListener());
        image5.setOnClickListener(this);
        image5.setOnDragListener(this);
        image6 = (PorterShapeImageView) rootView.findViewById(R.id.iv_Image6);
        image6.setOnLongClickListener(new DragStartListener());
        image6.setOnClickListener(this);
        image6.setOnDragListener(this);
    }

    /**
     * Reads indexes 0 to 5, so imageUris must hold at least six entries in slot order. Each URI is
     * turned into a File from its string form and decoded by Glide at 700 by 700 without
     * animation, with R.drawable.plain as placeholder and error image.
     */
    private void loadImages() {

        Glide.with(getActivity()).load(new File(imageUris.get(0).toString()))
                .dontAnimate().
                override(700, 700).placeholder(R.drawable.plain)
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

        Glide.with(getActivity()).load(new File(imageUris.get(5).toString()))
                .dontAnimate()
                .override(700, 700)
                .placeholder(R.drawable.plain)
                .error(R.drawable.plain).into(image6);
        // Tags tie each slot to the URI it displays; onClick sends the tag to the editor and
        // onDrag finds list positions by it, so each tag must equal its list entry.
        image1.setTag(imageUris.get(0));
        image2.setTag(imageUris.get(1));
        image3.setTag(imageUris.get(2));
        image4.setTag(imageUris.get(3));
        image5.setTag(imageUris.get(4));
        image6.setTag(imageUris.get(5));
    }

    /**
     * Only a RESULT_OK answer to request code 20 from onClick is handled. The saved slot name
     * chooses the entry; for example "img6" replaces entry 5 and image6's picture and tag with the
     * editor's URI. Clearing the name afterwards means a stray result matches no slot and leaves
     * everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (CollageEditingActivity.editingSlot.equals("img1")) {
                        imageUris.set(0, CollageEditingActivity.editingImageUri);
                        // The edited picture is set straight from its URI, without Glide's 700 by
                        // 700 sizing or placeholder used in loadImages.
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
                    } else if (CollageEditingActivity.editingSlot.equals("img6")) {
                        imageUris.set(5, CollageEditingActivity.editingImageUri);
                        image6.setImageURI(CollageEditingActivity.editingImageUri);
                        image6.setTag(CollageEditingActivity.editingImageUri);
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
     * Each of the six slots records its name and its tag's URI in static fields before opening the
     * editor, because the result handler reads those fields rather than the returned Intent.
     * Clicks on other ids are ignored.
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

            case R.id.iv_Image6:
                CollageEditingActivity.editingSlot = "img6";
                CollageEditingActivity.editingImageUri = (Uri) image6.getTag();
                startActivityForResult(new Intent(getActivity(), EitImageActivityMain.class), 20);

                break;

            default:
//                Nothing to do.
        }
    }

    /**
     * templatePosition 0, 1 and 2 choose fragment_collage_6_1, 6_2 and 6_3. Each layout needs
     * PorterShapeImageView views iv_Image1 to iv_Image6, because bindViews casts each to that
     * type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (CollageEditingActivity.templatePosition == 0) {
            rootView = inflater.inflate(R.layout.fragment_collage_6_1, container, false);
        } else if (CollageEditingActivity.templatePosition == 1) {
            rootView = inflater.inflate(R.layout.fragment_collage_6_2, container, false);
        } else if (CollageEditingActivity.templatePosition == 2) {
            rootView = inflater.inflate(R.layout.fragment_collage_6_3, container, false);
        }
        bindViews();
        loadImages();
        return rootView;
    }

    /**
     * Answers true to every drag event so that slots go on receiving the drag, and acts only on
     * ACTION_DROP. The dragged slot is read from the DragSource local state that DragStartListener
     * set. Example: if slot 2 holding B is dropped on slot 6 holding F, slot 2 shows F with tag F,
     * slot 6 shows B with tag B, and entries 1 and 5 change places.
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

                // Swaps the list entries and tags to match the swapped pictures, so a later edit
                // of either slot replaces its own entry; a self drop changes nothing.
                Collections.swap(imageUris, imageUris.indexOf(view.getTag()), imageUris.indexOf(src.getTag()));
                // Saves the drop target's tag before it is replaced, so the source view can take
                // it.
                Uri imageUri = (Uri) view.getTag();
                view.setTag(src.getTag());
                src.setTag(imageUri);

                break;
        }
        return true;
    }

    /**
     * Used once per slot. It starts the drag with the pressed view wrapped in a DragSource, and
     * sends empty clip data because only the local state is read on drop.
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
     * Holds the view where a drag began, handed to onDrag as local state so it can find the slot
     * to swap with.
     */
    class DragSource {
        View view;

        DragSource(View view) {
            this.view = view;
        }
    }
}
