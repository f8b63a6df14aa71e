/*
 * Logs the user out in two steps. In the background it sends the stored token and user id through
 * the RequestSender service; on the main thread a null response shows a disconnect toast, while a
 * status of ok clears the ApiService auth token, shows the server message, logs out of the chat
 * client and finishes the activity with RESULT_OK. Other statuses leave the activity open with no
 * message.
 */
package com.renvinix.yaodongli.app.task.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.contract.RequestSender;
import com.renvinix.yaogeili.R;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * Background task to logout
 */
public class LogoutTask extends AsyncTask<String, Void, JSONObject> {
    /**
     * Used for toasts, the result intent and finishing, so it must still be usable when the task
     * completes.
     */
    private Activity activity;

    public LogoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        RequestSender sender = (RequestSender) ServiceFactory.getInstance().getService(RequestSender.class);
        return sender.send(GlobalParams.getToken(), GlobalParams.getUserId());
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        String status = JsonUtil.getString(result, "status", null);

        if (result == null) {
            // No response from server
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        } else {
            if ("ok".equals(status)) {
                String message = JsonUtil.getString(result, "message", "");

                // Log out succeeded
                ApiService sessionStore = (ApiService) ServiceFactory.getInstance().getService(ApiService.class);
                sessionStore.setAuthToken("");

                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                EMChatManager.getInstance().logout();
                // Returns the activity's own launch intent with RESULT_OK, so whoever started it
                // for a result learns the logout succeeded.
                activity.setResult(Activity.RESULT_OK, activity.getIntent());
                activity.finish();
            }
        }
    }
}
