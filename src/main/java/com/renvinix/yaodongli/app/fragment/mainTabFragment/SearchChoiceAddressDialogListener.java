/*
 * On a dialog button press, opens ChoiceAddressActivity for a result with request code 1113, the
 * same code the address buttons use, and with no network check.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvinix.yaodongli.app.activity.ChoiceAddressActivity;

class SearchChoiceAddressDialogListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    SearchChoiceAddressDialogListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent addressIntent = new Intent(fragment.getActivity(),
                ChoiceAddressActivity.class);
        fragment.startActivityForResult(addressIntent,
                1113);
    }
}
