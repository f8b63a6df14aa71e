/*
 * Confirms the first text input by taking the current text of manTextView and handing it to the
 * activity's returnResult.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditDialogFirstInputConfirmListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogFirstInputConfirmListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empty input is passed on as an empty string, not null.
        String info = activity.manTextView.getText().toString();
        activity.returnResult(info);
    }
}
