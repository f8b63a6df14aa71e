/*
 * Keeps the coupon tab headers in step with the ViewPager: on each page selection, the tab at that
 * index turns green with its underline shown, and every other tab turns gray with its underline
 * hidden.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

/**
 * ViewPager变化事件监听器
 */
class CouponPageChangeListener implements ViewPager.OnPageChangeListener {

	final CouponActivity activity;
	
	CouponPageChangeListener(CouponActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1,
			int arg2) {}
	
	@Override
	public void onPageSelected(int arg0) {
		// The count comes from tabLayoutIds, so tabTextIds and tabViewIds need at least that many
		// entries in page order.
		int mSize = activity.tabLayoutIds.length;
		for (int i = 0; i < mSize; i++) {
			TextView tmpTxt = (TextView)activity.findViewById(activity.tabTextIds[i]);
			View tmpLine = activity.findViewById(activity.tabViewIds[i]);
			// Example: selecting page 1 of three highlights tab 1 and grays tabs 0 and 2.
			if (i == arg0) {
				tmpTxt.setTextColor(activity.getResources().getColor(R.color.green_normal));
				tmpLine.setVisibility(View.VISIBLE);
			} else {
				tmpTxt.setTextColor(Color.GRAY);
				tmpLine.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

}
