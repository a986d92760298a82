/*
 * Plays a video full screen. play() puts one file path into the Intent, and onCreate places a
 * VideoView inside a FrameLayout built in code, attaches media controls and starts playback.
 */
package com.zenreria.zdzq.activty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Plays one video file full screen.
 */
public class SimplePlayer extends AppCompatActivity {
    private static final String EXTRA_PATH = "path";

    public static void play(Activity activity, String path, ArrayList<String> paths) {
        Intent intent = new Intent(activity, SimplePlayer.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // With no path there is nothing to play, so the screen closes before any content view is
        // set.
        if (path == null) {
            finish();
            return;
        }
        VideoView video = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        // MATCH_PARENT on both axes makes the video fill the whole window.
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(path);
        video.start();
    }
}
