/*
 * Keeps one list of page views backing a ViewsAdapter and one list of dot ImageViews, both rebuilt
 * by setData. A page-change listener maps the copy pages of cycle mode to their real pages, lights
 * the matching dot, and at idle snaps the pager there without animation. A Handler runnable,
 * restarted by setWheel, setTime and attach and removed on detach, advances one page per period
 * unless a drag is in progress or just ended. setmViewPagerDuration swaps the pager's private
 * scroller by reflection to set the length of animated turns.
 */
package com.ralteto.flygaokao.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ralteto.flygaokao.R;
import com.ralteto.flygaokao.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of the given image views with a row of dots. In cycle mode the
 * views hold a copy of the last image first and of the first image last (C,A,B,C,A); reaching a
 * copy jumps to the real page, so the pages go round. With wheel on it turns the page every
 * setTime ms, waiting while the user is dragging. Clicks report the ViewPager page index.
 */
public class AutoViewPager extends FrameLayout {

    /**
     * position is the ViewPager's current item, so in cycle mode the first real image reports 1.
     */
    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    private final List<ImageView> views = new ArrayList<ImageView>();
    private ImageCycleViewListener listener;
    private BaseActivity activity;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * True from the start of a user drag until the pager settles.
     */
    private boolean dragging;
    private int time = 5000;
    private int currentPosition;
    /**
     * uptimeMillis when the last user drag settled; 0 until then, so it does not hold back the
     * first tick.
     */
    private long releaseTime;
    private final Handler handler = new Handler();

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop; only restartWheel starts it again.
            if (!isWheel || views.size() <= 1 || (activity != null && activity.isFinishing())) {
                return;
            }
            // With time 5000 a turn needs 4500 ms since the last drag ended; the 500 ms slack lets
            // a tick arriving just under one period after a release still turn.
            if (!dragging && SystemClock.uptimeMillis() - releaseTime >= time - 500) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page it goes to 0; in cycle mode the page after the last real one
                // is a copy, which the idle snap then replaces.
                viewPager.setCurrentItem(next < views.size() ? next : 0, true);
            }
            handler.postDelayed(this, time);
        }
    };

    public AutoViewPager(Context context) {
        this(context, null);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int last = views.size() - 1;
                currentPosition = position;
                // Needs at least three views; with C,A,B,C,A (last 4), page 0 maps to 3 and page 4
                // maps to 1.
                if (isCycle && last > 1) {
                    if (position == 0) {
                        currentPosition = last - 1;
                    } else if (position == last) {
                        currentPosition = 1;
                    }
                }
                // Cycle pages start at 1, so the dot index is one less.
                showIndicator(isCycle ? currentPosition - 1 : currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Only user drags set releaseTime, so wheel turns never delay the next tick.
                    if (dragging) {
                        releaseTime = SystemClock.uptimeMillis();
                    }
                    dragging = false;
                    // Jumps from a copy to its real page once the animation has stopped, so the
                    // jump is not seen.
                    if (viewPager.getCurrentItem() != currentPosition) {
                        viewPager.setCurrentItem(currentPosition, false);
                    }
                }
            }
        });
    }

    /** The carousel stops once this activity is finishing. */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /** Call before setData: whether views carry the two copy pages. */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * @param data the real items, one dot each
     */
    public void setData(List<ImageView> views, List<?> data, ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.listener = listener;
        indicatorLayout.removeAllViews();
        indicators.clear();
        // Without data, cycle mode leaves out the two copies: five views give three dots.
        int dots = data != null ? data.size() : (isCycle ? views.size() - 2 : views.size());
        for (int i = 0; i < dots; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        viewPager.setAdapter(new ViewsAdapter());
        // Cycle mode starts on the first real page, index 1.
        currentPosition = isCycle && views.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentPosition, false);
        showIndicator(0);
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        restartWheel();
    }

    /** Milliseconds between automatic page turns. */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    public void setIndicatorCenter() {
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(lp);
    }

    public void hideIndicator() {
        indicatorLayout.setVisibility(View.GONE);
    }

    /** Duration in ms of an animated page turn. */
    public void setmViewPagerDuration(final int duration) {
        try {
            // Reads ViewPager's private mScroller field by reflection and replaces the scroller it
            // holds.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration ViewPager asks for is dropped and the captured one is used for
                    // every scroll.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // The pager keeps its own duration.
        }
    }

    private void restartWheel() {
        // Removing first keeps repeated calls from stacking several tickers on the handler.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(wheelRunnable);
        super.onDetachedFromWindow();
    }

    private void showIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == selected ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
        }
    }

    private int dp(int value) {
        // Truncated: 8 dp at density 1.5 gives 12 px, and 3 dp gives 4.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ViewsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView view = views.get(position);
            // A view can have only one parent, so a page still held by an earlier container is
            // removed before it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // A fresh listener is set each time the page is instantiated; it reads listener at
            // click time, so a null listener means clicks do nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(viewPager.getCurrentItem(), v);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
