/*
 * Fills a grid of sticker images from integer resource values, loading each one into a
 * sticker_item view with Picasso. Views are reused through a StickerViewHolder kept as the view's
 * tag.
 */
package app.photo.video.editor.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.treecollage.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    Context context;

    ArrayList<Integer> items;

    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;

        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StickerViewHolder holder;

        if (view == null) {
            holder = new StickerViewHolder();
            // The holder is tagged before its image field is set; the lookup after the if/else
            // fills that field for both new and recycled views.
            view = inflater.inflate(R.layout.sticker_item, null);
            view.setTag(holder);
        } else {

            holder = (StickerViewHolder) view.getTag();
        }
        holder.image = (ImageView) view.findViewById(R.id.img_editing);

        int item = items.get(position);
        // Picasso receives the int as a resource id. getItem returns the same value, while
        // getItemId returns the position.
        Picasso.with(context).load(item).into(holder.image);
        System.gc();
        return view;
    }


    public class StickerViewHolder {
        ImageView image;
    }
}
