/*
 * Opens the detail screen for a tapped order history row. It passes the order id and pharmacy name
 * as extras and sets the global AppFlags from the order's state and evaluation before starting the
 * screen for a result.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;

class OrderHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final OrderHistoryListActivity activity;

    OrderHistoryItemClickListener(OrderHistoryListActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(activity, DetailOrderActivity.class);

        // 获取当前选中项的订单id
        OrderStatusItem selectedOrder = (OrderStatusItem)parent.getAdapter().getItem(position);
        if (selectedOrder == null) {
            return;
        }
        // A null item (e.g. the footer row) is ignored above and leaves selectedPosition unchanged.
        activity.selectedPosition = position;
        int selectedOrderId = selectedOrder != null ? selectedOrder.getId() : 0;
        detailIntent.putExtra("id", selectedOrderId);
        assert selectedOrder != null;
        // Preparing and delivering orders count as unfinished, and done and canceled orders as
        // finished. Any other state leaves AppFlags.finishedOrder as an earlier tap set it and the
        // intent flags at zero.
        if (selectedOrder.getState().equals("preparing") || selectedOrder.getState().equals("delivering")) {
            AppFlags.finishedOrder = false;
            detailIntent.setFlags(1234987);
        } else if (selectedOrder.getState().equals("done") || selectedOrder.getState().equals("canceled")) {
            AppFlags.finishedOrder = true;
            detailIntent.setFlags(1);
        }

        detailIntent.putExtra("shopName", selectedOrder.getPharmacyName());
        // Unlike finishedOrder, the evaluated and showHint flags are written on every tap that
        // gets this far.
        AppFlags.evaluated = selectedOrder.isEvaluated();
        AppFlags.showHint = false;
        // The result comes back to the list activity with request code 56.
        activity.startActivityForResult(detailIntent, 56);
    }
}
