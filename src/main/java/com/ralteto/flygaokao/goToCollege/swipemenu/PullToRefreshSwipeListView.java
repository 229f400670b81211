/*
 * Plugs a SwipeMenuListView into the pull-to-refresh library as its refreshable view, and pulls
 * only vertically.
 */
package com.ralteto.flygaokao.goToCollege.swipemenu;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh wrapper around a SwipeMenuListView.
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes are passed through, so list attributes declared on this widget apply
        // to the inner SwipeMenuListView.
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        // Gives the inner list the platform list id, so lookups by android.R.id.list find it.
        listView.setId(android.R.id.list);
        return listView;
    }
}
