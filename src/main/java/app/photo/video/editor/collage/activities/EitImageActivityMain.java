package app.photo.video.editor.collage.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.photo.video.editor.treecollage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the photo of one collage slot, the file CollageEditingActivity.editingImageUri names:
 * rotate by 90 degrees clockwise, mirror, and Done, which saves the result as a new JPEG in the
 * cache folder and hands its path back through editingImageUri.
 */
public class EitImageActivityMain extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eit_image);
        // editingImageUri wraps a plain file path.
        String path = CollageEditingActivity.editingImageUri.toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into outWidth and outHeight and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halves the decoded size until the longer side is at most 1024 pixels.
        options.inSampleSize = 1;
        // Integer division. Example: for 4000×3000, dividing by 1 and 2 is still over 1024, and
        // dividing by 4 gives 1000, so the photo decodes at 1000×750. An unreadable file leaves
        // the sizes negative and the factor at 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        imageView = (ImageView) findViewById(R.id.ivEditImage);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.btnRotate).setOnClickListener(this);
        findViewById(R.id.btnMirror).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            try {
                // A fresh unique name per edit, so one slot's edited photo never overwrites
                // another's.
                File file = File.createTempFile("edited", ".jpg", getCacheDir());
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.close();
                // Stored as a plain path, the same form as the picker's list, since the fragments
                // load it with new File(uri.toString()).
                CollageEditingActivity.editingImageUri = Uri.parse(file.getPath());
                // The fragment updates the slot only on RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Matrix matrix = new Matrix();
        // Rotate turns 90 degrees clockwise and swaps width and height. Any other button except
        // Done mirrors left to right.
        if (v.getId() == R.id.btnRotate) {
            matrix.postRotate(90);
        } else {
            matrix.postScale(-1, 1);
        }
        // Each press works on the current bitmap, so turns add up; four rotations return to the
        // start. true enables filtering for smoother edges.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
    }
}
