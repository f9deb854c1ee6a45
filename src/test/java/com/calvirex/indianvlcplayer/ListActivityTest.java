/*
 * Covers the list screen as a user meets it: the folder list at start, switching to all videos
 * from the drawer, opening a folder and going back, selecting folders in action mode, starting
 * playback, and the storage permission request. Rows are compared as the strings rows() returns,
 * e.g. "Movies 2" for Movies and its two videos.
 */
package com.calvirex.indianvlcplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.calvirex.OtherClass.VideoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListActivityTest extends AppTest {

    @Test
    public void startShowsFolders() throws Exception {
        addVideos();
        start();
        // Folders are ordered by path, and Movies counts a and b but not c, which sits in sub.
        assertEquals(Arrays.asList("Clips 1", "Movies 2", "sub 1"), rows());
        assertEquals("Folders", title());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_drawer)).getCheckedItemPosition());
    }

    @Test
    public void allVideosFromDrawer() throws Exception {
        addVideos();
        start();
        ListView drawer = (ListView) activity.findViewById(R.id.listview_drawer);
        // Position 1 is the all-videos item; the position is passed as the id too.
        drawer.performItemClick(null, 1, 1);
        idle();
        assertEquals(4, rows().size());
        // d.mp4 sorts last by display name, and its 1000 ms shows as 0:01 and its 10 bytes as 10
        // B.
        assertEquals("d 0:01 320x240 10 B", rows().get(3));
        assertEquals("All videos", title());
    }

    @Test
    public void openFolderAndBack() throws Exception {
        addVideos();
        start();
        // A touch in the empty space below the rows must not open a folder.
        touch(list().getHeight() - 1, 50);
        assertEquals("Folders", title());
        assertEquals(3, rows().size());

        tap(1);
        assertEquals("Movies", title());
        // the video of Movies/sub isn't one of Movies'
        assertEquals(Arrays.asList("a 1:05 1280x720 1.5 KiB", "b 1:02:03 640x480 100 B"), rows());

        activity.onBackPressed();
        idle();
        assertEquals("Folders", title());
        assertEquals(3, rows().size());
        activity.onBackPressed();
        // Back on the folder list finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectingFolders() throws Exception {
        addVideos();
        start();
        longPress(0);
        // The action mode's title is the number of selected rows.
        assertEquals("1", modeTitle());
        tap(1);
        assertEquals("2", modeTitle());
        tap(0);
        assertEquals("1", modeTitle());
        tap(1);
        // Deselecting the last row ends the action mode.
        assertNull(modeTitle());
        assertEquals("Folders", title());
    }

    @Test
    public void playVideo() throws Exception {
        addVideos();
        start();
        tap(1);
        tap(1);
        assertPlays(1, "b.mp4");

        longPress(0);
        tap(1);
        // Play is hidden while two videos are selected.
        assertNull(find(contextBar(), "Play"));
        tap(1);
        menu("Play");
        assertPlays(0, "a.mp4");
    }

    private void assertPlays(int index, String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndianVLCPlayer.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        // The index is the video's position in the passed list, which holds the folder's videos in
        // name order.
        assertEquals(index, info.getInt("video_index"));
        @SuppressWarnings("unchecked")
        List<VideoData> videos = (List<VideoData>) info.getSerializable("video_list");
        assertTrue(videos.get(index).getData().endsWith("Movies/" + name));
    }

    @Test
    public void asksForStorageFirst() throws Exception {
        addVideos();
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.recyclerview_folders));
        // Index 1 of the request is the write permission, which comes after read.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission()
                .requestedPermissions[1]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The result callback loads the lists without restarting the activity.
        assertEquals(3, rows().size());
    }
}
