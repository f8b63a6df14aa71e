/*
 * Submits the doctor evaluation when the submit button is clicked. The remark is read from the
 * text box, then validateChoice() decides whether to go on. With network access, the chosen
 * option, both scores, the joined tags and the remark are built into JSON, and an EvaluateTask
 * sends it for the consultation. Without network a disconnect toast is shown.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.catalog.EvaluateTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest;
import com.renvinix.yaogeili.R;

import org.json.JSONObject;

class DoctorEvaluateSubmitClickListener implements View.OnClickListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateSubmitClickListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The remark is stored before validation, so it is kept on the activity even when
        // validation fails.
        activity.remark = activity.contentEdit.getText().toString();
        if (activity.validateChoice()) {
            if (NetworkUtils.isNetworkAvailable()) {
                String tags = activity.joinSelectedTags();
                JSONObject content = EvaluationRequest.buildJson(activity.selectedChoice, activity.attitudeScore, activity.abilityScore,
                        tags, activity.remark);
                EvaluateTask evaluateTask = new EvaluateTask(activity.consultId, content, activity, activity.doctorId);
                evaluateTask.execute();
            } else {
                Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
