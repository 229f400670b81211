/*
 * Builds a black FrameLayout holding a VideoView with the platform MediaController and a corner
 * text toggle. The address and position to play are kept in two static fields shared by every
 * instance: onCreateView takes a new address from the arguments or reuses the stored one, then
 * seeks and starts, and onPause writes the position back. Which listener is set decides both the
 * toggle's label and what a click calls.
 */
package com.ralteto.flygaokao.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays the video at argument "string" with a "全屏" switch. Without arguments it goes on with the
 * last video from where it was left, so the full-screen player and the page continue one another.
 * The switch calls the FullVideoScreenListener (page) or the PartVideoScreenListener (full screen).
 */
public class VideoViewPlayVideo extends Fragment {
    /**
     * Static so a later instance, such as the full-screen one, sees the address and position saved
     * by an earlier one.
     */
    private static String lastUrl;
    private static int lastPosition;
    private VideoView videoView;
    private FullVideoScreenListener fullListener;
    private PartVideoScreenListener partListener;

    public interface FullVideoScreenListener {
        void fullScreen();
    }

    public interface PartVideoScreenListener {
        void partScreen();
    }

    public static VideoViewPlayVideo newInstance() {
        return new VideoViewPlayVideo();
    }

    /**
     * The two overloads fill separate fields; if both are set, the PartVideoScreenListener wins on
     * click.
     */
    public void setScreenListener(FullVideoScreenListener listener) {
        fullListener = listener;
    }

    public void setScreenListener(PartVideoScreenListener listener) {
        partListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(getActivity());
        videoView.setMediaController(new MediaController(getActivity()));
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView scale = new TextView(getActivity());
        scale.setTextColor(Color.WHITE);
        scale.setPadding(24, 24, 24, 24);
        // Read once here, so a listener set after the view exists changes clicks but not the
        // label.
        scale.setText(partListener != null ? "退出全屏" : "全屏");
        scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partListener != null) {
                    partListener.partScreen();
                } else if (fullListener != null) {
                    fullListener.fullScreen();
                }
            }
        });
        root.addView(scale, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        Bundle args = getArguments();
        if (args != null && args.getString("string") != null) {
            lastUrl = args.getString("string");
            // A new address resets the stored position to 0.
            lastPosition = 0;
        }
        if (lastUrl != null) {
            videoView.setVideoPath(lastUrl);
            // E.g. the page was paused at 42000 ms, so a full-screen instance created without
            // arguments resumes from 42000.
            videoView.seekTo(lastPosition);
            videoView.start();
        }
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when nothing was ever played, leaving the stored position as it was.
        if (videoView != null && lastUrl != null) {
            lastPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /** Stops playing and lets go of the player. */
    public void closeDestroy() {
        if (videoView != null) {
            // Does not clear lastUrl or lastPosition, so a later instance can still resume.
            videoView.stopPlayback();
        }
    }
}
