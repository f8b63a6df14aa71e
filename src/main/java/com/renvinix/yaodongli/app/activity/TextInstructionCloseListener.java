/*
 * Finishes TextInstructionActivity when its close control is clicked; no result is set and nothing
 * else is released here.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 关闭
 */

class TextInstructionCloseListener implements View.OnClickListener {

    final TextInstructionActivity activity;

    TextInstructionCloseListener(TextInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
