package com.ralteto.flygaokao.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only if the previous one it passed was at least
 * MIN_CLICK_DELAY ms ago, so a double tap does not open a screen or send a request twice.
 */
public abstract class NoRepeatClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            noRepeatClick(v);
        }
    }

    public abstract void noRepeatClick(View v);
}
