/*
 * Switches the tab bar to match the selected page. Each tab has a green layout and a gray layout,
 * and exactly the selected tab shows green. Selecting the discover tab also sets the static
 * discoverClicked flag.
 */
package com.renvinix.yaodongli.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaogeili.R;

class MainTabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final MainTabActivity activity;

    MainTabPageChangeListener(MainTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int currentIndex)
    {
        // tabIds, greenTabIds and grayTabIds are parallel arrays. The loop length comes from
        // tabIds, so the other two must be at least as long. For page 1 of four, tab 1 shows green
        // and tabs 0, 2 and 3 show gray.
        final int size = activity.tabIds.length;
        for (int i = 0; i < size; i++) {
            LinearLayout layout = (LinearLayout) activity
                    .findViewById(activity.greenTabIds[i]);
            LinearLayout layout2 = (LinearLayout) activity
                    .findViewById(activity.grayTabIds[i]);

            /** 若点到的项，将其灰色项设为gone */
            if (i == currentIndex) {
                layout2.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (activity.tabIds[i] == R.id.ll_discover) {
                    MainTabActivity.discoverClicked = true;
                }
            } else {
                layout.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            }
        }
    }
}
