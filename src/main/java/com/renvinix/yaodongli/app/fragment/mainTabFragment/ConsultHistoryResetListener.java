/*
 * When the consult history asks to reload, switches the ViewPager back to page 0. It then colours
 * the first two tab titles as selected and unselected.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.graphics.Color;
import android.widget.TextView;

import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;

class ConsultHistoryResetListener implements ConsultHistoryFragment.HistoryReloadListener {
    final ConsultFragment fragment;

    ConsultHistoryResetListener(ConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        fragment.viewPager.setCurrentItem(0);
        TextView tab1 = (TextView) fragment.rootView3.findViewById(ConsultFragment.tabTextIds[0]);
        TextView tab2 = (TextView) fragment.rootView3.findViewById(ConsultFragment.tabTextIds[1]);

        // These are the same two colours ConsultPageChangeListener uses for the selected and other
        // titles. Indicator views are not touched here.
        tab1.setTextColor(Color.parseColor("#32b16c"));
        tab2.setTextColor(Color.parseColor("#747474"));
    }
}
