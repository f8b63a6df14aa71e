/*
 * Asks the user whether to share. Yes opens ShareActivity with the "id" extra when the network is
 * connected, and no closes the screen. Tapping the diamonds area shows a tip, and any touch that
 * no view consumes closes the screen. A RESULT_OK with data coming back from ShareActivity also
 * closes it. ShareSDK is initialised before the layout is set.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is itself the click listener, and one onClick switches on the view id for all three
 * views.
 */
public class ToldFriendActivity extends Activity implements View.OnClickListener {
    private LinearLayout diamondsLayout;
    private Button noButton;
    private Button yesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_tell_friend);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindClickListeners();

    }

    private void bindClickListeners() {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        diamondsLayout.setOnClickListener(this);
    }

    private void initViews() {
        diamondsLayout = (LinearLayout) findViewById(R.id.ll_show_diamonds);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton = (Button) findViewById(R.id.btn_yes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (NetworkUtils.isNetworkConnected()) {
                    // Falls back to id 1 when no "id" extra is present.
                    int orderId = getIntent().getIntExtra("id", 1);
                    Intent intent = new Intent(ToldFriendActivity.this, ShareActivity.class);
                    intent.putExtra("id", orderId);
                    // Request code 0x3D is the code onActivityResult checks for.
                    startActivityForResult(intent, 0x3D);
                } else {
                    Toast.makeText(ToldFriendActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_no:
                finish();
                break;
            case R.id.ll_show_diamonds:
                // Uses the application context for this toast.
                Toast.makeText(this.getApplicationContext(), R.string.dismiss_tips, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ToldFriendActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ToldFriendActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled share or null data keeps this screen open.
        if (reqCode == 0x3D && resultCode == RESULT_OK && data != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the YDLApplication list joined in onCreate.
        YDLApplication.getInstance().removeActivity(this);
    }
}
