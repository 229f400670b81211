package com.ralteto.flygaokao.view.wheelcity;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
    /**
     * Gets wheel item text
     * @param index the item index
     * @return the wheel item text
     * 得到车上项目文本，在指定索引（从0开始）。
     */
    String getItem(int index);

    /**
     * Gets count of items in wheel
     * @return the count of wheel items
     * 得到车上项目数
     */
    int getItemsCount();

    /**
     * Gets maximum item length of wheel 最大项目轮的长度
     * @return the maximum length of wheel items 的最大长度的车轮项目
     */
    int getMaximumLength();
}
