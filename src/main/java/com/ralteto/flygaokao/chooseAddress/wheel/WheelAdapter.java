/*
 * Text-based wheel data source: item count, item string by index, and a maximum length.
 */
package com.ralteto.flygaokao.chooseAddress.wheel;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
