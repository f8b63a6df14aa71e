/*
 * Keeps the dot indicator under the image pager in step with the page being shown: on each page
 * selection it paints the matching dot green and every other dot white.
 */
package com.renvinix.yaodongli.app.activity;

import android.support.v4.view.ViewPager;

import com.renvinix.yaogeili.R;

class DotIndicatorPageListener implements ViewPager.OnPageChangeListener
{
    final MedicineDetailActivity activity;

    DotIndicatorPageListener(MedicineDetailActivity activity)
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
    public void onPageSelected(int index)
    {
        // The loop is bounded by imageItems, not by the dot row, so the null check skips dots that
        // do not exist. Selecting page 2 of 4 makes child 2 green and children 0, 1 and 3 white.
        for (int i = 0; i < activity.imageItems.size(); i++) {
            if (activity.pointsLayout.getChildAt(i) != null) {
                if (index == i) {
                    activity.pointsLayout.getChildAt(i).setBackgroundResource(
                            R.drawable.green_round);
                } else {
                    activity.pointsLayout.getChildAt(i).setBackgroundResource(
                            R.drawable.white_round);
                }
            }
        }
    }
}
