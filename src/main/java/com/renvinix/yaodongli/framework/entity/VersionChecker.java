package com.renvinix.yaodongli.framework.entity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.renvinix.yaodongli.app.callback.MarkerCallback;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.VersionCheckTask;
import com.renvinix.yaogeili.R;
import com.raldalia.core.factory.ServiceFactory;
import com.raldalia.core.service.VersionService;

public class VersionChecker {
    /**
     * Records the installed versionName with the shared VersionService before any network step.
     * This keeps the service's value current even when offline. The remote check runs only if the
     * network is available.
     */
    public static void checkVersion(Activity activity, int savedVersionCode, String notificationContent, MarkerCallback callback) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            VersionService versionService = (VersionService) ServiceFactory.getInstance().getService(VersionService.class);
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
