/*
 * Handles a remind click by showing the wait_a_minute string through the owning adapter's shared
 * toast, with no network check.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.renvinix.yaogeili.R;

class OrderRemindListener implements OnClickListener {

    final OrderListAdapter2 owner;
    OrderRemindListener(OrderListAdapter2 owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        String message = owner.activity.getString(R.string.wait_a_minute);
        owner.showToast(message);
    }
}
