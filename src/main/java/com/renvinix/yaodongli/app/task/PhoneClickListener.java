/*
 * On click, starts a ConsultActionTask with openChat false for the owning task's activity and
 * shop, which places a call.
 */
package com.renvinix.yaodongli.app.task;

import android.view.View;

class PhoneClickListener implements View.OnClickListener{
    final ConsultSubmitTask owner;

    PhoneClickListener(ConsultSubmitTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ConsultActionTask task = new ConsultActionTask(owner.activity,owner.shop, false);
        task.execute(new String[]{});
    }
}
