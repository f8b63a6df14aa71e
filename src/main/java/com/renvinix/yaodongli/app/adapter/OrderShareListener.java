/*
 * Handles an order row's share click. It acts only when the share button currently shows
 * messageText4 or messageText6. When online it records the order id in GlobalParams.shareOrderId
 * and opens ShareActivity for a result; when offline it shows a short toast.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.activity.ShareActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;

class OrderShareListener implements OnClickListener {
    final OrderListAdapter2 owner;
    final OrderListAdapter2.OrderViewHolder holder;
    final OrderStatusItem item;
    OrderShareListener(OrderListAdapter2 owner, OrderListAdapter2.OrderViewHolder holder, OrderStatusItem item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The button text is read at click time, so any other text makes the click do nothing,
        // with no toast.
        if (holder.shareButton.getText().toString().equals(OrderHistoryListActivity.messageText4)
            || holder.shareButton.getText().toString().equals(OrderHistoryListActivity.messageText6)) {
            if (NetworkUtils.isNetworkConnected()) {
                // The order id is stored globally and also sent as the "id" extra.
                GlobalParams.shareOrderId = item.getId();
                Intent intent = new Intent(owner.activity, ShareActivity.class);
                intent.putExtra("id", item.getId());
                // Uses the same request code, 56, as the evaluate listener, so both results return
                // to the owner activity's onActivityResult.
                owner.activity.startActivityForResult(intent, 56);
            } else {
                Toast.makeText(owner.activity, R.string.network_disconnect,
                    Toast.LENGTH_SHORT).show();
            }
        }
    }
}
