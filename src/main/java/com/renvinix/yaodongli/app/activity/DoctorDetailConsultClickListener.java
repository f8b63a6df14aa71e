/*
 * Starts a consultation with the shown doctor when the consult button is clicked. A signed-out
 * user gets a login prompt toast and is sent to the login or register screen. A signed-in user
 * with network access runs a ConsultSubmitTask for the activity's doctor. Without network a
 * disconnect toast is shown.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.ConsultSubmitTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class DoctorDetailConsultClickListener implements View.OnClickListener {
    final DoctorDetailActivity activity;

    DoctorDetailConsultClickListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!GlobalParams.isLoggedIn()) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            Intent loginOrRegister = new Intent(activity, LoginOrRegisterActivity.class);
            loginOrRegister.setFlags(1);
            activity.startActivity(loginOrRegister);
            return;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            // A doctorId of -1 means no doctor is identified, so nothing is submitted and no
            // message is shown either.
            if (-1 != activity.doctorId) {
                ConsultSubmitTask consultSubmitTask = new ConsultSubmitTask(activity, activity.doctor);
                consultSubmitTask.execute();
            }
        } else {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
