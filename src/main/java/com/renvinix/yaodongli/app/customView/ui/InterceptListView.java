package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Full-height ListView used inside a row of another list. It intercepts the touches of its rows
 * and does not consume them, so a tap reaches the enclosing row.
 */
public class InterceptListView extends IncludeListView {

	public InterceptListView(Context context) {
		super(context);
	}

	public InterceptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting means no row receives touches, and ListView's own item clicks never
		// fire.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false hands every touch to the parent.
		return false;
	}
}
