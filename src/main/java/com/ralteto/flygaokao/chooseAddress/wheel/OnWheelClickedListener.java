/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.ralteto.flygaokao.chooseAddress.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
