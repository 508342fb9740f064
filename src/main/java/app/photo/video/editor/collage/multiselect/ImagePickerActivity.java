/*
 * Scans the public Pictures and DCIM folders recursively into photos and shows them in a grid
 * where a tap toggles a photo in or out of picked. Entries passed in the "image_uris" extra start
 * out picked. onDone accepts exactly as many picks as the selected group's number and copies them,
 * in pick order, into the static pickedUris that the collage fragments read and edit. It then
 * starts CollageEditingActivity and finishes.
 */
package app.photo.video.editor.collage.multiselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.collage.activities.CollageEditingActivity;
import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.treecollage.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the photos in the device's Pictures and DCIM folders; the user picks exactly as many as
 * the chosen collage group holds, and the picks go to the editor in the order they were made.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The picked photos as Uri.parse(filePath); the collage fragments share this list.
     */
    public static ArrayList<Uri> pickedUris = new ArrayList<>();

    private static PickerConfig config;

    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> picked = new ArrayList<>();
    private int needed;
    private TextView countText;
    private ArrayAdapter<String> adapter;

    public static void setConfig(PickerConfig pickerConfig) {
        config = pickerConfig;
    }

    /**
     * The scan is depth-first. Each folder's entries are sorted by path so that the grid order
     * stays stable, folders that cannot be listed are skipped, and file endings are matched
     * case-insensitively.
     */
    private void findPhotos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getPath());
            }
        }
    }

    private void showCount() {
        // For example, two picks for a group of four show "2 / 4".
        countText.setText(picked.size() + " / " + needed);
    }

    public void onDone(View view) {
        // Both too few and too many picks are refused.
        if (picked.size() != needed) {
            Toast.makeText(this, "Pick " + needed + " photos", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first stops an earlier session's picks from staying on in the shared list.
        pickedUris.clear();
        for (String path : picked) {
            pickedUris.add(Uri.parse(path));
        }
        startActivity(new Intent(this, CollageEditingActivity.class));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_picker);
        needed = SelectCollageActivity.selectedGroup;
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // Preselected entries count toward needed, and they show an outline only where their
        // string equals a scanned path.
        ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra("image_uris");
        if (uris != null) {
            for (Uri uri : uris) {
                picked.add(uri.toString());
            }
        }
        countText = (TextView) findViewById(R.id.tv_count);
        showCount();
        // The item layout's root is used directly as the ImageView that Glide fills.
        adapter = new ArrayAdapter<String>(this, R.layout.image_picker_item, photos) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.image_picker_item, parent, false);
                }
                String path = photos.get(position);
                // The outline marks a picked photo.
                view.setBackgroundResource(picked.contains(path) ? R.drawable.rectangle : 0);
                Glide.with(ImagePickerActivity.this).load(new File(path)).into((ImageView) view);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.grid_photos);
        grid.setEmptyView(findViewById(R.id.tv_empty));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String path = photos.get(position);
                // remove returns true when the path was already picked, so a tap unpicks it;
                // otherwise the path is added at the end. Tapping A, B, then A again leaves [B].
                if (!picked.remove(path)) {
                    picked.add(path);
                }
                showCount();
                // This redraws the outlines after the toggle.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
