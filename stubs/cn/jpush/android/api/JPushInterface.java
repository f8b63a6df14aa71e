// Stand-in for the JPush SDK (not served): registers the device locally with an id made at init,
// announces it to the app's receiver as the SDK does, and keeps the alias and silence time it is
// given; no push channel is opened.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String registrationId;
    private static String alias;
    private static int[] silenceTime;

    private JPushInterface() {
    }

    public static synchronized void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        }
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(app.getPackageName())
                        .setPackage(app.getPackageName()));
            }
        });
    }

    /** Empty until init has run, as the real service has no id before it registers. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        // The callback always gets result code 0 here, whereas the JPush SDK passes a nonzero code
        // when setting the alias fails.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }

    public static synchronized void setSilenceTime(Context context, int startHour, int startMinute,
            int endHour, int endMinute) {
        silenceTime = new int[] {startHour, startMinute, endHour, endMinute};
    }
}
