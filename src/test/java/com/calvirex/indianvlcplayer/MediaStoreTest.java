/*
 * Checks that deleting folders and videos removes both the files and their store rows and
 * refreshes the lists, including when the user leaves the screen before the delete runs. Also
 * checks that the details dialogs and the thumbnail loading show the store's values. storeNames
 * reads the store directly, independent of the app's own lists.
 */
package com.calvirex.indianvlcplayer;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaStoreTest extends AppTest {

    /**
     * @return display names of the store's videos
     */
    List<String> storeNames() {
        List<String> names = new ArrayList<>();
        // Sorting by display name lets the assertions compare whole lists in order.
        Cursor cursor = resolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME}, null, null, MediaStore.Video.Media.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void deleteFolder() throws Exception {
        addVideos();
        final File a = new File(storage.getRoot(), "Movies/a.mp4");
        start();
        longPress(1);
        menu("Delete");
        // Cancel must leave the files, the store rows and the folder rows untouched.
        dialog().findViewById(R.id.button_cancel).performClick();
        idle();
        assertTrue(a.exists());
        assertEquals(4, storeNames().size());
        assertEquals(3, rows().size());

        // The action mode is still active after cancel, so Delete can be chosen again without a
        // new long press.
        menu("Delete");
        dialog().findViewById(R.id.button_ok).performClick();
        // The delete finishes off the main thread, so the test polls until the store is down to
        // two rows.
        waitFor(() -> storeNames().size() == 2);
        assertFalse(a.exists());
        assertFalse(new File(storage.getRoot(), "Movies/b.mp4").exists());
        // Movies/sub is a folder of its own, so its video survives the deletion of Movies.
        assertTrue(new File(storage.getRoot(), "Movies/sub/c.mp4").exists());
        assertEquals(Arrays.asList("c.mp4", "d.mp4"), storeNames());
        assertEquals(Arrays.asList("Clips 1", "sub 1"), rows());
    }

    @Test
    public void deleteVideo() throws Exception {
        addVideos();
        start();
        tap(1);
        longPress(0);
        menu("Delete");
        dialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> storeNames().size() == 3);
        assertFalse(new File(storage.getRoot(), "Movies/a.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "c.mp4", "d.mp4"), storeNames());
        // The open folder now lists only b.
        assertEquals(Arrays.asList("b 1:02:03 640x480 100 B"), rows());

        activity.onBackPressed();
        // Back on the folders, Movies shows one video left.
        assertEquals(Arrays.asList("Clips 1", "Movies 1", "sub 1"), rows());
    }

    /**
     * the screen is left after the delete is confirmed, before its task runs
     */
    @Test
    public void deleteThenLeave() throws Exception {
        addVideos();
        start();
        List<Runnable> tasks = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides when the delete
        // happens relative to leaving the screen.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ListView drawer = (ListView) activity.findViewById(R.id.listview_drawer);
        longPress(1);
        menu("Delete");
        dialog().findViewById(R.id.button_ok).performClick();
        // Switches to all videos while the folder delete is still queued.
        drawer.performItemClick(null, 1, 1);
        runAll(tasks);
        assertEquals(Arrays.asList("c.mp4", "d.mp4"), storeNames());
        drawer.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Clips 1", "sub 1"), rows());

        // Row 1 is now sub, whose only video is c.
        tap(1);
        longPress(0);
        menu("Delete");
        dialog().findViewById(R.id.button_ok).performClick();
        // Leaves the folder screen before the video delete runs.
        activity.onBackPressed();
        runAll(tasks);
        assertEquals(Arrays.asList("d.mp4"), storeNames());
        drawer.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("Clips 1"), rows());
    }

    static void runAll(List<Runnable> tasks) {
        idle();
        // The size is read on each pass, so tasks queued by a running task also run in this round.
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).run();
        }
        tasks.clear();
        idle();
    }

    @Test
    public void folderDetails() throws Exception {
        addVideos();
        start();
        longPress(1);
        menu("Details");
        Dialog details = dialog();
        assertEquals("Movies", text(details, R.id.txt_folder_name));
        assertEquals(new File(storage.getRoot(), "Movies").getPath(), text(details, R.id.txt_folder_path));
        assertEquals("2", text(details, R.id.txt_total_videos));
        // 1536 + 100 = 1636 bytes, and 1636 / 1024 ≈ 1.598, shown as 1.6 KiB.
        assertEquals("1.6 KiB", text(details, R.id.txtview_size));
        details.findViewById(R.id.button_ok).performClick();

        // Adds sub to the selection, so the dialog shows the selection's totals.
        tap(2);
        menu("Details");
        assertEquals("2", text(dialog(), R.id.total_selected));
        // 1636 + 2048 = 3684 bytes, and 3684 / 1024 ≈ 3.598, shown as 3.6 KiB.
        assertEquals("3.6 KiB", text(dialog(), R.id.txt_videosize));
    }

    @Test
    public void videoDetails() throws Exception {
        addVideos();
        File a = new File(storage.getRoot(), "Movies/a.mp4");
        start();
        tap(1);
        longPress(0);
        menu("Details");
        Dialog details = dialog();
        assertEquals("a", text(details, R.id.txt_videotitle));
        assertEquals("a.mp4", text(details, R.id.txt_videoname));
        assertEquals(a.getPath(), text(details, R.id.txt_videopath));
        // The store keeps the date in whole seconds, so the file's time is truncated to seconds
        // before formatting, e.g. 1234567 ms becomes 1234000.
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(a.lastModified() / 1000 * 1000)),
                text(details, R.id.txt_date_added));
        assertEquals("video/mp4", text(details, R.id.txt_min));
        assertEquals("1280x720", text(details, R.id.txt_resolution));
        assertEquals("1:05", text(details, R.id.txt_videoduration));
        assertEquals("1.5 KiB", text(details, R.id.txt_videosize));
        details.findViewById(R.id.button_ok).performClick();

        tap(1);
        menu("Details");
        assertEquals("2", text(dialog(), R.id.total_selected));
        // a and b together make 1536 + 100 = 1636 bytes, shown as 1.6 KiB.
        assertEquals("1.6 KiB", text(dialog(), R.id.txt_videosize));
    }

    @Test
    public void thumbnail() throws Exception {
        video("Movies/a.mp4", 1536, 65000, "1280x720");
        video("Movies/b.mp4", 100, 3723000, "640x480");
        File thumb = storage.newFile("thumb.png");
        // A 4 × 3 image makes the loaded thumbnail recognizable by its width of 4.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", thumb);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Thumbnails.VIDEO_ID, 1); // the first video's id
        values.put(MediaStore.Video.Thumbnails.DATA, thumb.getPath());
        resolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
        start();
        tap(0);
        final ImageView image = (ImageView) list().getChildAt(0).findViewById(R.id.img_videothumb);
        // The thumbnail loads asynchronously, so the test waits until a's row shows it.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 4);
        // b has no thumbnail row, so its image must not be the one that is 4 pixels wide.
        assertFalse(((BitmapDrawable) ((ImageView) list().getChildAt(1).findViewById(R.id.img_videothumb))
                .getDrawable()).getBitmap().getWidth() == 4);
    }
}
