/*
 * Callback for a position change and for a day, time and group choice.
 */
package com.renvinix.yaodongli.app.callback;

public interface IntPairCallback {

	void onSelected(int previousSelected, int position);
	
	void onTimeSelected(int day, int time, int groupPosition);
}
