/*
 * Clears a filtered address view on ChoiceAddressActivity. It hides checkAllLayout, gives
 * shoppingAdapter the activity's allAddresses list again and notifies the adapter so the list
 * redraws.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ResetAddressClickListener implements View.OnClickListener {
    final ChoiceAddressActivity activity;

    ResetAddressClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkAllLayout.setVisibility(View.GONE);
        activity.shoppingAdapter.setItems(activity.allAddresses);
        activity.shoppingAdapter.notifyDataSetChanged();
    }
}
