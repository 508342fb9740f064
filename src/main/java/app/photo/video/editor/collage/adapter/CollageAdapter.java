/*
 * Backs a grid of images supplied as integer resource values. getView inflates a square frame per
 * item, loads the image with Glide and outlines the selected cell. Views are recycled through a
 * CollageViewHolder stored as the view's tag, so the outline must be reset on every bind.
 */
package app.photo.video.editor.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.treecollage.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CollageAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    ArrayList<Integer> images;
    Context context;

    /**
     * Nothing in this class assigns selectedPosition, so it keeps its default of 0 and only the
     * first cell is outlined.
     */
    private int selectedPosition;

    public CollageAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CollageViewHolder holder;

        if (view == null) {
            int widthPixel = context.getResources().getDisplayMetrics().widthPixels;
            view = LayoutInflater.from(context).inflate(R.layout.collage_item, parent, false);
            holder = new CollageViewHolder();
            holder.frame = (FrameLayout) view.findViewById(R.id.collage_frm);
            // Each cell is a third of the screen width minus 5 pixels; a 1080 px wide screen gives
            // 355 x 355. This size is only set on newly inflated views, and recycled views keep
            // it.
            holder.frame.setLayoutParams(new LinearLayout.LayoutParams((widthPixel / 3) - 5, (widthPixel / 3) - 5));
            holder.image = (ImageView) view.findViewById(R.id.img_collage);
            view.setTag(holder);
        } else {

            holder = (CollageViewHolder) view.getTag();
        }

        int item = images.get(position);

        if (position == selectedPosition) {
            holder.frame.setBackgroundResource(R.drawable.rectangle);
        } else {
            // Resource 0 clears the background, so a recycled view that was outlined for another
            // position loses its outline.
            holder.frame.setBackgroundResource(0);
        }

        Glide.with(context).load(item).into(holder.image);
        System.gc();


        return view;
    }


    public class CollageViewHolder {
        ImageView image;
        FrameLayout frame;
    }
}
