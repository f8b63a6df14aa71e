/*
 * Starts a consultation for the shown project. Offline clicks are ignored without notice, and
 * logged-out users get a prompt and the login screen. Logged-in users submit through
 * ConsultSubmitTask.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.ConsultSubmitTask;
import com.renvinix.yaogeili.R;

class ProjectDetailConsultClickListener implements View.OnClickListener {

    final ProjectDetailActivity activity;

    ProjectDetailConsultClickListener(ProjectDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        if(NetworkUtils.isNetworkAvailable()) {

            if (GlobalParams.isLoggedIn()) {
                // With no project loaded, a logged-in click does nothing.
                if (activity.project != null) {

                    new ConsultSubmitTask(activity, activity.project).execute();
                    // The flag is set as soon as the task is started, before the task has
                    // finished.
                    ConsultHistoryFragment.reloadPending = true;
                }
            } else {
                Toast mToast = Toast.makeText(activity, R.string.please_login, Toast.LENGTH_SHORT);
                mToast.show();
                Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
                intent.setFlags(1);
                activity.startActivity(intent);
            }

        }
    }
}
