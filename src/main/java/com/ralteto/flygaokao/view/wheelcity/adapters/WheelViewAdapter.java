package com.ralteto.flygaokao.view.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * 转轮视图适配器接口。
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count 得到的项目计数
	 * 
	 * @return the count of wheel items 的车轮项目数
	 */
	int getItemsCount();

	/**
	 * Gets a view item.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to 父
	 *            这种观点将最终连接到的
	 * @return the wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get empty item.
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 *            这种观点将最终连接到的
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter. 的数据发生的更改时，所调用的一个观察者登记，由该适配器使用。
	 * 
	 * @param observer
	 *            the observer to be registered 了解到的
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via registerDataSetObserver. the observer to be unregistered。
	 * 
	 * @param observer
	 *            the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
