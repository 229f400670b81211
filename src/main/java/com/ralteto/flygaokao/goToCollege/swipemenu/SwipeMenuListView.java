/*
 * Wraps each row of an app adapter in a horizontal layout that holds the app's view with a menu
 * strip to its right, and slides that layout sideways by scrolling it. setAdapter gives the list a
 * RowAdapter, whose getView binds a recycled or new Row; each bind asks the creator for fresh
 * buttons. dispatchTouchEvent sees every gesture before the list does. Once a horizontal drag
 * passes the touch slop, it cancels the list's handling, scrolls the touched row itself, and snaps
 * the row open or shut on release. The shared field open tracks the row last opened, so a touch
 * anywhere else closes it first.
 */
package com.ralteto.flygaokao.goToCollege.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows carry the SwipeMenuCreator's buttons to their right, shown by a swipe left.
 * A tap on one closes the row and calls the OnMenuItemClickListener with the adapter position
 * (headers not counted), the row's menu and the button index. Rows a BaseSwipListAdapter refuses,
 * and all rows while no creator is set, get no menu.
 */
public class SwipeMenuListView extends ListView {
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Asked for buttons on every bind. While it is null, rows bind with empty menus and cannot be
     * swiped.
     */
    private SwipeMenuCreator menuCreator;
    /**
     * Coordinates of the last ACTION_DOWN; move distances are measured from here.
     */
    private float downX, downY;
    /**
     * The touched row's scroll offset when the finger went down, so dragging an open row continues
     * from its open position instead of jumping back to 0.
     */
    private int downScroll;
    /**
     * True once the current gesture has been claimed as a horizontal row drag; it is reset on each
     * down and on release.
     */
    private boolean swiping;
    /**
     * touched is the row under the current gesture if it has buttons, otherwise null; open is the
     * row last shown open, or null.
     */
    private Row touched, open;

    public interface OnMenuItemClickListener {
        /**
         * The boolean result is ignored by this list.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at each row's next bind; rows already on screen keep their current buttons
     * until the list rebinds them.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping is what gives rows their menus. A null adapter passes through unwrapped, so the
        // list can still be cleared. The list then holds the wrapper, not the app's adapter.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs ahead of the list's own touch handling, which is what lets it take over a
        // horizontal drag. Until swiping starts, every event falls through to super; after that,
        // moves and the release are consumed here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position, and subtracting the first visible
                // position turns it into a child index. Example: with first visible position 10, a
                // touch on position 12 gives child 2. Off any row it returns -1, giving a negative
                // index for which getChildAt returns null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                // Only a Row with at least one button can be swiped; headers, footers and rows
                // with empty menus leave touched null.
                touched = child instanceof Row && ((Row) child).menuView.getChildCount() > 0 ? (Row) child : null;
                // Any other open row closes on this down, including when the touch lands on no row
                // at all.
                if (open != null && open != touched) {
                    open.show(false);
                }
                // For an open row this is its menu width, e.g. 240, so the drag starts from there.
                downScroll = touched == null ? 0 : touched.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which opens the menu; a move right gives a
                // negative value and closes it.
                float dx = downX - ev.getX();
                // Claims the gesture only when horizontal travel beats vertical travel and exceeds
                // the system touch slop, so taps and vertical scrolling reach the list unchanged.
                if (!swiping && touched != null && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // From here on the gesture moves the row: the list and the row's views see it end.
                    swiping = true;
                    // A copy of this event turned into CANCEL makes the list drop its pressed
                    // state and any scroll it began. The copy is recycled because obtain takes it
                    // from a shared pool.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Clamps the scroll to between 0 and the menu width. Example: with a 240 px
                    // menu and a closed row (downScroll 0), a 300 px move left gives dx 300,
                    // clamped to 240. From open (240), a 100 px move right gives dx -100 and a
                    // scroll of 140.
                    touched.scrollTo(Math.max(0, Math.min(touched.menuView.getWidth(), downScroll + (int) dx)), 0);
                    // Consuming the move keeps the list from scrolling vertically during the drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a 240 px menu: a release at scroll 121 opens it (242 > 240); at 120
                // it closes (240 is not > 240).
                if (swiping) {
                    // The row settles open when more than half of its menu shows.
                    touched.show(touched.getScrollX() * 2 > touched.menuView.getWidth());
                    swiping = false;
                    // The release is consumed so this gesture produces no list click; the earlier
                    // CANCEL already ended the list's touch.
                    return true;
                }
                break;
        }
        // Taps, vertical scrolls and gestures on rows without buttons reach the list as normal.
        return super.dispatchTouchEvent(ev);
    }

    /** A list row: the app adapter's view at full width and, beyond its right edge, the menu. */
    private class Row extends LinearLayout implements OnClickListener {
        /**
         * Always the last child, because bind inserts the app's view at index 0, in front of it.
         */
        final LinearLayout menuView = new LinearLayout(getContext());
        /**
         * The app's view from the last bind, null before the first one. It is handed back to
         * getView as convertView so the app adapter can recycle it.
         */
        View content;
        /**
         * Adapter position from the last bind, reported to the click listener.
         */
        int position;
        /**
         * Rebuilt on each bind, so the listener always gets the menu for the row's current
         * position.
         */
        SwipeMenu menu;

