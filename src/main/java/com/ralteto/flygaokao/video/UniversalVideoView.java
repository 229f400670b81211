/*
 * Extends VideoView so that playback changes also refresh a UniversalMediaController and notify a
 * VideoViewCallback. Listeners set at construction keep the MediaPlayer once it is prepared and
 * turn buffering info events into callback calls. start, pause and setFullscreen first do their
 * own work, then call the controller's update(), then the callback. setMediaController links both
 * ways, so the controller's buttons drive this view and this view redraws the controller.
 */
package com.ralteto.flygaokao.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports play, pause, buffering and fullscreen changes to a VideoViewCallback and
 * drives a UniversalMediaController. Fullscreen turns the screen to landscape.
 */
public class UniversalVideoView extends VideoView {
    private VideoViewCallback callback;
    private UniversalMediaController controller;
    /**
     * Set only in onPrepared, so onStart and onPause pass null until the video is prepared.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Only a flag plus an orientation request; this view does not resize itself.
     */
    private boolean fullscreen;

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context) {
        super(context);
        listen();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listen();
    }

    private void listen() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any other info code, or a missing callback, is ignored.
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                // false reports the event as not handled here.
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // Requires a non-null controller, which gets a back reference to this view.
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Landscape and callback onScaleChange(true), or back to portrait. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // With a non-Activity context no rotation is requested, but the flag, controller and
        // callback still change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (controller != null) {
            // Relabels the controller's fullscreen toggle before the callback runs.
            controller.update();
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    @Override
    public void start() {
        // super first, so the controller redraws from the new state.
        super.start();
        if (controller != null) {
            controller.update();
        }
        if (callback != null) {
            callback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.update();
        }
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
    }
}
