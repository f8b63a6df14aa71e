/*
 * Starts the activity's RequestTask with the text currently in its keyword input whenever the
 * attached view is clicked.
 */
package com.renvinix.yaodongli.app.address;

import android.view.View;

/**
 * Asks for the typed community to be served.
 */
class SubmitButtonListener implements View.OnClickListener {

    final SelectPlotActivity activity;

    SubmitButtonListener(SelectPlotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new RequestTask(activity.keywordInput.getText().toString()).execute();
    }
}
