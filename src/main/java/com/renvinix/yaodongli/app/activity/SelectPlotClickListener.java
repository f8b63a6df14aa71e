/*
 * Launches SelectPlotActivityForMap with "way" set to "choice_address" through
 * startActivityForResult, so the chosen plot returns to ChoiceAddressActivity's onActivityResult
 * under request code 2222.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class SelectPlotClickListener implements View.OnClickListener {
    final ChoiceAddressActivity activity;

    SelectPlotClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, SelectPlotActivityForMap.class);
        intent.putExtra("way", "choice_address");
        activity.startActivityForResult(intent, 2222);
    }
}
