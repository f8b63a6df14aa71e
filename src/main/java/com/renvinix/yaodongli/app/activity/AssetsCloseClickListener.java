/*
 * Click handler that closes the assets screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class AssetsCloseClickListener implements View.OnClickListener {

    final MyAssetsActivity activity;

    AssetsCloseClickListener(MyAssetsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
