/*
 * Lists the JPEG and PNG files of CollageEditingActivity's creations folder, newest first, as
 * paths shown by a CreationAdapter. The adapter reports actions with a row position that indexes
 * paths, so the list and the rows must stay in step. Opening a file fills CollageEditingActivity's
 * saved path and bitmap and starts SaveActivity. Sharing sends a FileProvider content Uri, and
 * deleting removes both the file and its entry.
 */
package app.photo.video.editor.collage.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.photo.video.editor.collage.adapter.CreationAdapter;
import app.photo.video.editor.treecollage.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the saved collages of the creations folder, newest first, to open, share or delete.
 */
public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.OnCreationActionListener {

    private ArrayList<String> paths = new ArrayList<>();
    private CreationAdapter adapter;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File[] files = CollageEditingActivity.getCreationsFolder(this).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // matches tests the whole lower-cased name: "Collage_1.JPG" passes, while
                // "a.jpg.tmp" does not.
                return name.toLowerCase().matches(".*\\.(jpe?g|png)");
            }
        });
        // listFiles gives null when the folder cannot be listed, and the list then stays empty so
        // the empty label shows.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b is compared with a, which puts larger modification times, the newer files,
                    // first.
                    return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getPath());
            }
        }

        RecyclerView recycler = (RecyclerView) findViewById(R.id.rvCreations);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CreationAdapter(this, this, paths);
        recycler.setAdapter(adapter);
        txtEmpty = (TextView) findViewById(R.id.txtEmpty);
        showEmpty();
    }

    private void showEmpty() {
        // This is called after each change to paths, so the label tracks whether any collage is
        // left.
        txtEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOpen(int position) {
        CollageEditingActivity.savedImagePath = paths.get(position);
        // The bitmap is decoded at full size from the file, and decodeFile returns null if the
        // file can't be decoded.
        CollageEditingActivity.savedBitmap = BitmapFactory.decodeFile(paths.get(position));
        startActivity(new Intent(this, SaveActivity.class));
    }

    @Override
    public void onShare(int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // FileProvider turns the path into a content Uri under this authority; the read-grant flag
        // lets the receiving app open it.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "app.photo.video.editor.treecollage.provider", new File(paths.get(position))));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * Rebinds every row, since the adapter's listeners keep the position they were bound with.
     */
    @Override
    public void onDelete(int position) {
        // remove returns the removed path, which is then deleted. The entry leaves the list
        // whether or not delete succeeds.
        new File(paths.remove(position)).delete();
        adapter.notifyDataSetChanged();
        showEmpty();
    }
}
