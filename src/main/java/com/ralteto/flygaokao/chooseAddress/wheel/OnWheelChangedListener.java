/*
 * Callback reporting a change in a wheel's value, with both its old and new values.
 */
package com.ralteto.flygaokao.chooseAddress.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
