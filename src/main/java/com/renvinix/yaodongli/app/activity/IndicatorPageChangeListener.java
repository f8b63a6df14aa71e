/*
 * Keeps the start screen's indicator dots in step with the ViewPager. On each page selection, the
 * dot at the selected index turns green and every other dot turns gray.
 */
package com.renvinix.yaodongli.app.activity;

import android.support.v4.view.ViewPager;

import com.renvinix.yaogeili.R;

class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener{

	final StartActivity activity;
	
	IndicatorPageChangeListener(StartActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The interface requires both scroll callbacks; they are left empty because only page
	 * selection matters here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Loops over listFragment, so llPoints needs at least as many children as there are
		// fragments.
		for (int i = 0; i < activity.listFragment.size(); i++) {
			if (i == position) {
				activity.llPoints.getChildAt(i).setBackgroundResource(R.drawable.indicator_green);
			} else {
				activity.llPoints.getChildAt(i).setBackgroundResource(R.drawable.indicator_gray);
			}
		}
	}
}
