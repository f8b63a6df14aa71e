package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.renvinix.yaodongli.app.callback.BooleanCallback;

/**
 * ScrollView that tells its listener when the content has been scrolled to the bottom, so the
 * next page can be loaded.
 */
public class StickyScrollView extends ScrollView {
	private BooleanCallback scrollListener;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(BooleanCallback listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only a downward scroll that reaches the end of the single child counts.
		if (scrollListener != null && getChildCount() > 0 && t > oldt
				&& getChildAt(0).getBottom() <= getHeight() + t) {
			scrollListener.onResult(true);
		}
	}
}
