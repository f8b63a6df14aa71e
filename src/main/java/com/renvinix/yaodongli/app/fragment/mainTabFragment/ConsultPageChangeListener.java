/*
 * Keeps the consult tab strip in step with the ViewPager. On each page selection it walks every
 * entry of tabTextIds, colours the matching title and shows its indicator, and dims and hides the
 * rest. The scroll callbacks are empty.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

class ConsultPageChangeListener implements ViewPager.OnPageChangeListener {
    final ConsultFragment fragment;

    ConsultPageChangeListener(ConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int N = ConsultFragment.tabTextIds.length;
        // indicatorIds must have at least as many entries as tabTextIds, because both are indexed
        // by i. With 2 tabs, position 1 greys tab 0 and highlights tab 1.
        for (int i = 0; i < N; i++) {
            TextView title = (TextView) fragment.rootView3.findViewById(ConsultFragment.tabTextIds[i]);
            TextView indicator = (TextView) fragment.rootView3.findViewById(fragment.indicatorIds[i]);
            if (i == position) {
                title.setTextColor(Color.parseColor("#32b16c"));
                indicator.setVisibility(View.VISIBLE);
            } else {
                title.setTextColor(Color.parseColor("#747474"));
                indicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
