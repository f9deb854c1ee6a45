package com.calvirex.OtherClass.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds a video's thumbnail in the media store.
 */
public class ExtractThumbUtility {

    /**
     * @return the video's content Uri, or null when the store doesn't hold the file
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        // The match is on the exact DATA string, so only the absolute path as the store keeps it
        // finds a row; any other spelling of the same file gives null.
        String id = firstValue(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        // The id arrives as a string from getString and is parsed back to a long to build the
        // video's content Uri.
        return id == null ? null : ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
    }

    /**
     * @return path of the store's thumbnail image of the video, or null when it has none
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri videoUri) {
        if (videoUri == null) {
            return null;
        }
        // Thumbnail rows are keyed by the video's id, which is the last segment of videoUri.
        return firstValue(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID, String.valueOf(ContentUris.parseId(videoUri)));
    }

    /**
     * @return column of the first row whose matchColumn equals value, or null
     */
    private static String firstValue(Context context, Uri uri, String column, String matchColumn, String value) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, matchColumn + "=?",
                new String[]{value}, null);
        if (cursor == null) {
            return null;
        }
        // Only the first matching row counts, and no row gives null.
        String result = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return result;
    }
}
