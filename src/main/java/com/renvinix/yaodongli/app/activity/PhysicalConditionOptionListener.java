/*
 * Turns a tap on a physical-condition option into a message for the activity's messageHandler,
 * carrying its index in what and the option in obj; the handler makes the state change.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Message;
import android.view.View;

import com.renvinix.yaodongli.framework.entity.QuestionOption;

/**
 * 选择体质选项
 */

class PhysicalConditionOptionListener implements View.OnClickListener {

    final BaseInfoPhysicalActivity activity;
    final int what;
    final QuestionOption item;

    PhysicalConditionOptionListener(BaseInfoPhysicalActivity activity, int what, QuestionOption item) {
        this.activity = activity;
        this.what = what;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = item;
        // sendMessage queues the message, so the selection is applied after this click returns,
        // not inside it.
        activity.messageHandler.sendMessage(msg);
    }
}
