/*
 * Lists saved files in a RecyclerView. Each row shows a preview loaded from the path, the file
 * name and a formatted size, and offers open, share and delete actions. onCreateViewHolder
 * inflates mycreation_item through inflateViewHolder. onBindViewHolder casts the holder to
 * CreationViewHolder and hands off to bind, which fills the row and wires its click handlers. The
 * actions themselves are not handled here: they go to the OnCreationActionListener passed to the
 * constructor, together with the row position.
 */
package app.photo.video.editor.collage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.photo.video.editor.treecollage.R;

import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {
    private static long BYTES_PER_MB = 1024 * 1024;
    private static long BYTES_PER_KB = 1024;
    /**
     * Shared by all instances. The pattern "#.##" prints at most two decimals and drops trailing
     * zeros: 1,100,000 bytes prints "1.05 MiB", and 2,097,152 bytes prints "2 MiB".
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    OnCreationActionListener listener;
    SparseBooleanArray selection;
    Context context;
    ArrayList<String> paths;
    ArrayList<String> names = new ArrayList<>();


    public CreationAdapter(Context context, OnCreationActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;

        // names is still empty at this point, so the array starts with capacity 0. paths, not
        // names, drives getItemCount and bind.
        this.selection = new SparseBooleanArray(this.names.size());
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    /**
     * Throws IllegalArgumentException for a missing path or a directory, which bind shows as an
     * empty size. Strict greater-than means exactly 1024 bytes prints "1024 B", and
     * 1536 bytes prints "1.5 KiB".
     */
    public String formatSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        if (length > BYTES_PER_MB) {
            // Example: 2,621,440 bytes divided by 1,048,576 gives 2.5, printed as "2.5 MiB".
            return sizeFormat.format(length / BYTES_PER_MB) + " MiB";
        }
        if (length > BYTES_PER_KB) {
            return sizeFormat.format(length / BYTES_PER_KB) + " KiB";
        }
        return sizeFormat.format(length) + " B";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CreationViewHolder) holder, position);
    }

    public void bind(final CreationViewHolder holder, final int position) {
        int widthPixel = context.getResources().getDisplayMetrics().widthPixels;
        // The same string is used here as the image URI and below as a File path, so each entry
        // has to work as both.
        holder.preview.setImageURI(Uri.parse(this.paths.get(position)));

        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action first calls close(true) on the row's FloatingActionMenu before notifying
                // the listener.
                holder.menu.close(true);
                // position is the value captured when this row was bound, and that is what the
                // listener receives.
                listener.onOpen(position);

            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.menu.close(true);
                listener.onShare(position);

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.menu.close(true);
                listener.onDelete(position);
            }
        });

        // Only the last path segment is shown; a path ending in /Creations/img_01.jpg displays
        // "img_01.jpg".
        holder.nameText.setText("Name  :  " + new File(this.paths.get(position)).getName());
        try {
            holder.sizeText.setText("Size  :  " + formatSize(new File(this.paths.get(position))));
        } catch (IllegalArgumentException e) {
            // Missing files and directories still get the label, just with no size, so the
            // exception does not escape onBindViewHolder.
            holder.sizeText.setText("Size  :  ");
        }

    }

    public CreationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        return new CreationViewHolder(view);
    }

    /**
     * Looks up all six child views once per inflated row, so bind only sets content and listeners.
     */
    public class CreationViewHolder extends RecyclerView.ViewHolder {
        ImageView preview, shareButton, deleteButton;
        TextView sizeText, nameText;

        FloatingActionMenu menu;
        public CreationViewHolder(View itemView) {
            super(itemView);

            preview = itemView.findViewById(R.id.iv_creationimage);
            shareButton = itemView.findViewById(R.id.imgShare);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            sizeText=itemView.findViewById(R.id.img_size);
            nameText=itemView.findViewById(R.id.txtTitle);
            menu=itemView.findViewById(R.id.menu);
        }
    }


    public interface OnCreationActionListener {
        void onOpen(int position);

        void onShare(int position);

        void onDelete(int position);
    }

}
