package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DispensatoryActivity;

/**
 * Opens DispensatoryActivity for the adapter's order and passes the id as the int extra "orderId".
 */
class OpenDispensatoryListener implements View.OnClickListener {

    final OrderStatusAdapter adapter;

    OpenDispensatoryListener(OrderStatusAdapter outerInstance) {
        this.adapter = outerInstance;
    }

    @Override
    public void onClick(View v) {
        // Starts the activity from the adapter's context. A context that is not an activity would
        // need a new-task flag.
        Intent toDispensatoryActivity = new Intent(adapter.context, DispensatoryActivity.class);
        toDispensatoryActivity.putExtra("orderId", adapter.orderId);
        adapter.context.startActivity(toDispensatoryActivity);
    }
}
