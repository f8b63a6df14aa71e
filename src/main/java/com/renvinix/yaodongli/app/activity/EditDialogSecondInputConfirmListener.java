/*
 * Confirms the second text input by taking the current text of womanTextView and handing it to the
 * activity's returnResult.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class EditDialogSecondInputConfirmListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogSecondInputConfirmListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empty input is passed on as an empty string, not null.
        String info = activity.womanTextView.getText().toString();
        activity.returnResult(info);
    }
}
