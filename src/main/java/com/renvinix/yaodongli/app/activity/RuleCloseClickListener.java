/*
 * Click handler that closes the rules screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class RuleCloseClickListener implements View.OnClickListener {

    final RuleActivity activity;

    RuleCloseClickListener(RuleActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
