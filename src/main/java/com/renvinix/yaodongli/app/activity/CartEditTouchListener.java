/*
 * Returns true only for ACTION_MOVE while editLabel reads "完成", which swallows drags in edit mode.
 * Down and up events, and drags while the label reads "编辑", return false and reach the view.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 显示“完成”时消费滑动事件
 */

class CartEditTouchListener implements View.OnTouchListener {

    final CartListActivity activity;

    CartEditTouchListener(CartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_MOVE)
                && !activity.editLabel.equals("编辑")
                && activity.editLabel.equals("完成");// 只有显示“完成”时才不触发滑动事件
    }
}
