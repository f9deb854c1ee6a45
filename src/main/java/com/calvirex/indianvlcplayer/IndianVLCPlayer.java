/*
 * Plays one video from a list passed in the starting intent and steps through that list with the
 * media controller's next and previous buttons. video_index holds the current position, and every
 * change goes through playVideo, which checks the bounds before updating it.
 */
package com.calvirex.indianvlcplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calvirex.OtherClass.VideoData;

import java.util.List;

/**
 * Plays video_list[video_index] of the "video_info" bundle; the controller's next and previous
 * buttons move along the list.
 */
public class IndianVLCPlayer extends Activity {

    private VideoView videoView;
    /**
     * Package-private rather than private, so code in the same package can reach the controller's
     * buttons.
     */
    MediaController media_controller;
    private List<VideoData> video_list;
    private int video_index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoview_player);
        Bundle video_info = getIntent().getBundleExtra("video_info");
        video_list = (List<VideoData>) video_info.getSerializable("video_list");

        media_controller = new MediaController(this);
        media_controller.setAnchorView(videoView);
        // The first listener belongs to the controller's next button and moves forward; the second
        // belongs to previous and moves back.
        media_controller.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(video_index + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(video_index - 1);
            }
        });
        videoView.setMediaController(media_controller);
        playVideo(video_info.getInt("video_index"));
    }

    /**
     * plays the video at index; nothing past either end of the list
     */
    private void playVideo(int index) {
        // Out-of-range steps are ignored, so pressing next on the last video leaves it playing and
        // video_index unchanged.
        if (index >= 0 && index < video_list.size()) {
            video_index = index;
            videoView.setVideoPath(video_list.get(index).getData());
            videoView.start();
        }
    }
}
