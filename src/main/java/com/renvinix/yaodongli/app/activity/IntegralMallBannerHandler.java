/*
 * Advances the mall banner pager by one page on every message and ignores what the message holds;
 * once the index runs past the last real page, IntegralMallPageChangeListener jumps it back to
 * page 1.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Message;

class IntegralMallBannerHandler extends Handler {
    final IntegralMallActivity activity;

    IntegralMallBannerHandler(IntegralMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.bannerPager.setCurrentItem(activity.bannerPager.getCurrentItem() + 1);
    }
}
