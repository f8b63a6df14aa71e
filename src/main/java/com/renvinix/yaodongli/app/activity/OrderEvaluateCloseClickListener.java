/*
 * Click handler that closes the order evaluation screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class OrderEvaluateCloseClickListener implements View.OnClickListener {

    final OrderEvaluateActivity activity;

    OrderEvaluateCloseClickListener(OrderEvaluateActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
