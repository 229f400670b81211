/*
 * Contract for a wheel's text items: text by index, item count and maximum length.
 */
package com.ralteto.flygaokao.view.wheelview;

public interface WheelAdapter {
		//得到车上项目文本，在指定索引（从0开始）。
		String getItem(int index);
		
		//得到车上项目数
		int getItemsCount();
		
		//最大项目轮的长度
		int getMaximumLength();
}
