/*
 * Handles an order row's delete click. When online it starts LoadDetailTask with the order id, the
 * adapter's JsonResultCallback and the row position, so the result reaches the callback tagged
 * with that row; when offline it shows a short toast.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.LoadDetailTask;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;

class OrderDeleteListener implements OnClickListener {

    final OrderListAdapter2 owner;
    final OrderStatusItem item;
    /**
     * Position captured when the row was bound; it tells the callback which row the result belongs
     * to.
     */
    final int position;
    OrderDeleteListener(OrderListAdapter2 owner, OrderStatusItem  item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected()) {
            int id = item.getId();
            new LoadDetailTask(id, owner.callback, position).execute(new String[0]);
        } else {
            Toast.makeText(owner.activity, R.string.network_disconnect,
                Toast.LENGTH_SHORT).show();
        }
    }
}
