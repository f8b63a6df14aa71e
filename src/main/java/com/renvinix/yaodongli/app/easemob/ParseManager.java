/*
 * Eagerly created singleton that sets up the Parse library. init must run before any Parse call.
 */
package com.renvinix.yaodongli.app.easemob;

import android.content.Context;

import com.parse.Parse;

public class ParseManager {
    private static final String TAG = ParseManager.class.getSimpleName();
    private static ParseManager instance = new ParseManager();
    private Context appContext;


    public static ParseManager getInstance() {
        return instance;
    }

    private ParseManager() {
    }

    public void init(Context context) {
        // Keeps the application context so that a passed Activity is not held on to.
        appContext = context.getApplicationContext();
        // The local datastore has to be enabled before Parse.initialize.
        Parse.enableLocalDatastore(appContext);
        Parse.initialize(context,"YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
    }
}
