/*
 * Collects the SwipeMenuItem buttons for one row in insertion order, along with the context used
 * to build them.
 */
package com.ralteto.flygaokao.goToCollege.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SwipeMenuCreator puts behind one list row, in order.
 */
public class SwipeMenu {
    private final Context context;
    /**
     * getMenuItems returns this list itself, so callers see and can change the live items;
     * duplicates are kept.
     */
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
