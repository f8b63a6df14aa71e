/*
 * Settings screen for message notifications, showing whether the system lets the app post
 * notifications and a do-not-disturb switch. initViews reads the system state once through
 * NotificationPermissionChecker and reads the switch state from the DND key of the DNDMessage
 * preferences. It also keeps an editor on that preferences file in prefsEditor, and the switch's
 * clicks go to DndSwitchClickListener. The status text is not refreshed on resume, so a change
 * made in system settings appears only after the screen is recreated.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.SwitchButton;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MessageSettingActivity extends Activity {

    private SwitchButton dndSwitch;
    private TextView statusText;
    /**
     * Opened once in initViews on the DNDMessage preferences; the code in this class makes no
     * edits through it.
     */
    SharedPreferences.Editor prefsEditor;
    private YDLActionbar actionBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
    }

    private void bindListeners(){
        dndSwitch.setOnClickListener(new DndSwitchClickListener(this));
        actionBar.showBackButton(new MessageSettingBackListener(this));
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.setTitle(R.string.message_setting);
        dndSwitch = (SwitchButton) findViewById(R.id.sb_dnd);
        statusText = (TextView) findViewById(R.id.tv_received);

        SharedPreferences sPreferences = getSharedPreferences("DNDMessage", 0);
        prefsEditor = sPreferences.edit();

        // A failed permission check counts as off.
        if(NotificationPermissionChecker.isNotificationEnabled(this)){
            statusText.setText("已开启");
        } else {
            statusText.setText("已关闭");
        }

        // A missing DND key reads as false, so the switch then starts unchecked.
        if (sPreferences.getBoolean("DND", false)) {
            dndSwitch.setChecked(true);
        } else {
            dndSwitch.setChecked(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MessageSettingActivity");

        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MessageSettingActivity");

        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    /**
     * Check notification permission.
     */
    public static class NotificationPermissionChecker {
        /**
         * Asks AppOpsManager whether the post-notification operation is allowed for this app's uid
         * and package, and returns true only when the mode equals MODE_ALLOWED. checkOpNoThrow and
         * OP_POST_NOTIFICATION are not public API, so both are looked up by reflection. Any
         * exception, such as a missing method or field, is printed and leaves the result false.
         */
        public static boolean isNotificationEnabled(Context context) {
            boolean canPost = false;

            AppOpsManager appOpsMgr = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;

            int value;

            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(
                        "checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);

                Field opPostNotificationValue = appOpsClass
                        .getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object passed to get is ignored; its value is turned
                // into an int op code through its string form.
                value = Integer.valueOf(opPostNotificationValue.get(
                        Integer.class).toString());

                // The returned mode is parsed the same way; any mode other than MODE_ALLOWED, such
                // as MODE_IGNORED, gives false.
                canPost = Integer.valueOf(
                        checkOpNoThrowMethod.invoke(appOpsMgr, value, uid, pkg)
                                .toString()) == AppOpsManager.MODE_ALLOWED;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return canPost;
        }
    }

}
