/*
 * Consumes ACTION_MOVE (2) touches only while the edit label reads "完成", which
 * CartEditClickListener sets on entering select mode. All other touches pass through.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.MotionEvent;
import android.view.View;

class CartEditTouchListener implements android.view.View.OnTouchListener {
    final CartFragment fragment;

    CartEditTouchListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == 2 &&
                !fragment.editText.equals("编辑") && fragment.editText.equals("完成");
    }
}
