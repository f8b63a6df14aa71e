/*
 * On a dialog button press, marks the search fragment for reload and opens ChoiceAddressActivity
 * without expecting a result.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvinix.yaodongli.app.activity.ChoiceAddressActivity;

class SearchAddressDialogListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    SearchAddressDialogListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Set before navigating, because the activity is started without a request code and no
        // result comes back to trigger the reload.
        fragment.needsReload = true;
        Intent addressIntent = new Intent(fragment.getActivity(),
                ChoiceAddressActivity.class);
        fragment.startActivity(addressIntent);
    }
}
