/*
 * Flips the switcher's state before reading checked, so the listener receives the new value. With
 * no listener set, only the icon and the state change.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;

class ReminderSwitcherClickListener implements View.OnClickListener {

    final ReminderSwitcher switcher;

    ReminderSwitcherClickListener(ReminderSwitcher rSwitcher) {
        switcher = rSwitcher;
    }

    @Override
    public void onClick(View v) {
        switcher.setSwitcher(!switcher.checked);
        if (switcher.switchListener != null) {
            switcher.switchListener.onSwitched(switcher.checked);
        }
    }

}
