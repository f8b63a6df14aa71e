package com.renvinix.yaodongli.app.activity;

import android.support.v4.view.ViewPager;

import com.renvinix.yaogeili.R;

/**
 * Keeps the banner looping and highlights the dot that matches the current page.
 */
class IntegralMallPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntegralMallActivity activity;

    IntegralMallPageChangeListener(IntegralMallActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.bannerData == null) {
            return;
        }
        // Pages 0 and size+1 are the wrap-around copies; with 3 banners, page 0 jumps to 3 and
        // page 4 jumps to 1, without animation.
        if (position < 1) {
            position = activity.bannerData.size();
            activity.bannerPager.setCurrentItem(position, false);
        } else if (position > activity.bannerData.size()) {
            position = 1;
            activity.bannerPager.setCurrentItem(1, false);
        }
        // Dot i turns green when i equals the page index minus one (real pages start at 1) and
        // white otherwise; missing dots are skipped.
        for (int i = 0; i < activity.bannerData.size(); i++) {
            if (i == position - 1) {
                if (activity.pointsLayout.getChildAt(i) != null) {
                    activity.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.green_round);
                }
            } else if (activity.pointsLayout.getChildAt(i) != null) {
                activity.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.white_round);
            }
        }
        // On the first real page, dot 0 is forced green, and pointsLayout must then have a child
        // at 0.
        if (position == 1) {
            activity.pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
        }
    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }
}
