/*
 * Sends an evaluation payload for an appointment through the catalog service's updateNode on a
 * worker thread, then reacts on the UI thread. A null response shows a network toast. A status of
 * "ok" sets the consult history reload flag, confirms with a toast, may open the doctor detail
 * screen and finishes the activity. Any other response shows a failure toast.
 */
package com.renvinix.yaodongli.app.task.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.DoctorDetailActivity;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class EvaluateTask extends AsyncTask<Void, Integer, JSONObject> {

    private int appointmentId;
    private Activity activity;
    private int doctorId;

    private JSONObject payload;

    public EvaluateTask(int appointmentId, JSONObject payload, Activity activity, int doctorId) {
        super();
        this.appointmentId = appointmentId;
        this.payload = payload;
        this.activity = activity;
        this.doctorId = doctorId;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        CatalogService catalogService = (CatalogService) ServiceFactory.getInstance().getService(CatalogService.class);
        JSONObject response = catalogService.updateNode(appointmentId, payload);
        return response;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        String status = JsonUtil.getString(result, "status", (String) null);
        if (result == null) {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        } else if ("ok".equals(status)) {
            // Static flag on ConsultHistoryFragment, set before finish() so it is already true
            // when this activity closes.
            ConsultHistoryFragment.reloadPending = true;
            Toast.makeText(activity, activity.getString(R.string.evaluate_success), Toast.LENGTH_SHORT).show();
            // -1 means there is no doctor to open; any other id, such as 12, starts
            // DoctorDetailActivity with extra "doctorId" = 12 before the activity finishes.
            if (doctorId != -1) {
                Intent intent = new Intent(activity, DoctorDetailActivity.class);
                intent.putExtra("doctorId", doctorId);
                activity.startActivity(intent);
            }
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.evaluate_failed, Toast.LENGTH_SHORT).show();
        }

    }
}
