/*
 * Callback pair marking the start and the end of a wheel scroll.
 */
package com.ralteto.flygaokao.chooseAddress.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
