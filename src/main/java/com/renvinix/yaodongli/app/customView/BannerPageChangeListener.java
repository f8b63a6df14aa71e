/*
 * Keeps a looping banner pager in range and recolors its indicator dots each time a page is
 * selected. Positions 1 through pages.size() count as real pages. Selecting a position outside
 * that range first jumps, without animation, to the page at the other end. The dots in
 * banner.pointsLayout are then updated.
 */
package com.renvinix.yaodongli.app.customView;

import android.support.v4.view.ViewPager;

import com.renvinix.yaogeili.R;

import java.util.ArrayList;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final ArrayList pages;
    final BannerImageView banner;

    BannerPageChangeListener(BannerImageView imagePageView, ArrayList pageViews) {
        banner = imagePageView;
        pages = pageViews;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // With pages.size() 3, selecting 0 jumps to 3 and selecting 4 jumps to 1.
        if (arg0 < 1) {
            arg0 = pages.size();
            banner.viewPager.setCurrentItem(arg0, false);
        } else if (arg0 > pages.size()) {
            arg0 = 1;
            banner.viewPager.setCurrentItem(arg0, false);
        }

        // 选中状态
        for (int i = 0; i < pages.size(); i++) {
            if (i == arg0) {
                if (banner.pointsLayout.getChildAt(i) != null) {
                    banner.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.green_round);
                }
            } else {
                if (banner.pointsLayout.getChildAt(i) != null) {
                    banner.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.white_round);
                }
            }
        }

        // Dot 0 is also turned green when the position equals imageViews.size() minus 2, or 0.
        if (arg0 == banner.imageViews.size() - 2 || arg0 == 0) {
            banner.pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
        }
    }
}
