/*
 * Click handler that closes the order state screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class AllOrderStateCloseClickListener implements View.OnClickListener {

    final AllOrderStateActivity activity;

    AllOrderStateCloseClickListener(AllOrderStateActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
