/*
 * Tests the list's fling handling, the row click listener, and the base-1000 byte formatting,
 * using the folder list built by addVideos.
 */
package com.calvirex.indianvlcplayer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvirex.OtherClass.Utils.RecyclerItemClickListener;
import com.calvirex.OtherClass.Utils.utility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LibraryTest extends AppTest {

    @Test
    public void flingSlowsVerticalVelocity() throws Exception {
        addVideos();
        start();
        final List<Integer> velocities = new ArrayList<>();
        RecyclerView list = list();
        // The listener records each fling's velocities and consumes the fling, so the list does
        // not scroll.
        list.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                velocities.addAll(Arrays.asList(velocityX, velocityY));
                return true;
            }
        });
        list.fling(0, 1000);
        list.fling(0, -1000);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.fling(1000, 0);
        // Vertical flings arrive at 90 percent (1000 becomes 900 and −1000 becomes −900), while a
        // horizontal fling keeps its full 1000.
        assertEquals(Arrays.asList(0, 900, 0, -900, 1000, 0), velocities);
    }

    @Test
    public void itemClickReportsTappedRow() throws Exception {
        addVideos();
        start();
        final List<Object> clicks = new ArrayList<>();
        list().addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicks.addAll(Arrays.asList(view, position));
            }
        }));
        // A touch just above the list's bottom edge lands below the three folder rows and must not
        // report a click.
        touch(list().getHeight() - 1, 50);
        assertTrue(clicks.isEmpty());
        // The row view is taken before the tap so the click can be checked against the same view
        // object.
        View row = list().getChildAt(1);
        tap(1);
        assertEquals(Arrays.asList(row, 1), clicks);
    }

    // base 1024 is shown in the lists' rows
    @Test
    public void byteCountInBaseOf1000() {
        assertEquals("999 B", utility.humanReadableByteCount(999, true));
        // 1500 gives exp = 1, because log(1500)/log(1000) ≈ 1.06, so the value shown is 1500 /
        // 1000 = 1.5 with prefix k.
        assertEquals("1.5 kB", utility.humanReadableByteCount(1500, true));
    }
}
