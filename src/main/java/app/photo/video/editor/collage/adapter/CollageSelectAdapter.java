/*
 * Backs a selectable grid: getView inflates a cell, loads the integer resource with Glide and
 * outlines the cell whose position equals selectedPosition. The starting selection comes from the
 * constructor, and setSelectedPosition changes it afterwards.
 */
package app.photo.video.editor.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.photo.video.editor.treecollage.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CollageSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    ArrayList<Integer> images;

    Context context;

    private int selectedPosition;

    public CollageSelectAdapter(Context context, ArrayList<Integer> images, int selected) {
        this.context = context;
        this.images = images;
        this.selectedPosition = selected;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the position. Cells already on screen keep their old outline until the list
     * redraws them, for instance after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
        CollageSelectViewHolder holder;

        if (view == null) {

            // Unlike CollageAdapter, no size is forced on the frame, so the cell keeps whatever
            // size collage_item2 declares.
            view = LayoutInflater.from(context).inflate(R.layout.collage_item2, parent, false);
            holder = new CollageSelectViewHolder();
            holder.frame = (FrameLayout) view.findViewById(R.id.collage_frm);
            holder.image = (ImageView) view.findViewById(R.id.img_collage);
            view.setTag(holder);
        } else {

            holder = (CollageSelectViewHolder) view.getTag();
        }

        int item = images.get(position);

        if (position == selectedPosition) {
            holder.frame.setBackgroundResource(R.drawable.rectangle);
        } else {
            // Clearing to 0 is needed because views are recycled; without it, an old outline would
            // stay on a cell that is no longer selected.
            holder.frame.setBackgroundResource(0);
        }

        Glide.with(context).load(item).into(holder.image);
        System.gc();


        return view;
    }


    public class CollageSelectViewHolder {
        ImageView image;
        FrameLayout frame;
    }
}
