/*
 * BaseAdapter whose rows all allow swiping unless a subclass overrides getSwipEnableByPosition.
 */
package com.ralteto.flygaokao.goToCollege.swipemenu;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
