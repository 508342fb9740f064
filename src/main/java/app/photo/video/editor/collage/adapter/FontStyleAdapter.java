/*
 * Shows one row per font asset path, with each label drawn in the typeface loaded from that asset.
 * getView recycles rows through FontStyleViewHolder, but it creates the Typeface again on every
 * bind.
 */
package app.photo.video.editor.collage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.photo.video.editor.treecollage.R;

public class FontStyleAdapter extends BaseAdapter {

    private Context context;

    private final String[] fontNames;

    /**
     * Context must be an Activity, because getView casts it to obtain the layout inflater;
     * fontNames holds asset paths.
     */
    public FontStyleAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;

    }

    public int getCount() {
        return this.fontNames.length;
    }

    /**
     * Returns null, and getItemId returns 0 for every row, so callers must work by position rather
     * than by item or id.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FontStyleViewHolder holder;

        if (convertView == null) {

            convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.listitem_fontstyle, parent, false);
            holder = new FontStyleViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.img_grid_item);

            convertView.setTag(holder);
        } else {

            holder = (FontStyleViewHolder) convertView.getTag();

        }
        // Typeface.createFromAsset throws if the path is not found among the assets, so every
        // entry in fontNames must name an existing asset file.
        holder.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontNames[position]);
        holder.label.setTypeface(holder.typeface);
        return convertView;
    }


    static class FontStyleViewHolder {
        TextView label;
        Typeface typeface;
    }

}
