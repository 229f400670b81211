/*
 * Keeps one shared scroll state, currentItem plus a pixel scrollingOffset, which drags, flings,
 * taps and the settle animation all change through doScroll. onTouchEvent feeds a GestureDetector:
 * drags call doScroll directly, while flings and taps start the Scroller and post the animator.
 * The animator turns Scroller positions into deltas and, once motion stops, runs a single justify
 * scroll to the nearest row. Scroll start and finish are each reported once per gesture through
 * scrollingPerformed.
 */
package com.ralteto.flygaokao.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical text wheel: the middle row is the current item. Dragging and flinging scroll it, a
 * tap on another row scrolls that row to the middle, and it always settles on a whole row.
 * Subclasses in other packages supply their own adapter and listener types through the
 * protected hooks.
 */
public class WheelView extends View {
    private static final int SCROLL_DURATION = 300;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Rows shown at once; the measured height is this many rows, and onDraw draws extra rows for
     * partly scrolled edges.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    /**
     * Set by setTextSize to twice the text size and never below 1, since doScroll and taps divide
     * by it.
     */
    private int itemHeight;
    /** Pixels the rows are shifted from rest; positive shows earlier items. */
    private int scrollingOffset;
    /**
     * True from the first movement of a gesture until the animator finishes, so listeners get one
     * start and one finish.
     */
    private boolean scrollingPerformed;
    /**
     * Marks that the snap-to-row scroll is running, so it is started only once per settle.
     */
    private boolean justifying;
    /**
     * Last Scroller y read by the animator; reset to 0 whenever a new Scroller run starting at 0
     * begins.
     */
    private int lastScrollY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        paint.setTextAlign(Paint.Align.CENTER);
        // The default text is 18sp, e.g. 36 px at density 2, giving 72 px rows.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        dataChanged();
    }

    /** Number of rows; subclasses with their own adapter type override this and itemText. */
    protected int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected String itemText(int index) {
        return adapter.getItem(index);
    }

    /** Call after the rows change: keeps the current item in range and redraws. */
    protected void dataChanged() {
        int count = itemsCount();
        if (currentItem >= count) {
            // With no rows the current item becomes 0; the offset is dropped so the new rows start
            // at rest.
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrolling(boolean started) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** A tap on a row; the wheel then scrolls that row to the middle. */
    protected void notifyClicked(int index) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. A change tells the
     * changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Floor modulo maps negatives into range: index -1 with 12 rows gives ((-1 % 12) + 12)
            // % 12 = 11.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            // Listeners are told after the new item and zero offset are stored, so they read the
            // new state.
            notifyChanged(old, index);
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text shown after every item, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Text size in pixels; a row is twice as high. */
    public void setTextSize(int size) {
        paint.setTextSize(size);
        itemHeight = Math.max(1, size * 2);
        requestLayout();
        invalidate();
    }

    private String textAt(int index) {
        String text = itemText(index);
        return (text == null ? "" : text) + (label == null ? "" : label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widest = 0;
        int count = itemsCount();
        // At most the first 200 rows are measured for width.
        for (int i = 0; i < count && i < 200; i++) {
            widest = Math.max(widest, (int) paint.measureText(textAt(i)));
        }
        // Adds one text size of horizontal margin to the widest row; height is visibleItems rows,
        // e.g. 5 × 72 = 360 px plus padding.
        int width = widest + (int) paint.getTextSize() + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(2);
        // Two divider lines mark the middle row's band, one row high around the centre.
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from a row's centre to the text baseline that centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // With 5 visible rows half is 3, so rows -3 to 3 around the current item are drawn to
        // cover rows sliding in.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = cy + i * itemHeight + scrollingOffset;
            // Rows fade with distance from the centre, from alpha 255 at the centre down to about
            // 76 at the top or bottom edge; the row within half a row of the centre is drawn
            // darker.
            float distance = Math.min(1f, Math.abs(y - cy) / Math.max(1f, cy));
            paint.setColor(Math.abs(y - cy) < itemHeight / 2f ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(textAt(index), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel is disabled or empty, so nothing below reacts to
        // them.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parent scroll containers from taking over a vertical drag that starts on the
            // wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            // A drag ended without a fling: settle on the nearest row.
            postOnAnimation(animator);
        }
        return true;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            notifyScrolling(true);
        }
    }

    /** Moves the rows by delta pixels, changing the current item for each whole row passed. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero: with 72 px rows, offset 100 gives rows 1 and
        // leaves 28, and offset -100 gives rows -1 and leaves -28.
        int rows = scrollingOffset / itemHeight;
        int pos = currentItem - rows;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            rows = currentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = currentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem resets scrollingOffset to 0, so the offset is saved first and then
        // reduced by the rows moved.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - rows * itemHeight;
        // At a non-cyclic end, pulling past the first or last row is dropped and any fling is
        // stopped.
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            if (running) {
                int y = scroller.getCurrY();
                // The Scroller reports an absolute y, so only the change since the last frame is
                // passed to doScroll.
                int delta = y - lastScrollY;
                lastScrollY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
                return;
            }
            // After motion ends, an offset of more than 1 px is snapped to the nearest row: with
            // 72 px rows, offset 50 moves +22 to the next row and offset 20 moves -20 back.
            if (!justifying && Math.abs(scrollingOffset) > 1) {
                justifying = true;
                lastScrollY = 0;
                int delta;
                if (scrollingOffset > itemHeight / 2) {
                    delta = itemHeight - scrollingOffset;
                } else if (scrollingOffset < -itemHeight / 2) {
                    delta = -itemHeight - scrollingOffset;
                } else {
                    delta = -scrollingOffset;
                }
                scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
                postOnAnimation(this);
                return;
            }
            justifying = false;
            // Any offset left after the settle, such as a 1 px remainder, is cleared without
            // animation.
            if (scrollingOffset != 0) {
                scrollingOffset = 0;
                invalidate();
            }
            if (scrollingPerformed) {
                scrollingPerformed = false;
                notifyScrolling(false);
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch catches the wheel mid-fling or mid-settle and allows a fresh settle after
            // release.
            scroller.forceFinished(true);
            removeCallbacks(animator);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the current y, so it is negated: dragging down
            // gives a positive delta that shows earlier rows.
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // Flings start at 0 with effectively unbounded limits; doScroll stops them at
            // non-cyclic ends.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            postOnAnimation(animator);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Rows from the centre to the tap, rounded: with height 360, 72 px rows and a tap at y
            // 260, round(80 / 72) = 1, so the next item scrolls up by 72 px.
            int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
            int count = itemsCount();
            int target = currentItem + rows;
            if (cyclic) {
                target = ((target % count) + count) % count;
            }
            // On a non-cyclic wheel, taps beyond the first or last row are ignored.
            if (target >= 0 && target < count) {
                notifyClicked(target);
                if (rows != 0) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.startScroll(0, 0, 0, -rows * itemHeight, SCROLL_DURATION);
                }
            }
            // onDown stopped any scroll, so the wheel settles on a whole row from here too.
            postOnAnimation(animator);
            return true;
        }
    };
}
