/*
 * Splash screen that stores a pseudo device ID of "35" plus one digit per Build field, each the
 * field's length mod 10 (a 12-character BOARD adds 2), then routes on the "isLogin" preference. A
 * true or absent flag opens StartActivity and finishes; a false flag shows the default image and
 * runs LoadingThread. Either way startLocation registers for location callbacks and posts this
 * Runnable after 12 seconds. A non-null fix is saved to "currentLocation" and stops updates, and
 * run stops them if no fix came.
 */
package com.renvinix.yaodongli.app.startPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.e;
import com.amap.api.location.f;
import com.easemob.e_2;
import com.easemob.h;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaogeili.R;
import com.raldalia.core.config.DeviceConfig;
import com.raldalia.core.factory.ServiceFactory;

public class MainActivity extends Activity implements e, e_2,Runnable{

    private ImageView defaultStartImage;

    private f locationManager = null;
    private SharedPreferences locationPrefs;
    private SharedPreferences couponPrefs;
    private SharedPreferences.Editor locationEditor;
    private SharedPreferences loginPrefs;
    private Handler handler = new SplashHandler(this);
    private Double latitude;
    private Double longitude;
    private AMapLocation location;

    private boolean isLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);     //去除标题栏
        setContentView(R.layout.activity_main_choice);
        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
        YDLApplication.getInstance().addActivity(this);

        // 由设备参数生成的伪设备ID
        String m_szDevIDShort = "35" +
                Build.BOARD.length()%10 +

                Build.BRAND.length()%10 +

                Build.CPU_ABI.length()%10 +

                Build.DEVICE.length()%10 +

                Build.DISPLAY.length()%10 +

                Build.HOST.length()%10 +

                Build.ID.length()%10 +

                Build.MANUFACTURER.length()%10 +

                Build.MODEL.length()%10 +

                Build.PRODUCT.length()%10 +

                Build.TAGS.length()%10 +

                Build.TYPE.length()%10 +

                Build.USER.length()%10 ;
        ((DeviceConfig)(ServiceFactory.getInstance().get(DeviceConfig.class))).setDeviceId(m_szDevIDShort);

        defaultStartImage = (ImageView)findViewById(R.id.iv_default_start);
        loginPrefs = getSharedPreferences("loginState",Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so a first run with nothing stored also goes to
        // StartActivity.
        isLoggedIn = loginPrefs.getBoolean("isLogin",true);
        if(isLoggedIn){
            startActivity(new Intent(this,StartActivity.class));
            // finish does not return, so startLocation below still runs on this path too.
            finish();
        }else {
            defaultStartImage.setVisibility(View.VISIBLE);
            new LoadingThread().start();
        }
        locationPrefs = getSharedPreferences("currentLocation", Context.MODE_PRIVATE);
        // One editor is kept for the activity and reused by every write in the location callback.
        locationEditor = locationPrefs.edit();
        startLocation();
    }

    private void startLocation(){
        locationManager = f.a((Activity) this);
        locationManager.a("lbs", 2000, 10, this);//控制回调的最短时间和最短位移
        // run only checks the location field, which only a non-null callback sets, so a null
        // callback does not end the wait early.
        handler.postDelayed(this, 12000);//设置超过12秒还没有定位到就停止定位

        couponPrefs = getSharedPreferences("coupon",Context.MODE_PRIVATE);
        // The "coupon" flag is set to true on every launch and written synchronously with commit.
        couponPrefs.edit().putBoolean("coupon", true).commit();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Clearing locationManager afterwards turns later calls, such as the delayed run after a fix
     * has arrived, into no-ops.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.a((e) this);
            locationManager.a();
        }
        locationManager = null;
    }

    /**
     * A non-null fix is kept in location, updates are stopped, and the coordinates are written as
     * "lng,lat" plus separate strings, e.g. longitude 116.4 and latitude 39.9 give "116.4,39.9",
     * "39.9" and "116.4". A null fix only blanks "location" and leaves updates running until the
     * timeout.
     */
    @Override
    public void a(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            location = aMapLocation;
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            stopLocation();
            String currentLocation = longitude+","+latitude;

            locationEditor.putString("location", currentLocation);
            locationEditor.putString("geoLat",latitude+"");
            locationEditor.putString("geoLng",longitude+"");
            locationEditor.commit();
        }else{
            locationEditor.putString("location", "").commit();
        }
    }

    @Override
    public void run() {
        if(location == null){
            stopLocation();
        }
    }

    @Override
    public void a(h h) {

    }


    /**
     * Waits one second off the main thread, then sends a message with arg1 0 to the activity's
     * handler; an interruption is only printed and the message is still sent.
     */
    private class LoadingThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("MainActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("MainActivity");
    }
}
