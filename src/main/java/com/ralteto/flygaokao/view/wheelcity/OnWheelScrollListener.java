package com.ralteto.flygaokao.view.wheelcity;

/**
 * Wheel scrolled listener interface.
 * 车轮滚动侦听器接口。
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 每当滚轴开始滚动回调的方法
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 每当回调的方法被调用时，滚动是否结束。
	 * @param wheel
	 *            the wheel view 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
