// Stand-in for the Parse SDK (not served): keeps the application id, client key and local
// datastore switch it is given; no server is contacted.
package com.parse;

import android.content.Context;

public class Parse {

    private static boolean localDatastoreEnabled;
    private static String applicationId;
    private static String clientKey;
    private static Context applicationContext;

    private Parse() {
    }

    public static synchronized void enableLocalDatastore(Context context) {
        localDatastoreEnabled = true;
    }

    public static synchronized void initialize(Context context, String appId, String key) {
        applicationContext = context.getApplicationContext();
        applicationId = appId;
        clientKey = key;
    }
}
