/*
 * Closes the edit dialog without calling setResult; unless a result was set earlier, the caller
 * receives RESULT_CANCELED.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditDialogCloseListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogCloseListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
