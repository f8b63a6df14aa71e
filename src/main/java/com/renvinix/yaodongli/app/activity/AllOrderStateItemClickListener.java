/*
 * Opens the order detail screen for a tapped entry in the all-orders list. The tapped row's
 * message is unwrapped to its order, and the order's id, pharmacy name and evaluated flag are
 * passed on. The order's state picks the intent flags and sets the shared AppFlags.orderDone value
 * before the detail screen starts.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.Order;

class AllOrderStateItemClickListener implements AdapterView.OnItemClickListener {
    final AllOrderStateActivity activity;

    AllOrderStateItemClickListener(AllOrderStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row item must be a Message2 with a non-null target; the order itself may be null,
        // and then id 0 is sent and no flags or shop name are set.
        Order order = ((Message2) parent.getAdapter().getItem(position)).getTarget().getOrder();
        Intent detailOrderActivity = new Intent(activity, DetailOrderActivity.class);
        detailOrderActivity.putExtra("id", order != null ? order.getOrderId() : 0);
        // Any state other than the four listed leaves the intent flags at their default and
        // AppFlags.orderDone at whatever value it already held.
        if (order != null && (order.getState().equals("preparing") || order.getState().equals("delivering"))) {
            AppFlags.orderDone = false;
            detailOrderActivity.setFlags(1234987);
        } else if (order != null && (order.getState().equals("done") || order.getState().equals("canceled"))) {
            AppFlags.orderDone = true;
            detailOrderActivity.setFlags(1);
        }
        if (order != null) detailOrderActivity.putExtra("shopName", order.getPharmacy());
        if (order != null) AppFlags.orderEvaluated = order.isEvaluated();
        AppFlags.needRefresh = false;
        activity.startActivity(detailOrderActivity);
    }
}
