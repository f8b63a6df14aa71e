/*
 * A Handler bound to the looper of the thread that constructs it, which dispatches on msg.arg1. 0
 * reloads the location and, if LocationManager reports a change, searches nearby for the current
 * region name. 3 moves the banner pager one page ahead, and other arg1 values are ignored.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.os.Handler;
import android.os.Message;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.LocationManager;

class SearchMessageHandler extends Handler {
    final SearchFragment fragment;

    SearchMessageHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
            fragment.loadLocation();
            // location changed: search again for the current region
            if (LocationManager.getInstance(YDLApplication.appContext).isLocationChanged()) {
                String regionName = LocationManager.getInstance(YDLApplication.appContext).getRegionName();
                LocationManager.getInstance(YDLApplication.appContext).searchNearby(regionName);
            }
        } else if (msg.arg1 == 3) {// change banner
            fragment.headViewPager.setCurrentItem(fragment.headViewPager.getCurrentItem() + 1);
        }
    }
}
