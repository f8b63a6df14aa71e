/*
 * On click, hides the login screen's error hint layout and warning image together, so neither is
 * left showing without the other.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class HidePopupsClickListener implements View.OnClickListener
{
    final LoginOrRegisterActivity activity;

    HidePopupsClickListener(LoginOrRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.errorHintLayout.setVisibility(View.GONE);
        activity.warnImage.setVisibility(View.GONE);
    }
}
