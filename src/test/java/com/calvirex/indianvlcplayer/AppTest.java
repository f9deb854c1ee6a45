/*
 * Base for the UI tests. Each test registers a content provider under the media authority, writes
 * video files under a temporary folder with matching store rows, starts ListActivity with storage
 * permissions, and drives it by dispatching touch events to the visible list. Time on the paused
 * main looper is advanced in fixed steps, so every helper that changes the UI idles afterwards;
 * waitFor also sleeps in real time for work done off the main thread.
 */
package com.calvirex.indianvlcplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvirex.stubs.MediaProvider;
import com.calvirex.stubs.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the media store's stand-in and drives it as a user does: taps and long presses
 * on the list, the action mode's items and the dialogs' buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    ListActivity activity;

    @Before
    public void setUpStore() {
        // "media" is the MediaStore authority, so the app's queries on MediaStore URIs reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * writes a video file of the given size and adds its row to the store
     */
    File video(String path, int size, long duration, String resolution) throws Exception {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        // The file on disk is exactly size bytes long; the duration and resolution are then added
        // to the scanned values.
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = Start.scanned(file);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        resolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * folders Clips (d), Movies (a, b) and Movies/sub (c)
     */
    void addVideos() throws Exception {
        // The sizes and durations give known strings: Movies holds 1536 + 100 = 1636 bytes, shown
        // as 1.6 KiB, while 65000 ms shows as 1:05 and 3723000 ms as 1:02:03.
        video("Movies/a.mp4", 1536, 65000, "1280x720");
        video("Movies/b.mp4", 100, 3723000, "640x480");
        video("Movies/sub/c.mp4", 2048, 1000, "320x240");
        video("Clips/d.mp4", 10, 1000, "320x240");
    }

    void start() {
        // Both permissions are granted before the activity is built, so onCreate loads the lists
        // at once instead of requesting access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Advances the main looper by 500 ms of simulated time, running the posted work and
        // animations due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * waits for the app's background tasks
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 200 rounds of a 50 ms real sleep plus a looper idle, about 10 seconds,
        // before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    RecyclerView list() {
        View videos = activity.findViewById(R.id.recyclerview_videos);
        // The videos list is preferred when present, so after a folder is opened the helpers act
        // on its videos rather than the folders.
        return (RecyclerView) (videos != null ? videos : activity.findViewById(R.id.recyclerview_folders));
    }

    List<String> rows() {
        idle();
        return Start.rows(list());
    }

    String title() {
        return activity.getActionBar().getTitle().toString();
    }

    /**
     * a finger down at y on the list, held for holdMs
     */
    void touch(float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        // Coordinates are relative to the list, with x fixed at 10 near the left edge.
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The hold time decides the gesture: 50 ms gives a tap, while 1000 ms is past the
        // platform's long-press timeout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    void tap(int row) {
        View view = list().getChildAt(row);
        // Targets the vertical centre of the row, where row counts among the list's laid-out
        // children, not adapter positions.
        touch(view.getY() + view.getHeight() / 2f, 50);
    }

    void longPress(int row) {
        View view = list().getChildAt(row);
        touch(view.getY() + view.getHeight() / 2f, 1000);
    }

    View contextBar() {
        // The context bar belongs to the window decor rather than the app's layout, so it is
        // looked up by the platform's own id name.
        return activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_context_bar", "id", "android"));
    }

    /**
     * @return the action mode's title, or null when no mode is shown
     */
    String modeTitle() {
        View bar = contextBar();
        // A missing or hidden bar means no action mode is active.
        if (bar == null || bar.getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) bar.findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android")))
                .getText().toString();
    }

    /**
     * @return the action mode's item of that title, or null when it isn't shown
     */
    static View find(View view, String text) {
        // Hidden subtrees are skipped, so an item that exists but isn't shown is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first, so the first visible matching text in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void menu(String item) {
        find(contextBar(), item).performClick();
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Gives the most recently shown dialog, so it should be called right after the action that
        // opens one.
        return ShadowDialog.getLatestDialog();
    }
}
