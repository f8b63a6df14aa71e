package com.renvinix.yaodongli.app.customView.ui.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a width in pixels and an icon.
 */
public class SwipeMenuItem {
	private Context context;
	private Drawable background;
	/**
	 * Used as the button's layout width in pixels; left at 0, the button takes no space.
	 */
	private int width;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		// Resolved at once from the context's resources, while the background is set as a
		// Drawable.
		this.icon = context.getResources().getDrawable(resId);
	}
}
