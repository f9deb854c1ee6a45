/*
 * Reads the media store's external video table, turns each row into a VideoData, and derives
 * folders from the parent directory of each video's path. fetchAllVideos is the single read path:
 * fetchVideosByFolder and deleteFolders filter its full result rather than querying by folder, and
 * groupByFolder works on any list it is given. Deletion goes by store id, and each file's path is
 * looked up in the store before its row is removed.
 */
package com.calvirex.OtherClass;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calvirex.OtherClass.Utils.FolderData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads and deletes the videos of the device's media store.
 */
public class videosandFoldersUtility {

    private static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * The column order is relied on by position: fetchAllVideos reads index 0 as the id through
     * index 8 as the size, in the order of the VideoData constructor's parameters, so a reorder
     * here must be mirrored there.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    private ContentResolver resolver;

    public videosandFoldersUtility(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * @return every video of the store, by display name
     */
    public ArrayList<VideoData> fetchAllVideos() {
        ArrayList<VideoData> videos = new ArrayList<>();
        // A null selection means no filter, and rows come back ordered by display name, e.g. a.mp4
        // before b.mp4.
        Cursor cursor = resolver.query(VIDEOS_URI, PROJECTION, null, null,
                MediaStore.Video.Media.DISPLAY_NAME);
        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new VideoData(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), cursor.getString(5), cursor.getString(6),
                    cursor.getLong(7), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }

    /**
     * @return the folders that hold the videos, by path
     */
    public static ArrayList<FolderData> groupByFolder(List<VideoData> videos) {
        // The TreeMap keys folders by full parent path, so the result is sorted by path
        // (.../Clips, .../Movies, .../Movies/sub), and videos of one folder add to a single
        // FolderData's count and size.
        Map<String, FolderData> folders = new TreeMap<>();
        for (VideoData video : videos) {
            String path = new File(video.getData()).getParent();
            if (!folders.containsKey(path)) {
                folders.put(path, new FolderData(path));
            }
            folders.get(path).addVideo(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * @param folderPath : the folder, without its subfolders
     */
    public ArrayList<VideoData> fetchVideosByFolder(String folderPath) {
        ArrayList<VideoData> videos = new ArrayList<>();
        for (VideoData video : fetchAllVideos()) {
            // Only an exact parent match counts, so a video in folderPath/sub is left out.
            if (new File(video.getData()).getParent().equals(folderPath)) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * deletes the files and their rows in the store
     */
    public void deleteVideos(List<Long> ids) {
        for (Long id : ids) {
            String[] args = {String.valueOf(id)};
            // The path is read before the row is deleted, because afterwards the store no longer
            // holds it.
            Cursor cursor = resolver.query(VIDEOS_URI, new String[]{MediaStore.Video.Media.DATA},
                    MediaStore.Video.Media._ID + "=?", args, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            // The row is removed whether or not the query found a path for the id.
            resolver.delete(VIDEOS_URI, MediaStore.Video.Media._ID + "=?", args);
        }
    }

    /**
     * deletes every video of each folder
     */
    public void deleteFolders(List<String> folderPaths) {
        List<Long> ids = new ArrayList<>();
        for (VideoData video : fetchAllVideos()) {
            // Matches the exact parent path, so deleting Movies leaves the videos of Movies/sub in
            // place.
            if (folderPaths.contains(new File(video.getData()).getParent())) {
                ids.add(video.get_ID());
            }
        }
        deleteVideos(ids);
    }
}
