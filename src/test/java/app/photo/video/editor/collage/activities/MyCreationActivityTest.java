/*
 * Tests MyCreationActivity's list of saved collages and the CreationAdapter behind it. Before each
 * test, two images with fixed modification times and one text file are written to the creations
 * folder, so the list shows only the two images, newest first. row runs the main looper so the
 * RecyclerView lays out before a holder is fetched. Opening a row hands its path and bitmap to
 * SaveActivity through CollageEditingActivity's static fields. The tests also cover deleting rows
 * until the empty text shows, a file removed before binding, sharing through a chooser, and size
 * formatting.
 */
package app.photo.video.editor.collage.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.photo.video.editor.collage.adapter.CreationAdapter;
import app.photo.video.editor.treecollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File older;
    private File newer;

    /** Saves an older 30 px wide JPEG and a newer 40 px wide PNG, beside a file that is no image. */
    @Before
    public void saveCreations() throws Exception {
        SaveActivityTest.clearFileProviderCache();
        File folder = CollageEditingActivity.getCreationsFolder(app);
        // Modification times of 1000000 and 2000000 ms put newer.png first whatever the write
        // order, and the widths 30 and 40 tell the files apart once decoded.
        older = save(new File(folder, "older.jpg"), 30, Bitmap.CompressFormat.JPEG, 1000000L);
        newer = save(new File(folder, "newer.png"), 40, Bitmap.CompressFormat.PNG, 2000000L);
        // A file that is no image, which the list must leave out, as the count of 2 checks.
        new FileOutputStream(new File(folder, "notes.txt")).close();
    }

    private File save(File file, int width, Bitmap.CompressFormat format, long time) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        // The time is set after the stream closes, because writing the file updates it.
        file.setLastModified(time);
        return file;
    }

    private MyCreationActivity start() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /** Lays the list out and returns the row at position. */
    private View row(MyCreationActivity activity, int position) {
        // Pending layout runs first; without it findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCreations);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsNewestFirstAndOpens() {
        MyCreationActivity activity = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvCreations);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("Name  :  newer.png", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        // These small files are expected to show as a whole number of bytes.
        assertTrue(((TextView) first.findViewById(R.id.img_size)).getText().toString().matches("Size  :  \\d+ B"));
        assertEquals("Name  :  older.jpg", ((TextView) row(activity, 1).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmpty).getVisibility());

        row(activity, 1).findViewById(R.id.iv_creationimage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // A width of 30 confirms that older.jpg was the file decoded into the shared bitmap.
        assertEquals(older.getPath(), CollageEditingActivity.savedImagePath);
        assertEquals(30, CollageEditingActivity.savedBitmap.getWidth());
    }

    @Test
    public void deleteMovesRowsUpThenShowsEmpty() {
        MyCreationActivity activity = start();
        // Deleting row 0 removes newer.png from disk and the adapter, so older.jpg moves up to
        // position 0, as the next click confirms.
        row(activity, 0).findViewById(R.id.imgDelete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvCreations)).getAdapter().getItemCount());

        row(activity, 0).findViewById(R.id.iv_creationimage).performClick();
        assertEquals(older.getPath(), CollageEditingActivity.savedImagePath);

        row(activity, 0).findViewById(R.id.imgDelete).performClick();
        assertFalse(older.exists());
        // Once the last row is gone, the empty message shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void rowOfAFileGoneBeforeBindingStillShows() {
        // Only create runs before the file is deleted, and binding waits for start and resume; the
        // row must still show the deleted file's name.
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).create();
        older.delete();
        MyCreationActivity activity = controller.start().resume().visible().get();
        assertEquals("Name  :  older.jpg", ((TextView) row(activity, 1).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void shareStartsChooserAroundSend() {
        MyCreationActivity activity = start();
        row(activity, 0).findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content uri under the app's file provider with a creations segment, and
        // the read grant lets the receiving app open it.
        assertEquals(Uri.parse("content://app.photo.video.editor.treecollage.provider/creations/newer.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void formatSizeUnitsAndMissingFile() throws Exception {
        CreationAdapter adapter = new CreationAdapter(app, null, new ArrayList<String>());
        long[] sizes = {1024, 1536, 1048576, 1572864};
        // A size of exactly 1024 stays in the lower unit, and 1.5 units show one decimal: 1024
        // gives 1024 B, 1536 gives 1.5 KiB, 1048576 gives 1024 KiB and 1572864 gives 1.5 MiB.
        String[] texts = {"1024 B", "1.5 KiB", "1024 KiB", "1.5 MiB"};
        File file = new File(app.getCacheDir(), "size.bin");
        for (int i = 0; i < sizes.length; i++) {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength grows or shrinks the same file to the exact byte count each round.
                out.setLength(sizes[i]);
            }
            assertEquals(texts[i], adapter.formatSize(file));
        }
        try {
            // A file that does not exist must throw IllegalArgumentException, not report a size.
            adapter.formatSize(new File(app.getCacheDir(), "missing.jpg"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
