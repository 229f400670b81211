/*
 * Colours the status bar for one activity. The constructor reads the window's translucent-status
 * flag once: if it is set, a tagged view is found or added at the top of the decor view, and
 * enabling then shows it and pads the content by its height. Without the flag there is no view,
 * and colours go to the window's own status bar colour.
 */
package com.ralteto.flygaokao;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar. With a translucent status bar a coloured view is laid under it at the top
 * of the window (one per window, shared by every manager of that activity), and the content starts
 * below it; otherwise the window's own status bar colour is set.
 */
public class SystemBarTintManager {
    private static final String TINT_TAG = "status_bar_tint";
    private final Activity activity;
    private View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        // Checked only here, so a translucent flag set on the window after construction is not
        // seen by this manager.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            ViewGroup decor = (ViewGroup) window.getDecorView();
            // Looking the view up by tag lets a second manager on the same window reuse the first
            // one's view instead of stacking another.
            statusBarTintView = decor.findViewWithTag(TINT_TAG);
            if (statusBarTintView == null) {
                statusBarTintView = new View(activity);
                statusBarTintView.setTag(TINT_TAG);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                params.gravity = Gravity.TOP;
                // Hidden until setStatusBarTintEnabled(true), so merely building a manager changes
                // nothing on screen.
                statusBarTintView.setVisibility(View.GONE);
                decor.addView(statusBarTintView, params);
            }
        }
    }

    private int getStatusBarHeight() {
        // Falls back to 0 when the platform has no status_bar_height resource, so the tint view
        // and padding collapse to nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (statusBarTintView != null) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // Padding the content by the bar height keeps it from starting under the tint view;
            // disabling sets the top padding back to 0.
            activity.findViewById(android.R.id.content).setPadding(0, enabled ? getStatusBarHeight() : 0, 0, 0);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        } else if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundResource(res);
        } else if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        }
    }
}
