/*
 * Closes the cart screen, reporting RESULT_OK with the activity's own launching intent as result
 * data, and hides its loading overlay.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.view.View;

/**
 * 关闭
 */

class CartCloseListener implements View.OnClickListener {

    final CartListActivity activity;

    CartCloseListener(CartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish so the caller receives it in onActivityResult.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
