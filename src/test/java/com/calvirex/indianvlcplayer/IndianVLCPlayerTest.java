/*
 * Checks that the player starts at the tapped video and that the controller's buttons step along
 * the folder's list, stopping at its end.
 */
package com.calvirex.indianvlcplayer;

import android.content.res.Resources;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IndianVLCPlayerTest extends AppTest {

    @Test
    public void playsAlongTheList() throws Exception {
        video("Movies/a.mp4", 10, 1000, "320x240");
        video("Movies/b.mp4", 10, 1000, "320x240");
        video("Movies/c.mp4", 10, 1000, "320x240");
        start();
        // Movies is the only folder, so row 0 opens it and row 1 is b.mp4, which is index 1 of the
        // list.
        tap(0);
        tap(1);
        // The intent started by the list activity is replayed to build the player.
        IndianVLCPlayer player = Robolectric.buildActivity(IndianVLCPlayer.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.videoview_player);
        assertEquals(path("b"), shadowOf(videoView).getVideoPath());

        View next = player.media_controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        next.performClick();
        assertEquals(path("c"), shadowOf(videoView).getVideoPath());
        // c is the last video, so a second next keeps it playing.
        next.performClick();
        assertEquals(path("c"), shadowOf(videoView).getVideoPath());
        player.media_controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android")).performClick();
        assertEquals(path("b"), shadowOf(videoView).getVideoPath());
    }

    private String path(String name) {
        return storage.getRoot() + "/Movies/" + name + ".mp4";
    }
}
