/*
 * Adapts the base wheelview.WheelView to this package's adapter and listener interfaces. It keeps
 * its own adapter and listener lists and overrides the base hooks, so the base's drawing,
 * scrolling and tap logic read rows from this adapter and report to these lists. Listeners added
 * through the base class's add methods are not called, because each notify override replaces the
 * base loop.
 */
package com.ralteto.flygaokao.view.wheelcity;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared text wheel fed by this package's WheelAdapter and reporting to this
 * package's listeners.
 */
public class WheelView extends com.ralteto.flygaokao.view.wheelview.WheelView {
    private WheelAdapter adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the base setAdapter, taking this package's WheelAdapter; dataChanged clamps
     * the current item and relayouts.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        dataChanged();
    }

    @Override
    protected int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String itemText(int index) {
        // The base only asks for indexes below itemsCount, so adapter is set whenever this runs.
        return adapter.getItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    @Override
    protected void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrolling(boolean started) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void notifyClicked(int index) {
        // Unlike the base, whose notifyClicked does nothing, taps are reported here with the
        // tapped index before the wheel scrolls to it.
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
    }
}
