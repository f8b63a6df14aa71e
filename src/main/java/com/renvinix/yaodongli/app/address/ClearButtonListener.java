/*
 * On click, empties the activity's keyword input and hides the clear button itself; GONE also
 * frees its layout space.
 */
package com.renvinix.yaodongli.app.address;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {

    final SelectPlotActivity activity;

    ClearButtonListener(SelectPlotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keywordInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
