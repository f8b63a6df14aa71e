/*
 * On any touch, hides the soft keyboard tied to the code input; it returns false so the touched
 * view still receives the event.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.renvinix.yaodongli.app.util.KeyboardUtil;

class HideKeyboardTouchListener implements View.OnTouchListener
{
    final LoginOrRegisterActivity activity;

    HideKeyboardTouchListener(LoginOrRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        KeyboardUtil.hideKeyboard(activity, activity.validationInput);
        return false;
    }
}
