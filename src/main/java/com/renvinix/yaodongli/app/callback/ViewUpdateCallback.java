/*
 * Callback for refreshing list rows: a title and content pair, one row, or a pair of rows with a
 * price.
 */
package com.renvinix.yaodongli.app.callback;

import android.widget.LinearLayout;
import android.widget.TextView;

public interface ViewUpdateCallback {

	void onTextUpdate(TextView titleView, TextView contentView, int position);
	
	void onRowUpdate(LinearLayout row, int position);
	
	void onRowsUpdate(LinearLayout prevRow, LinearLayout row, int position, Double price);
}
