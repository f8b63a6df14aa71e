/*
 * Acts as an entry point opened from a web page. On creation it reads the intent's data string and
 * then starts MainTabActivity when GlobalParams reports an earlier launch, or StartActivity
 * otherwise. Like the other pages, it registers itself with YDLApplication and reports visits to
 * the two analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;

/**
 * 从网页端跳转进入应用
 */
public class JumpFromWebActivity extends Activity {
    /**
     * Holds the intent for whichever page jumpToNextPage started last.
     */
    private Intent intent;

    /**
     * 页面调用时调用
     *
     * @param savedInstanceState 保存当前Activity状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YDLApplication.getInstance().addActivity(this);
        String dataString = getIntent().getDataString();



        // Both branches call jumpToNextPage, so the target page depends only on GlobalParams and
        // not on the data string.
        if (dataString != null && dataString.equals("") && dataString.equals("null")) {
            jumpToNextPage();
        } else {
           jumpToNextPage();
        }


    }

    /**
     * 按条件跳转到下一个页面
     */
    private void jumpToNextPage() {
        // A first launch goes to StartActivity, and later launches go straight to MainTabActivity.
        if (GlobalParams.isLaunchedBefore()) {
            intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, StartActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 页面获得焦点时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("JumpFromWebActivity");
        // 百度统计
        StatService.onResume(this);
    }

    /**
     * 页面失去焦点时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("JumpFromWebActivity");
        // 百度统计
        StatService.onPause(this);
    }

    /**
     * 关闭页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
