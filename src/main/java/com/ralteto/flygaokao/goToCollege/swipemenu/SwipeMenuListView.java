package com.ralteto.flygaokao.goToCollege.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView holding the listener for swipe-menu button taps (row position, menu, button index).
 * No screen attaches a SwipeMenuCreator to it, so no row shows a menu.
 */
public class SwipeMenuListView extends ListView {
    private OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }
}
