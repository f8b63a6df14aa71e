/*
 * Passes a click on the edit screen's control to its finishWithResult().
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditActivityClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditActivityClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
