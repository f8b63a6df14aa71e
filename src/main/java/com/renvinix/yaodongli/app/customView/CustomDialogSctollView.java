/*
 * A ScrollView whose measured height is capped at 400 pixels.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomDialogSctollView extends ScrollView {

	public CustomDialogSctollView(Context context) {
		super(context);
	}

	public CustomDialogSctollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 带样式的
	 */
	public CustomDialogSctollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	// 高度最多为400像素
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded and replaced with an at-most 400 pixel limit. The
		// view therefore shrinks to fit shorter content and scrolls anything taller, whatever room
		// the parent offers.
		heightMeasureSpec = MeasureSpec
				.makeMeasureSpec(400, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
