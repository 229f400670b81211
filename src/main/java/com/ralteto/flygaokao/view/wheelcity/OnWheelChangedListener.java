package com.ralteto.flygaokao.view.wheelcity;

/**
 * Takes the wheelcity WheelView, so it is not interchangeable with the wheelview package's
 * listener.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当前元素改变后调用的回调方法
     * @param wheel the wheel view whose state has changed 其状态已改变的车轮视图
     * @param oldValue the old value of current item 以往价值的当前物品
     * @param newValue the new value of current item 当前价值的新项目
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
