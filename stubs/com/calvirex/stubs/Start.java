package com.calvirex.stubs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.calvirex.indianvlcplayer.ListActivity;
import com.calvirex.indianvlcplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, on the video files under -Dvideos=DIR:
 * mvn -q test -Dtest=Start -Dvideos=DIR
 * It prints the action bar's title and the text of each row shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        scan(new File(System.getProperty("videos", ".")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        System.out.println(activity.getActionBar().getTitle());
        for (String row : rows((RecyclerView) activity.findViewById(R.id.recyclerview_folders))) {
            System.out.println(row);
        }
    }

    /**
     * adds a row to the media store for each video file under dir, as the device's media scanner
     * would; it decodes no video, so duration and resolution stay empty
     */
    private static void scan(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            ContentValues values = scanned(file);
            if (values.getAsString(MediaStore.Video.Media.MIME_TYPE).startsWith("video/")) {
                RuntimeEnvironment.getApplication().getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /**
     * @return the media store's values for the file: path, title, display name, size, MIME type
     * from the name and date added
     */
    public static ContentValues scanned(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.MIME_TYPE, mime == null ? "" : mime);
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        return values;
    }

    /**
     * @return the texts of each row shown in the list, joined by spaces
     */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + " " : "";
        }
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
