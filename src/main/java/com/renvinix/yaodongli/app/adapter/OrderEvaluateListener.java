/*
 * Handles an order row's evaluate click. When online it notifies the adapter's callback with this
 * row's position, then opens OrderEvaluateActivity for a result, carrying the order id as the "id"
 * extra; when offline it shows a short toast.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.OrderEvaluateActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;

class OrderEvaluateListener implements OnClickListener {
    final OrderListAdapter2 owner;
    final OrderStatusItem item;
    final int position;
    OrderEvaluateListener(OrderListAdapter2 owner, OrderStatusItem  item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected()) {
            Intent intent = new Intent(owner.activity, OrderEvaluateActivity.class);
            intent.putExtra("id", item.getId());
            // The callback is given a null result with this row's position before the evaluation
            // screen starts.
            owner.callback.onJsonResult(null, position);
            intent.setFlags(64);
            // Started from the owner activity with request code 56, so the result returns to that
            // activity's onActivityResult.
            owner.activity.startActivityForResult(intent, 56);
        } else {
            Toast.makeText(owner.activity, R.string.network_disconnect,
                Toast.LENGTH_SHORT).show();
        }
    }
}
