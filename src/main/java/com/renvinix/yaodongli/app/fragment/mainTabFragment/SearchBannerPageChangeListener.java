package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.support.v4.view.ViewPager;

import com.renvinix.yaogeili.R;

/**
 * Keeps the looping banner on real pages and updates its dot indicators.
 */
class SearchBannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchFragment fragment;

    SearchBannerPageChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.bannerMovements != null) {
            // Real pages run from 1 to size, so pages 0 and size+1 act as loop padding.
            if (position < 1) {// leading duplicate page: jump to the last real page
                position = fragment.bannerMovements.size();
                // The false argument jumps without animation, so the wrap cannot be seen.
                fragment.headViewPager.setCurrentItem(position, false);
            } else if (position > fragment.bannerMovements.size()) {// trailing duplicate page: jump to the first real page
                position = 1;
                fragment.headViewPager.setCurrentItem(position, false);
            }
            for (int i = 0; i < fragment.bannerMovements.size(); i++) {
                // Dots are indexed from 0 while real pages start at 1, so the comparison is
                // against the position minus one.
                if (i == position - 1) {
                    if (fragment.pointsLayout.getChildAt(i) != null) {
                        fragment.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.green_round);
                    }
                } else {
                    if (fragment.pointsLayout.getChildAt(i) != null) {
                        fragment.pointsLayout.getChildAt(i).setBackgroundResource(R.drawable.white_round);
                    }
                }
            }
            // Dot 0 is also forced green on the first real page, which covers the wrapped first page.
            if (position == 1) {
                fragment.pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
