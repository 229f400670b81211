package com.ralteto.flygaokao.view.wheelview;

/**
 * 当前元素改变后的回调方法。
 * @param wheel 其状态已改变的车轮视图
 * @param oldValue 以往价值的当前物品
 * @param newValue 当前价值的新项目
 */
public interface OnWheelChangedListener {

	/**
	 * Takes the wheelview WheelView; listeners cannot be shared with the wheelcity package.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
