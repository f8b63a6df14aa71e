/*
 * Shares an order's link to WeChat friends or Moments through ShareSDK and reports a successful
 * share back to the caller. On creation it reads the order id and runs FetchShareInfoTask, which
 * fills the title, text, link and image fields. Tapping the friend row or the Moments row builds
 * webpage share params from those fields. ShareSDK callbacks go through UIHandler to
 * handleMessage, which reads arg1 as 1 complete, 2 error or 3 cancel. A completed share runs
 * ShareRecordTask, and an "ok" reply sets RESULT_OK with the launch intent and closes the screen.
 */
package com.renvinix.yaodongli.app.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.framework.share.ShareApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    private LinearLayout friendLayout;
    private LinearLayout ringLayout;
    private LinearLayout bottomLayout;
    private Button cancelButton;
    private int orderId;

    /**
     * All four fields stay null until FetchShareInfoTask gets an "ok" reply. A tap before then
     * hits the empty-image check and only shows an error toast.
     */
    private String shareUrl;
    private String imageUrl;
    private String shareTitle;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ShareSDK is initialised here, before any platform lookup in onClick.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_share);

        Window window = getWindow();
        window.setLayout(-1, -1);

        YDLApplication.getInstance().registerActivity(this);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        friendLayout.setOnClickListener(this);
        ringLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
    }

    private void initViews() {
        friendLayout = (LinearLayout) findViewById(R.id.ll_share_friend);
        ringLayout = (LinearLayout) findViewById(R.id.ll_share_ring);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_share_bottom);
        cancelButton = (Button) findViewById(R.id.bt_share_cancel);

        // Without an "id" extra the id defaults to 1, and that id is what both share requests
        // send.
        orderId = getIntent().getIntExtra("id", 1);
        new FetchShareInfoTask(orderId).execute();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_share_cancel:
                finish();
                break;
            // The two share rows build identical params and differ only in the platform: Wechat
            // for friends, WechatMoments for the ring row.
            case R.id.ll_share_friend:
                Platform.ShareParams friendShareParams = new Platform.ShareParams();
                friendShareParams.setTitle(shareTitle);
                friendShareParams.setText(shareText);
                if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                    Toast.makeText(this, getResources().getText(R.string.error_hint), 0).show();
                } else {
                    // An imageUrl containing "http" anywhere is used unchanged. Any other value is
                    // treated as relative and appended to AppConfig.imageBaseUrl, so "/img/a.png"
                    // becomes imageBaseUrl + "/img/a.png".
                    if (imageUrl.contains("http")) {
                        friendShareParams.setImageUrl(imageUrl);
                    } else {
                        friendShareParams.setImageUrl(AppConfig.imageBaseUrl + imageUrl);
                    }
                    friendShareParams.setUrl(shareUrl);
                    friendShareParams.setShareType(Platform.SHARE_WEBPAGE);
                    Platform platform = ShareSDK.getPlatform(ShareActivity.this, Wechat.NAME);
                    // This activity is the listener, so the outcome arrives in onComplete, onError
                    // or onCancel.
                    platform.setPlatformActionListener(this);
                    platform.share(friendShareParams);
                }
                break;
            case R.id.ll_share_ring:
                Platform.ShareParams ringShareParams = new Platform.ShareParams();
                ringShareParams.setTitle(shareTitle);
                ringShareParams.setText(shareText);
                if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                    Toast.makeText(this, getResources().getText(R.string.error_hint), 0).show();
                } else {
                    if (imageUrl.contains("http")) {
                        ringShareParams.setImageUrl(imageUrl);
                    } else {
                        ringShareParams.setImageUrl(AppConfig.imageBaseUrl + imageUrl);
                    }
                    ringShareParams.setUrl(shareUrl);
                    ringShareParams.setShareType(Platform.SHARE_WEBPAGE);
                    Platform platform = ShareSDK.getPlatform(ShareActivity.this, WechatMoments.NAME);
                    platform.setPlatformActionListener(this);
                    platform.share(ringShareParams);
                }
                break;
        }
    }

    /**
     * Any touch that no view consumes closes the screen without setting a result, so the caller
     * sees no success.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * All three callbacks use what 2 and differ only in arg1. They route through UIHandler so that
     * handleMessage shows the toasts.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        // On error, obj carries the Throwable instead of the platform; handleMessage reads
        // neither.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Returns false for every message. Only a completed share starts ShareRecordTask, with
     * notifyOnly true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                new ShareRecordTask(true, orderId).execute();
                break;
            case 2:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("ShareActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("ShareActivity");
    }

    /**
     * Reports a finished share through the same requestShare call that FetchShareInfoTask makes
     * with false. Only an "ok" status closes the activity with RESULT_OK, and getIntent() goes
     * back as the data so callers checking data != null accept it. A missing "status" key throws
     * JSONException, which is printed and leaves the screen open.
     */
    private class ShareRecordTask extends AsyncTask<String, Void, JSONObject> {
        private int itemId;
        boolean notifyOnly;

        public ShareRecordTask(boolean notifyOnly, int itemId) {
            this.itemId = itemId;
            this.notifyOnly = notifyOnly;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            ShareApi shareApi = (ShareApi) ServiceFactory.getInstance().getService(ShareApi.class);
            return shareApi.requestShare("" + itemId, notifyOnly);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    String status = result.getString("status");
                    if (status.equals("ok")) {
                        ShareActivity.this.setResult(RESULT_OK, getIntent());
                        ShareActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null reply shows the network toast. An "ok" reply must hold an "anchorInfo" object with
     * url, imageUrl, title and description. A missing key throws JSONException after the earlier
     * fields are already assigned, and the later ones stay null.
     */
    private class FetchShareInfoTask extends AsyncTask<String, Void, JSONObject> {
        private int orderId;

        public FetchShareInfoTask(int orderId) {
            this.orderId = orderId;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            ShareApi shareApi = (ShareApi) ServiceFactory.getInstance().getService(ShareApi.class);
            return shareApi.requestShare("" + orderId, false);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(ShareActivity.this,
                        ShareActivity.this.getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    String status = result.getString("status");
                    if (status.equals("ok")) {
                        JSONObject shareInfo = result.getJSONObject("anchorInfo");
                        shareUrl = shareInfo.getString("url");
                        imageUrl = shareInfo.getString("imageUrl");
                        shareTitle = shareInfo.getString("title");
                        shareText = shareInfo.getString("description");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
