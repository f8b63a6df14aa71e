package com.renvinix.yaodongli.framework.entity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.renvinix.yaodongli.app.callback.MarkerCallback;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.VersionCheckTask;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.http.ApiService;

public class VersionChecker {
    /**
     * Records the installed versionName with the shared ApiService before any network step.
     * This keeps the service's value current even when offline. The remote check runs only if the
     * network is available.
     */
    public static void checkVersion(Activity activity, int savedVersionCode, String notificationContent, MarkerCallback callback) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            ApiService versionService = (ApiService) ServiceFactory.getInstance().getService(ApiService.class);
            versionService.setVersionName(currentVersion);

            if (NetworkUtils.isNetworkAvailable()) {
                VersionCheckTask versionCheckTask = new VersionCheckTask(currentVersion, activity, savedVersionCode, notificationContent, callback);
                versionCheckTask.execute();
            }
        } catch (Exception e) {
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
