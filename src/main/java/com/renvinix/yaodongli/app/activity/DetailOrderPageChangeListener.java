/*
 * Keeps the order detail tab headers in step with the ViewPager. When a page is selected, the tab
 * at the same index turns green and shows its indicator view, and every other tab goes back to the
 * default text colour with its indicator hidden. Scroll events are ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

class DetailOrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final DetailOrderActivity activity;

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    DetailOrderPageChangeListener(DetailOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        // tabTextIds and tabColorIds must have the same length and follow the pages' order; e.g.
        // selecting page 1 highlights tabTextIds[1] and shows tabColorIds[1].
        for (int j = 0; j < activity.tabTextIds.length; ++j) {
            TextView tab = (TextView) activity.findViewById(activity.tabTextIds[j]);
            TextView tabColor = (TextView) activity.findViewById(activity.tabColorIds[j]);
            if (j == i) {
                tab.setTextColor(activity.getResources().getColor(R.color.green_normal));
                tabColor.setVisibility(View.VISIBLE);
            } else {
                tab.setTextColor(activity.getResources().getColor(R.color.text_color_444));
                // GONE rather than INVISIBLE, so a hidden indicator also takes up no layout space.
                tabColor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
