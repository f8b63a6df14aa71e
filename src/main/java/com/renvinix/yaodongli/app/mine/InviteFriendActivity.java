/*
 * Shows an invite screen whose coupon text and share payload come from two background requests,
 * and shares that payload to WeChat or WeChat Moments. onCreate initialises ShareSDK and builds
 * the views. Only when the network is reported available does it start both tasks at once. The
 * token task fills the visible texts and swaps the loading panel for the content panel, while the
 * share task fills the four share fields that onClick later reads. Share results come back through
 * the PlatformActionListener methods, which pack an outcome code into a Message that handleMessage
 * turns into a toast.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.invite.InviteShareService;
import com.renvinix.yaodongli.framework.invite.InviteTokenService;
import com.renvinix.yaogeili.R;
import com.raldalia.core.json.JsonUtils;
import com.raldalia.core.service.ServiceManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, share listener and message callback, so taps, share results and
 * result messages all end in methods of this one instance.
 */
public class InviteFriendActivity extends Activity implements Handler.Callback,
        View.OnClickListener, PlatformActionListener {

    private YDLActionbar actionBar;

    ImageView wechatShareButton;
    ImageView friendsShareButton;

    LinearLayout loadingLayout;
    LinearLayout contentLayout;

    private com.d.a.b.c_2 displayOptions; //the display options of bitmaps

    private TextView couponText, contentText, titleText;

    /**
     * Share payload, null until LoadShareContentTask gets an ok response; onClick reads these, so
     * a tap before then fails the image check and shows the error hint instead of sharing.
     */
    private String shareUrl;
    private String imageUrl;
    private String shareTitle;
    private String shareDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any button can be tapped, since onClick fetches platforms
        // from it.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_invite_friend);
        // Registers this screen in the application-wide activity list.
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindClickListeners();
    }

    /**
     * init onclick listeners
     */
    private void bindClickListeners() {
        wechatShareButton.setOnClickListener(this);
        friendsShareButton.setOnClickListener(this);
    }

    /**
     * init views
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("邀请朋友");
        actionBar.showBackButton();
        actionBar.setBackListener(new InviteFriendBackListener(this));

        wechatShareButton = (ImageView) findViewById(R.id.iv_wechat_share);
        friendsShareButton = (ImageView) findViewById(R.id.iv_friends_share);

        contentLayout = (LinearLayout) findViewById(R.id.ll_invite_friend);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_invite_friend);

        couponText = (TextView) findViewById(R.id.tv_coupon_invite);
        contentText = (TextView) findViewById(R.id.tv_show_content);
        titleText = (TextView) findViewById(R.id.tv_show_title);

        // Starts with the loading panel up; only showInviteToken swaps the panels, so when no task
        // is started for lack of network the loading panel stays visible.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        displayOptions = new com.d.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .a(Bitmap.Config.RGB_565)
                .a();

        // The two tasks run independently and may finish in either order: the token task owns
        // panel visibility and the coupon texts, the share task owns the share fields.
        if (NetworkUtils.isNetworkAvailable()) {
            new LoadInviteTokenTask().execute();
            new LoadShareContentTask().execute();
        }
    }

    /*
     * AsyncTask for loading invite token
     */

    private class LoadInviteTokenTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchInviteToken();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            showInviteToken(jsonObject);
        }

        protected JSONObject fetchInviteToken(String... params) {
            // invoke api
            InviteTokenService api = (InviteTokenService) ServiceManager.getInstance()
                    .getService(InviteTokenService.class);
            JSONObject jsonObject = api.getInviteToken();
            return jsonObject;
        }

        protected void showInviteToken(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // Panels are swapped before the result is checked, so the content panel appears on
            // null and non-ok responses too, with the texts left as laid out.
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            if (null == jsonObject) {
                Toast.makeText(InviteFriendActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            } else {
                //success
                if ("ok".equals(JsonUtils.getString(jsonObject, "status", null))) {

                    String token = JsonUtils.getString(jsonObject, "token", null);
                    String title = JsonUtils.getString(jsonObject, "title", null);
                    String showTitle = JsonUtils.getString(jsonObject, "tokenTitle", null);
                    String content = JsonUtils.getString(jsonObject, "description", null);
                    String imageUrl = JsonUtils.getString(jsonObject, "imageUrl", null);

                    // A full-width colon is appended, e.g. a tokenTitle of "优惠码" is shown as
                    // "优惠码：".
                    titleText.setText(showTitle + "：");
                    couponText.setText(token);
                    contentText.setText(content);
                }
            }
        }
    }

    /*
     * AsyncTask for loading share content
     */

    private class LoadShareContentTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchShareContent();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            applyShareContent(jsonObject);
        }

        protected JSONObject fetchShareContent(String... params) {
            // invoke api
            InviteShareService api = (InviteShareService) ServiceManager.getInstance()
                    .getService(InviteShareService.class);
            JSONObject jsonObject = api.getShareInfo();
            return jsonObject;
        }

        protected void applyShareContent(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // A null response gets the same disconnect toast as the token task, so one failed
            // network call can show two toasts.
            if (null == jsonObject) {
                Toast.makeText(InviteFriendActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            } else {
                //success
                if ("ok".equals(JsonUtils.getString(jsonObject, "status", null))) {

                    JSONObject anchorJobject = null;

                    // A missing or non-object anchorInfo is only logged, leaving anchorJobject
                    // null before the four reads below.
                    try {
                        anchorJobject = jsonObject.getJSONObject("anchorInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    imageUrl = JsonUtils.getString(anchorJobject, "imageUrl", null);//share bitmap
                    shareTitle = JsonUtils.getString(anchorJobject, "title", null);//title
                    shareDescription = JsonUtils.getString(anchorJobject, "description", null);//description
                    shareUrl = JsonUtils.getString(anchorJobject, "url", null); //share url
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_wechat_share:
                Platform.ShareParams wxShareParams = new Platform.ShareParams();
                wxShareParams.setTitle(shareTitle);
                wxShareParams.setText(shareDescription);
                // The literal string "null" counts as missing just like null or empty; this break
                // leaves the whole switch, so nothing is shared.
                if (null == imageUrl || imageUrl.equals("") || imageUrl.equals("null")) {
                    Toast.makeText(this, getResources().getText(R.string.error_hint), Toast.LENGTH_SHORT).show();
                    break;
                }
                // A path containing "http" anywhere is used as given; anything else is taken as
                // relative, e.g. "a/b.png" becomes AppConfig.IMAGE_BASE_URL + "a/b.png".
                if (imageUrl.contains("http")) {
                    wxShareParams.setImageUrl(imageUrl);
                } else {
                    wxShareParams.setImageUrl(AppConfig.IMAGE_BASE_URL + imageUrl);
                }
                wxShareParams.setUrl(shareUrl);
                // Sends the payload as a web page share pointing at shareUrl, with title, text and
                // image as set above.
                wxShareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform wx = ShareSDK.getPlatform(this, Wechat.NAME);
                wx.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wx.share(wxShareParams);
                break;
            // Same steps as the WeChat case, only the target platform is WechatMoments.
            case R.id.iv_friends_share:
                Platform.ShareParams momentsShareParams = new Platform.ShareParams();
                momentsShareParams.setTitle(shareTitle);
                momentsShareParams.setText(shareDescription);
                if (null == imageUrl || imageUrl.equals("") || imageUrl.equals("null")) {
                    Toast.makeText(this, getResources().getText(R.string.error_hint), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (imageUrl.contains("http")) {
                    momentsShareParams.setImageUrl(imageUrl);
                } else {
                    momentsShareParams.setImageUrl(AppConfig.IMAGE_BASE_URL + imageUrl);
                }
                momentsShareParams.setUrl(shareUrl);
                momentsShareParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform moments = ShareSDK.getPlatform(this, WechatMoments.NAME);
                moments.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                moments.share(momentsShareParams);
                break;
        }
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // arg1 carries the outcome code that handleMessage switches on: 1 for complete, 2 for
        // error, 3 for cancel; arg2 holds the platform action code and obj the platform, neither
        // of which handleMessage reads.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        // UIHandler delivers the message back to this activity's handleMessage, so the toast is
        // shown from there rather than inside the share callback.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        // For errors obj carries the throwable instead of the platform.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only arg1 is inspected; what is 2 for all three listeners here and is not checked.
        switch (msg.arg1) {
            case 1:
                // 成功
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // 失败
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // 取消
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics calls are paired: session resume and page start here, pause and page end in
        // onPause, under the same page name.
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("InviteFriendActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("InviteFriendActivity");
    }
}
