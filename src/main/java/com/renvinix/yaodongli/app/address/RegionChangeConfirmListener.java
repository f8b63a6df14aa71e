package com.renvinix.yaodongli.app.address;

import android.content.DialogInterface;

/**
 * The user accepts the new delivery region: the cart is emptied and the screen closes with the
 * choice already set as its result.
 */
class RegionChangeConfirmListener implements DialogInterface.OnClickListener {

    final SelectPlotActivity activity;

    RegionChangeConfirmListener(SelectPlotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new ClearCartTask().execute();
        // finish() is called straight after the clearing task is started, without waiting for it.
        activity.finish();
    }
}
