package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView placed inside a ScrollView: it measures every row and takes their full height, so it
 * never scrolls by itself.
 */
public class IncludeListView extends ListView {

	public IncludeListView(Context context) {
		super(context);
	}

	public IncludeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IncludeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold makes the list measure all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height is expanded. All rows are measured and laid out at once, so every row
		// view exists at the same time.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