        Row() {
            super(SwipeMenuListView.this.getContext());
            // The menu goes in first and the content view is later inserted before it, giving
            // content then menu from left to right.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Rebinds this row to a position: it refreshes the content through the app adapter, closes
         * the row, then rebuilds the buttons from a fresh SwipeMenu.
         */
        void bind(ListAdapter adapter, int position, ViewGroup parent) {
            View view = adapter.getView(position, content, parent);
            // The child is swapped only when the adapter returned a different view; a reused view
            // is already in place.
            if (view != content) {
                removeView(content);
                addView(content = view, 0);
            }
            this.position = position;
            // A recycled row may still be scrolled open from its previous position. Closing it
            // here stops a reused row from showing a menu that belonged to another item, and
            // clears open if it pointed at this row.
            show(false);
            menu = new SwipeMenu(getContext());
            // Buttons are added only when a creator is set and, for a BaseSwipListAdapter, only
            // when it allows this position; otherwise the menu stays empty and the row cannot be
            // swiped.
            if (menuCreator != null && (!(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position))) {
                menuCreator.create(menu);
            }
            // Old buttons are dropped every time, so they never pile up across rebinds.
            menuView.removeAllViews();
            for (SwipeMenuItem item : menu.getMenuItems()) {
                TextView button = new TextView(getContext());
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                // All buttons share this row as their listener. The index comes from the button's
                // place in menuView, which matches the item's place in the menu list.
                button.setOnClickListener(this);
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onClick(View button) {
            show(false);
            if (onMenuItemClickListener != null) {
                // indexOfChild gives the 0-based button index, e.g. 1 for the second button.
                onMenuItemClickListener.onMenuItemClick(position, menu, menuView.indexOfChild(button));
            }
        }

        /**
         * Opening scrolls by the full menu width and records this row as open. Closing scrolls
         * back to 0 and clears open only if it pointed at this row, so closing one row never loses
         * track of another open one.
         */
        void show(boolean shown) {
            scrollTo(shown ? menuView.getWidth() : 0, 0);
            if (shown || open == this) {
                open = shown ? this : null;
            }
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The app's view takes the list's width, the menu lines up after it.
            content.getLayoutParams().width = MeasureSpec.getSize(widthSpec);
            // Measuring with an UNSPECIFIED width lets the horizontal layout place the content at
            // its fixed width and the menu beyond it, instead of squeezing both into the list's
            // width.
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
            // Reports only the list's width, so the menu stays outside the row's visible bounds
            // until the row is scrolled.
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), getMeasuredHeight());
        }
    }

    /** Passes all to the app adapter, but puts each of its row views into a Row. */
    private class RowAdapter implements WrapperListAdapter {
        /**
         * The app's adapter; every method except getView forwards to it unchanged, so counts, ids,
         * view types and data-set observers all come from the app.
         */
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the list's recycled Row when one is offered, otherwise builds a new Row; the
            // row's old content then goes back to the app adapter as its own convertView.
            Row row = convertView instanceof Row ? (Row) convertView : new Row();
            row.bind(adapter, position, parent);
            return row;
        }

        /**
         * Lets code that holds the list's adapter reach the app's adapter.
         */
        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        /**
         * Forwarding view types keeps recycling sound: the list only hands back a Row of the same
         * type, so its content matches what the app adapter expects as convertView.
         */
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
