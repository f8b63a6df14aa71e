/*
 * Handles clicks on message entries by opening a screen chosen by the type string given at
 * construction. The owner adapter's context starts the activity and shows toasts.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.AllOrderStateActivity;
import com.renvinix.yaodongli.app.activity.DiscountMessageActivity;
import com.renvinix.yaodongli.app.activity.MyAssetsActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class MessageClickListener implements OnClickListener  {
    final MessageAdapter owner;
    /**
     * Expected values are "activity", "order" and "coupon"; any other value makes a click do
     * nothing while online.
     */
    final String type;
    MessageClickListener(MessageAdapter owner, String type) {
        this.owner = owner;
        this.type = type;
    }
    @Override
    public void onClick(View v) {
        // The network check comes first. When offline, a short toast is shown and no screen opens,
        // whatever the type.
        if (NetworkUtils.isNetworkConnected()) {
            if ("activity".equals(type)) {
                Intent intent = new Intent(owner.context, DiscountMessageActivity.class);
                owner.context.startActivity(intent);
            } else if ("order".equals(type)) {
                Intent intent = new Intent(owner.context, AllOrderStateActivity.class);
                owner.context.startActivity(intent);
            } else if ("coupon".equals(type)) {
                Intent intent = new Intent(owner.context, MyAssetsActivity.class);
                owner.context.startActivity(intent);
            }
        } else {
            Toast.makeText(owner.context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
