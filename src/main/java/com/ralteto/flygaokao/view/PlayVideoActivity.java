/*
 * Plays the video named by the url intent extra in a black frame, with a spinner centred over the
 * video until the player is prepared. Once prepared, the spinner is hidden and playback starts; an
 * error shows a toast and closes the activity.
 */
package com.ralteto.flygaokao.view;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * Full-screen player for the video at extra "url" (a web address or a local path), with the
 * standard play controls. It closes on a play error or when there is no url.
 */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = getIntent().getStringExtra("url");
        // Also catches a missing extra, since getStringExtra returns null then; the return skips
        // building the player.
        if (TextUtils.isEmpty(url)) {
            ToastMessage.getInstance().showToast(this, "视频地址为空");
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final ProgressBar loading = new ProgressBar(this);
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // Adds the standard play, pause and seek controls, which appear when the video is touched.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastMessage.getInstance().showToast(PlayVideoActivity.this, "无法播放该视频");
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // Set last, after both listeners, so the prepared and error callbacks are in place when
        // loading starts.
        videoView.setVideoPath(url);
    }
}
