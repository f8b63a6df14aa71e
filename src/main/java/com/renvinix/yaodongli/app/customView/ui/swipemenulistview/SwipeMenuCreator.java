package com.renvinix.yaodongli.app.customView.ui.swipemenulistview;

/**
 * Fills the menu of each row.
 */
public interface SwipeMenuCreator {

	/**
	 * Called once for each new row view; add the row's buttons to the menu here.
	 */
	void create(SwipeMenu menu);
}
