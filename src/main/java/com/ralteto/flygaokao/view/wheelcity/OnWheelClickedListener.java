package com.ralteto.flygaokao.view.wheelcity;

/**
 * Wheel clicked listener interface.
 * 轮单击侦听器接口。
 */
public interface OnWheelClickedListener {
	 /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
