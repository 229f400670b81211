/*
 * Draws a title on top and a bottom bar over the FrameLayout's space: play/pause,
 * position/duration text and a fullscreen toggle, all acting on the UniversalVideoView given to
 * setMediaPlayer. update() redraws the whole bar from the player's state. It runs on build, on
 * setMediaPlayer, from the player's start, pause and setFullscreen, and from a self-reposting
 * ticker that lives between attach and detach.
 */
package com.ralteto.flygaokao.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Controls laid over a UniversalVideoView: the title on top; play/pause, position and the
 * fullscreen switch at the bottom. The position is refreshed every second while shown.
 */
public class UniversalMediaController extends FrameLayout {
    /**
     * Null until setMediaPlayer; the click handlers and update() check it, so the controls can
     * exist before a player is attached.
     */
    private UniversalVideoView player;
    private TextView title;
    private ImageButton playPause;
    private TextView time;
    private TextView scale;

    public UniversalMediaController(Context context) {
        super(context);
        build(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        playPause = new ImageButton(context);
        playPause.setBackgroundColor(Color.TRANSPARENT);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is not changed here; UniversalVideoView.start and pause call update()
                // on their controller, which flips it at once.
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
        });
        bar.addView(playPause);
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the time text all spare width, pushing the fullscreen toggle
        // to the right end.
        bar.addView(time, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        scale = new TextView(context);
        scale.setTextColor(Color.WHITE);
        scale.setPadding(16, 0, 16, 0);
        scale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // Toggling goes through the player, which requests the orientation and calls
                    // update() to relabel this text.
                    player.setFullscreen(!player.isFullscreen());
                }
            }
        });
        bar.addView(scale);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        update();
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
        update();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Shows the player's state: play or pause icon, position/duration, fullscreen switch. */
    void update() {
        boolean playing = player != null && player.isPlaying();
        playPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        int position = player == null ? 0 : player.getCurrentPosition();
        // A negative duration is clamped so it shows as 00:00 rather than a minus value.
        int duration = player == null ? 0 : Math.max(0, player.getDuration());
        time.setText(format(position) + "/" + format(duration));
        scale.setText(player != null && player.isFullscreen() ? "退出全屏" : "全屏");
    }

    private static String format(int ms) {
        // Integer division drops the milliseconds and minutes are not wrapped into hours: 125000
        // ms gives "02:05", 3725000 ms gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Reposts itself after each run, so refreshes continue until onDetachedFromWindow removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
