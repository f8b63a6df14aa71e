/*
 * Fetches a JSON response from the cart repository's toJson on a worker thread. On the UI thread
 * it toasts the server's message when the status is "ok" or "failed".
 */
package com.renvinix.yaodongli.app.task.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class StatusToastTask extends AsyncTask<Void, Integer, JSONObject> {

    private Activity activity;
    public StatusToastTask(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        CartRepository repository = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        return repository.toJson();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A null response, or any status other than those two, shows nothing.
        if(result != null){
            // get status
            String status = JsonUtil.getString(result, "status", (String)null);
            // Null is the default, so a response without a "message" field passes null as the
            // toast text.
            String message = JsonUtil.getString(result, "message", (String)null);
            if("ok".equals(status)){
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }else if("failed".equals(status)){
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
