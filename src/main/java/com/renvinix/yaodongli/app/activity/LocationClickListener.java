/*
 * Opens LocationActivity from ChoiceAddressActivity with the extra "click" set to "onlyShow",
 * using startActivity, so no result comes back to the address screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final ChoiceAddressActivity activity;

    LocationClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("click", "onlyShow");
        activity.startActivity(intent);
    }
}
