/*
 * Dialog button handler that sets fragment.needsReload to true and then opens the system Settings
 * screen, so the flag is set before the launch.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SearchSettingsDialogListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    SearchSettingsDialogListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.needsReload = true;
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        fragment.startActivity(intent);
    }
}
