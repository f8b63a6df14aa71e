/*
 * Shows a blocking dialog that demands an update before the app can be used. initViews sets a
 * fixed title, shows the "message" extra, keeps the "url" extra in updateUrl, hides the confirm
 * button and relabels the cancel button. That cancel button gets the only click listener. Touches
 * are swallowed, and the back key exits the whole app. onResume and onPause report page visits to
 * the two analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

public class EnforceUpdateActivity extends Activity {
    private TextView messageView;
    private TextView titleView;

    private Button cancelButton;
    private Button confirmButton;
    RelativeLayout contentLayout;
    LinearLayout medicineInfoLayout;
    /**
     * Package-private so other classes in this package can read it; it is null when the launching
     * intent has no "url" extra.
     */
    String updateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new EnforceUpdateRetryListener(this));
    }

    private void initViews() {
        YDLApplication.getInstance().addActivity(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_custom_dialog_content);
        medicineInfoLayout = (LinearLayout) findViewById(R.id.enforce_tips_medicine_info);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        confirmButton = (Button) findViewById(R.id.dialog_ok);
        messageView = (TextView) findViewById(R.id.tv_custom_dialog_msg);
        titleView = (TextView) findViewById(R.id.tv_custom_dialog_title);
        Intent intent = getIntent();
        titleView.setText(R.string.system_update);
        messageView.setText(intent.getStringExtra("message"));
        updateUrl = intent.getStringExtra("url");
        confirmButton.setVisibility(View.GONE);
        cancelButton.setText(R.string.confirm_update);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks every touch that reaches the activity as consumed.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls exitApp, and the key event is still passed on to the default handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YDLApplication.getInstance().exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EnforceUpdateActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EnforceUpdateActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
