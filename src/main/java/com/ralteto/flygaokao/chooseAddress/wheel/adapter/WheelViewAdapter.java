/*
 * View-based wheel data source: builds an item view by index, possibly reusing convertView,
 * supplies an empty-item view, and lets observers subscribe to data-set changes.
 */
package com.ralteto.flygaokao.chooseAddress.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);
    int getItemsCount();
    View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
