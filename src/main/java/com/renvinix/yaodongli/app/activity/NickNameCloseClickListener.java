/*
 * Click handler that leaves the nickname screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class NickNameCloseClickListener implements View.OnClickListener {

    final NickNameActivity activity;

    NickNameCloseClickListener(NickNameActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
