/*
 * Pull-to-refresh container. It lays out the first child plus a header above it and a footer below
 * it, all shifted by offset. dispatchTouchEvent turns vertical drags into changes of offset once
 * the content allows a pull, and cancels the child's own gesture when the pull takes over. On
 * release, release() either starts a refresh or load, calling the listener and pinning the header
 * or footer open, or calls close(). refreshFinish and loadmoreFinish switch to DONE, show the
 * outcome, and close after 1000 ms. Touches bypass the pull logic while refreshing, loading or
 * done.
 */
package com.ralteto.flygaokao.pullablelayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps one content view (from the layout). Pulling it down past the header's height and letting go
 * refreshes; pulling it up past the footer's height loads more. The listener's work ends with
 * refreshFinish / loadmoreFinish (SUCCEED or FAIL), which shows the outcome briefly and closes.
 * A content view that is Pullable decides when a pull may start; a list may be pulled down at its
 * top and up at its bottom.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Public outcome codes for refreshFinish and loadmoreFinish. Any value other than SUCCEED
     * shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    /**
     * Internal states. PULLING means a drag is under way, REFRESHING and LOADING wait for the
     * caller, and DONE shows the outcome until the delayed close.
     */
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING = 3;
    private static final int DONE = 4;

    private OnRefreshListener listener;
    private TextView header;
    private TextView footer;
    private View content;
    private int state = IDLE;
    /** Content offset: above 0 pulled down, below 0 pulled up. */
    private float offset;
    private float lastY;
    /**
     * True only while the current gesture has taken over the content and offset is not 0.
     */
    private boolean pulling;
    /**
     * Main-looper handler, so the delayed close runs on the UI thread even if a finish method is
     * called from elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the child from the layout XML. Header and footer are added after it, so
        // they become children 1 and 2.
        content = getChildAt(0);
        // 16 dp converted to pixels. For example, density 2 gives 32 px of padding above and below
        // the label.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pad, 0, pad);
        header.setText("下拉刷新");
        addView(header);
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText("上拉加载更多");
        addView(footer);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no child in the layout, there is no content, header or footer to place, so the
        // RelativeLayout's own layout is used.
        if (content == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int width = r - l;
        // Header sits directly above the content and footer directly below it. For example, with
        // offset 80 and header height 64, the header spans 16 to 80 and the content starts at 80.
        int top = (int) offset;
        content.layout(0, top, width, top + content.getMeasuredHeight());
        header.layout(0, top - header.getMeasuredHeight(), width, top);
        int bottom = top + content.getMeasuredHeight();
        footer.layout(0, bottom, width, bottom + footer.getMeasuredHeight());
    }

    private boolean canPullDown() {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list may always be pulled. Otherwise the first item must be visible and its
            // top not cut off.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
        }
        // A plain view can be pulled down only when it is not scrolled, and never up (see
        // canPullUp).
        return content.getScrollY() == 0;
    }

    private boolean canPullUp() {
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int count = list.getChildCount();
            return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                    && list.getChildAt(count - 1).getBottom() <= list.getHeight());
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While refreshing, loading or showing the outcome, events pass straight to the children.
        // The content scrolls normally and no new pull can start.
        if (content == null || state == REFRESHING || state == LOADING || state == DONE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement, which gives the pull resistance. A 100 px drag moves
                // the content 50 px.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // Once a pull is running it follows the finger whatever canPullDown or canPullUp
                // now say.
                if (pulling || (dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
                    if (!pulling) {
                        // On the first move of a pull the child gets ACTION_CANCEL, so it drops
                        // its own press or scroll before the layout keeps the events.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The direction comes from the offset's current sign. Pushing a down-pull back
                    // up stops at 0 rather than turning into an up-pull in the same motion.
                    boolean down = offset > 0 || (offset == 0 && dy > 0);
                    offset = down ? Math.max(0, offset + dy) : Math.min(0, offset + dy);
                    // Reaching 0 ends the pull. The next move checks canPullDown or canPullUp
                    // again and passes the event to the child.
                    pulling = offset != 0;
                    state = pulling ? PULLING : IDLE;
                    // Each label flips to its release text once the pull reaches the header's or
                    // footer's height.
                    header.setText(offset >= header.getHeight() ? "释放立即刷新" : "下拉刷新");
                    footer.setText(-offset >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                    if (pulling) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a pull consumes the event, so the cancelled child never sees the release.
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Header height is the threshold. With a 64 px header, letting go at 70 starts a refresh
        // and snaps offset to 64. Letting go at 50 closes.
        if (offset > 0 && offset >= header.getHeight()) {
            state = REFRESHING;
            offset = header.getHeight();
            header.setText("正在刷新...");
            requestLayout();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (offset < 0 && -offset >= footer.getHeight()) {
            state = LOADING;
            offset = -footer.getHeight();
            footer.setText("正在加载...");
            requestLayout();
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            // A pull shorter than the header or footer just springs back.
            close();
        }
    }

    private void close() {
        state = IDLE;
        offset = 0;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        requestLayout();
    }

    private void finish(TextView view, String text) {
        // DONE blocks new pulls during the 1000 ms before close() resets the state and labels.
        state = DONE;
        view.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 1000);
    }

    /** Ends a refresh: SUCCEED or FAIL. */
    public void refreshFinish(int refreshResult) {
        // Ignored unless a refresh is running, so a late or repeated call does nothing. The same
        // holds for loadmoreFinish outside LOADING.
        if (state == REFRESHING) {
            finish(header, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
    }

    /** Ends a load-more: SUCCEED or FAIL. */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            finish(footer, refreshResult == SUCCEED ? "加载成功" : "加载失败");
        }
    }
}
