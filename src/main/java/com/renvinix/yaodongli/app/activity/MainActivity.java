/*
 * Launch screen that tags API requests with a device code and the app version, resets app flags,
 * and then routes on the saved login flag. With no saved login it opens StartActivity and
 * finishes; otherwise it shows a splash image and, after a 1.5-second background wait, posts a
 * message to MainRedirectHandler.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.service.ServiceFactory;

public class MainActivity extends Activity {

    private ImageView splashImage;
    private Handler splashHandler = new MainRedirectHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_choice);
        MobclickAgent.updateOnlineConfig(this);
        YDLApplication.getInstance().addActivity(this);
        splashImage = (ImageView) findViewById(R.id.iv_default_start);
        /* 由设备信息各字段长度拼出伪设备号 */
        String baseSeed = "35"+Build.BOARD.length()%10+Build.BRAND.length()%10+Build.CPU_ABI.length()%10+Build.DEVICE.length()%10
                +Build.DISPLAY.length()%10+Build.HOST.length()%10+Build.ID.length()%10+Build.MANUFACTURER.length()%10+Build.MODEL.length()%10
                +Build.PRODUCT.length()%10+Build.TAGS.length()%10+Build.TYPE.length()%10+Build.USER.length()%10;
        ((ApiService) ServiceFactory.getInstance().getService(ApiService.class)).setDeviceId(baseSeed);
        // The device code set above is "35" followed by 13 digits, each one Build field's length
        // mod 10, so 15 characters in all; e.g. a BOARD of "msm8996" (7 chars) adds '7', and a
        // 12-character MANUFACTURER adds '2'. Each number is appended as text because the
        // expression starts with a string. If the package is not found, the version stays unset on
        // the service.
        try {
            String version = MainActivity.this.getPackageManager().getPackageInfo(
                    MainActivity.this.getPackageName(), 0).versionName;
            ((ApiService) ServiceFactory.getInstance().getService(ApiService.class)).setVersionName(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The startPath flag is set true on every launch.
        getSharedPreferences("startPath", MODE_PRIVATE).edit().putBoolean("path",true).apply();
        AppFlags.doubleBackExit=true;
        AppFlags.homeLoaded=false;
        SharedPreferences state = getSharedPreferences("loginState", MODE_PRIVATE);
        // LoginOrRegisterActivity writes isLogin true once the questionnaire is complete; a
        // missing key counts as logged out.
        boolean isLogin = state.getBoolean("isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(this,StartActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so Back does not return to it.
            finish();
        }else{
            splashImage.setVisibility(View.VISIBLE);
            new SplashThread().start();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    private class SplashThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message message = splashHandler.obtainMessage();
            // arg1 0 is the only value sent from here; MainRedirectHandler decides what it does.
            message.arg1 = 0;
            splashHandler.sendMessage(message);
        }
    }
}
