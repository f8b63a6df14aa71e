// Stand-in for the Umeng analytics SDK (not served): keeps the activity and page events it is given
// in memory; nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last resumed context's class name, cleared only when that same class pauses, and a
 * list of open page names, where each onPageEnd removes one matching entry.
 */
public class MobclickAgent {

    private static final List<String> openPages = new ArrayList<String>();
    private static String resumedActivity;
    private static boolean activityDurationTrack = true;
    private static boolean onlineConfigUpdated;

    private MobclickAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumedActivity = context == null ? null : context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        if (context != null && context.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.add(pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        openPages.remove(pageName);
    }

    public static synchronized void updateOnlineConfig(Context context) {
        onlineConfigUpdated = true;
    }

    public static synchronized void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }
}
