package com.ralteto.flygaokao.view.wheelview;

/**
 * 车轮滚动侦听器接口。
 */
public interface OnWheelScrollListener {
	/**
	 * 每当滚轴开始滚动回调的方法
	 * @param wheel 滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 每当回调的方法被调用时，滚动是否结束。
	 * @param wheel 滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
