/*
 * Applies the do-not-disturb setting: it writes the current AppFlags.dndEnabled value to the
 * activity's preferences under "DND" and sets the JPush silence window to match.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.renvinix.yaodongli.app.global.AppFlags;

class DndSwitchClickListener implements View.OnClickListener
{
    final MessageSettingActivity activity;

    DndSwitchClickListener(MessageSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // This listener only reads the flag and does not toggle it; commit() writes the preference
        // synchronously before the push setting is changed.
        if (AppFlags.dndEnabled) {
            activity.prefsEditor.putBoolean("DND", true).commit();
            // Silence window runs from 22:00 to 8:00.
            JPushInterface.setSilenceTime(activity.getApplicationContext(), 22, 0, 8, 0);
        } else {
            activity.prefsEditor.putBoolean("DND", false).commit();
            JPushInterface.setSilenceTime(activity.getApplicationContext(), 0, 0, 0, 0);
        }
    }
}
