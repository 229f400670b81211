/*
 * Callback that is handed a SwipeMenu to fill in through create.
 */
package com.ralteto.flygaokao.goToCollege.swipemenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
