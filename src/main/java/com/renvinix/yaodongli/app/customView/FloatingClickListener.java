/*
 * On a click, posts listView.releaseRunnable to run after ViewConfiguration's pressed-state
 * duration, instead of running it at once.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;
import android.view.ViewConfiguration;

class FloatingClickListener implements View.OnClickListener {

    final FloatingGroupExpandableListView listView;

    FloatingClickListener(FloatingGroupExpandableListView fgListView) {
        listView = fgListView;
    }

    @Override
    public void onClick(View v) {
        listView.postDelayed(listView.releaseRunnable, ViewConfiguration.getPressedStateDuration());
    }
}
