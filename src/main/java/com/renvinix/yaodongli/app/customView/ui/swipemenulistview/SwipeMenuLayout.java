/*
 * Holds one row as two children: the adapter's content view at the row's full width, and a
 * horizontal strip of buttons built from the menu items, placed just past the right edge. swipe
 * stores an offset clamped to the strip's measured width and requests a layout. onLayout then
 * moves both children left by that offset, so the strip slides into view. Button taps go back to
 * the list view with the button's index.
 */
package com.renvinix.yaodongli.app.customView.ui.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of the list: the adapter's view with the menu buttons laid out to its right. Swiping
 * shifts both to the left by the swipe distance, up to the width of the menu.
 */
class SwipeMenuLayout extends ViewGroup {
	private View contentView;
	private LinearLayout menuView;
	private SwipeMenu menu;
	private int position;
	/**
	 * Pixels the row is shifted left: 0 is closed and anything above 0 counts as open.
	 */
	private int swipeOffset;

	SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
		super(context);
		this.contentView = contentView;
		this.menu = menu;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			LinearLayout itemView = new LinearLayout(context);
			itemView.setGravity(android.view.Gravity.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView iconView = new ImageView(context);
				iconView.setImageDrawable(item.getIcon());
				itemView.addView(iconView);
			}
			// Copied into a final local so each button's listener reports its own index.
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			// Each button is as wide as its item's width and as tall as the row.
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		addView(contentView);
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	int getMenuWidth() {
		// Measured width, so it is 0 before the first measure pass and swipe then clamps any
		// offset to 0.
		return menuView.getMeasuredWidth();
	}

	boolean isOpen() {
		return swipeOffset > 0;
	}

	/**
	 * Shifts the row left by offset pixels, kept within 0 and the menu width.
	 */
	void swipe(int offset) {
		// With a menu width of 200, swipe(250) stores 200 and swipe(-30) stores 0.
		swipeOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		requestLayout();
	}

	int getSwipeOffset() {
		return swipeOffset;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = contentView.getMeasuredHeight();
		// Unlimited width lets the strip take the sum of its buttons' widths; its height is forced
		// to the content's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		// With width 480 and offset 120, the content spans -120 to 360 and the menu starts at 360.
		contentView.layout(-swipeOffset, 0, width - swipeOffset, contentView.getMeasuredHeight());
		menuView.layout(width - swipeOffset, 0, width - swipeOffset + menuView.getMeasuredWidth(),
				getMeasuredHeight());
	}
}
