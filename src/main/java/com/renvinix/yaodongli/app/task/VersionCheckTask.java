/*
 * Asks the QueryFactory service in the background for update information about this app version.
 * On the UI thread it then stores feature flags and acts on the returned status. The flags go to
 * the "coupon" and "basicInfo" preferences and default to true when they cannot be read. With a
 * non-zero checkSource, "info" shows a message dialog and "force_update" opens
 * EnforceUpdateActivity. "update" offers a dialog whose confirm button starts the download, and
 * "ok" may show an up-to-date toast. Each handled status records in "systemInfo" whether an update
 * is pending.
 */
package com.renvinix.yaodongli.app.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.EnforceUpdateActivity;
import com.renvinix.yaodongli.app.callback.MarkerCallback;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.contract.QueryFactory;
import com.renvinix.yaodongli.framework.entity.UpdateInfo;
import com.raldalia.core.service.ServiceFactory;

public class VersionCheckTask extends AsyncTask<String, Integer, UpdateInfo>{
    private String appId;
    /**
     * Package-private so UpdateConfirmListener can start the download in the same activity.
     */
    Activity activity;
    /**
     * 0 stores only the feature flags; 6 also shows the up-to-date toast on "ok"; other non-zero
     * values handle the status without that toast.
     */
    private int checkSource;
    private String versionName;
    private MarkerCallback callback;



    @Override
    protected UpdateInfo doInBackground(String... params) {
        return fetchUpdateInfo(params);
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        applyUpdateInfo(info);
    }

    public VersionCheckTask(String appId, Activity activity, int checkSource, String versionName, MarkerCallback callback){
        this.appId = appId;
        this.activity = activity;
        this.checkSource = checkSource;
        this.versionName = versionName;
        this.callback = callback;
    }


    protected UpdateInfo fetchUpdateInfo(String... args) {
        QueryFactory factory = ServiceFactory.getInstance().getService(QueryFactory.class);
        // The platform is always sent as "android", together with appId and versionName.
        return factory.build(appId, "android", versionName);
    }

    protected void applyUpdateInfo(UpdateInfo info) {
        super.onPostExecute(info);
        SharedPreferences coupons = activity.getSharedPreferences("coupon", Context.MODE_PRIVATE);
        SharedPreferences infos = activity.getSharedPreferences("basicInfo", Context.MODE_PRIVATE);
        // Any exception here, e.g. a null info or null features, makes both flags true.
        try {
            coupons.edit().putBoolean("coupon", info.getFeatures().isPushEnabled()).apply();
            infos.edit().putBoolean("gender", info.getFeatures().isSoundEnabled()).apply();
        }catch (Exception e){
            coupons.edit().putBoolean("coupon", true).apply();
            infos.edit().putBoolean("gender", true).apply();
        }
        SharedPreferences sharedPref = activity.getSharedPreferences("systemInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // With checkSource 0 the status is never examined, so no dialog, screen or toast appears.
        if (checkSource != 0){
            // These calls are outside the try above, so info and its status must be non-null to
            // reach any branch.
            if (info.getStatus().equals("info")){
                editor.putBoolean("updateSystem", false).apply();
                CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setTitle("")
                        .setMessage(info.getMessage())
                        .setPositiveButton("确定", null)
                        .setNegativeButton("取消", null)
                        .create("updater");
                dialog.show();
            }else if(info.getStatus().equals("force_update")){
                editor.putBoolean("updateSystem", true).apply();
                Intent intent = new Intent(activity, EnforceUpdateActivity.class);
                // A null or empty update text becomes "", so the message extra is always present.
                if (info.getUpdateInfo() != null && !info.getUpdateInfo().equals("")){
                    intent.putExtra("message", info.getUpdateInfo());
                }else{
                    intent.putExtra("message", "");
                }

                // For force_update the message field carries the download URL, the same field
                // UpdateConfirmListener uses for "update".
                intent.putExtra("url", info.getMessage());
                activity.startActivity(intent);
            }else if (info.getStatus().equals("ok")){
                editor.putBoolean("updateSystem", false).apply();
                if (checkSource == 6) {
                    Toast.makeText(activity, "当前版本为最新版本，无需升级", Toast.LENGTH_SHORT).show();
                }
            }else if (info.getStatus().equals("update")){
                editor.putBoolean("updateSystem", true).apply();
                CustomDialog dialog = new CustomDialog.Builder(activity)
                        .setTitle("系统更新")
                        .setMessage(info.getUpdateInfo())
                        .setPositiveButton("确认", new UpdateConfirmListener(this, info))
                        .setNegativeButton("取消", null)
                        .create("updater");
                dialog.show();
            }
        }
    }

}
