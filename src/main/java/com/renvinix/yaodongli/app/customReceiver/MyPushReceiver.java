/*
 * Handles push broadcasts from the JPush SDK. A registration broadcast reads the device's
 * registration ID and hands it to the PushRegistrationService obtained from ServiceFactory. A
 * notification-opened broadcast parses the notification's extra JSON. If the user is logged in,
 * that JSON goes to PushRouter.route; otherwise StartActivity is opened carrying the same JSON.
 * Broadcasts with any other action fail both checks and do nothing.
 */
package com.renvinix.yaodongli.app.customReceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renvinix.yaodongli.app.activity.StartActivity;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaogeili.R;
import com.raldalia.core.http.PushRegistrationService;
import com.raldalia.core.service.ServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context != null && intent != null) {

            // The manager is looked up once per receiver instance and reused on later broadcasts
            // that reach the same instance.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            Bundle bundle = intent.getExtras();

            try {

                // The two action checks are separate ifs, but an intent carries a single action,
                // so at most one of them runs.
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

                    String regId = JPushInterface.getRegistrationID(context);
                    PushRegistrationService pushRegistrationService =
                            (PushRegistrationService) ServiceFactory.getInstance().getService(PushRegistrationService.class);
                    pushRegistrationService.saveRegistrationId(regId);

                }

                if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

                    // A notification without an extra payload yields null here and is ignored. A
                    // payload that is not valid JSON throws JSONException, which the catch below
                    // prints, so no screen is opened.
                    String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    if (message != null) {
                        JSONObject json = new JSONObject(message);
                        if (GlobalParams.isLoggedIn()) {

                            PushRouter.route(json, context, intent);

                        } else {

                            // 跳转到登录界面

                            Intent activityIntent = new Intent(context, StartActivity.class);
                            // The payload travels on as its JSON string under "json", with "from"
                            // set to "notification", so StartActivity receives the whole
                            // notification rather than a routed screen.
                            activityIntent.putExtra("from", "notification");
                            activityIntent.putExtra("json", json.toString());
                            activityIntent.putExtra("state", "登录");
                            // Starting an activity from a receiver's context, which is not an
                            // activity, requires a new task flag.
                            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activityIntent);

                            Toast.makeText(context, R.string.need_login, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, R.string.error_hint, Toast.LENGTH_SHORT).show();
        }
    }
}
