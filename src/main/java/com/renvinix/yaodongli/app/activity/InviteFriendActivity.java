/*
 * Builds the invite-friends page. When the network is available, initViews starts three fetch
 * tasks tagged 1, 2 and 3; all report to onJsonResult, which tells them apart by that tag. Tag 1
 * fills the invite image and description. Tag 2 fills the token and its title and is the only one
 * that swaps the loading view for the content. Tag 3 stores the title, text, image and link used
 * for sharing. Clicking one of the two share buttons sends those stored values to WeChat or WeChat
 * Moments through ShareSDK, whose success, error and cancel callbacks become messages that
 * handleMessage shows as toasts.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.graphics.Bitmap;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.async.fetch.ListFetchTask;
import com.renvinix.yaodongli.app.async.fetch.ProfileFetchTask;
import com.renvinix.yaodongli.app.task.shop.ConfigLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友页
 * 获取显示邀请好友页面信息
 */
public class InviteFriendActivity  extends Activity implements Handler.Callback, View.OnClickListener,
        PlatformActionListener , JsonResultCallback {
    private TextView tokenView;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private ImageView wechatShareButton;
    private ImageView friendsShareButton;
    /**
     * The four share fields start as null and are only set when the tag-3 response has status
     * "ok"; until then a share click finds a null image address and shows the error toast.
     */
    private String shareImageUrl;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private ImageView inviteImage;
    private DisplayImageOptions displayOptions;
    private TextView contentView;
    private TextView titleView;

    /**
     * 页面启动是调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is set, ahead of any getPlatform call in
        // onClick.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_invite_friend);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindClickListeners();
    }

    /**
     * 为分享按钮添加点击监听器
     */

    private void bindClickListeners() {
        wechatShareButton.setOnClickListener(this);
        friendsShareButton.setOnClickListener(this);
    }

    private void initViews() {
        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(R.string.share_friends);
        actionbar.hideAction();
        actionbar.showBackButton(new InviteFriendCloseListener(this));
        wechatShareButton = (ImageView) findViewById(R.id.iv_wechat_share);
        friendsShareButton = (ImageView) findViewById(R.id.iv_friends_share);
        contentLayout = (LinearLayout) findViewById(R.id.ll_invite_friend);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_invite_friend_loading);
        tokenView = (TextView) findViewById(R.id.tv_coupon_invite);
        contentView = (TextView) findViewById(R.id.tv_show_content);
        titleView = (TextView) findViewById(R.id.tv_show_title);
        // Content stays hidden and loading stays visible until the tag-2 response arrives; if the
        // network is unavailable, no task starts and this state remains.
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        inviteImage = (ImageView) findViewById(R.id.iv_invite_friends);
        // Each task gets this activity as its callback and a tag that onJsonResult uses to tell
        // the responses apart; each tag updates only its own views, so the order of the answers is
        // not relied on.
        if (NetworkUtils.isNetworkAvailable()){
            new ProfileFetchTask(this, 1).execute();
            new ListFetchTask(this, 2).execute();
            new ConfigLoadTask(this, 3).execute();
        }


    }

    /**
     * 根据控件的ID进行处理
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        // Both cases build the same parameters and differ only in the platform they send to.
        switch (v.getId()) {
            case R.id.iv_wechat_share:
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(shareTitle);
                shareParams.setText(shareText);
                // A null, empty or "null" image address stops the share and shows the error hint
                // instead, leaving the title and text set above unused.
                if (shareImageUrl == null || shareImageUrl.equals("") || shareImageUrl.equals("null")) {
                    Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                } else {
                    // Addresses containing "http" are used as they are; any other is appended to
                    // ApiEndpoints.baseUrl.
                    if (shareImageUrl.contains("http")) {
                        shareParams.setImageUrl(shareImageUrl);
                    } else {
                        String imageSharedUrl = ApiEndpoints.baseUrl + shareImageUrl;
                        shareParams.setImageUrl(imageSharedUrl);
                    }
                    shareParams.setUrl(shareUrl);
                    shareParams.setShareType(4);
                    Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
                    // This activity receives the platform's onComplete, onError and onCancel
                    // callbacks.
                    platform.setPlatformActionListener(this);
                    platform.share(shareParams);
                }
                break;
            case R.id.iv_friends_share:
                Platform.ShareParams shareMomentsParams = new Platform.ShareParams();
                shareMomentsParams.setTitle(shareTitle);
                shareMomentsParams.setText(shareText);
               // The same image check as in the WeChat case.
               if (shareImageUrl == null || shareImageUrl.equals("") || shareImageUrl.equals("null")) {
                    Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                } else {
                    if (shareImageUrl.contains("http")) {
                        shareMomentsParams.setImageUrl(shareImageUrl);
                    } else {
                        String imageSharedUrl = ApiEndpoints.baseUrl + shareImageUrl;
                        shareMomentsParams.setImageUrl(imageSharedUrl);
                    }                    shareMomentsParams.setUrl(shareUrl);
                    shareMomentsParams.setShareType(4);
                    Platform platformMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
                    platformMoments.setPlatformActionListener(this);
                    platformMoments.share(shareMomentsParams);
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // arg1 encodes the outcome that handleMessage switches on (1 success, 2 error, 3 cancel),
        // and arg2 carries the action code passed in by ShareSDK.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        // Routed through UIHandler with this activity as the Handler.Callback, so the toast is
        // shown from handleMessage rather than inside the SDK callback.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        // On error, the throwable rather than the platform goes into obj; handleMessage reads only
        // arg1.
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
    public boolean handleMessage(Message message) {
        // Only arg1 is examined, and any other value falls through and shows nothing.
        switch (message.arg1) {
            case 1: {
                Toast.makeText(this, R.string.share_succeed, Toast.LENGTH_SHORT).show();
            }
            break;
            case 2: {
                Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    /**
     * 重新获得焦点时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("InviteFriendActivity");
        // 百度统计
        StatService.onResume(this);
    }

    /**
     * 失去焦点时调用
     */
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("InviteFriendActivity");
        // 百度统计
        StatService.onPause(this);
    }
    /**
     * 关闭当前页
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onJsonResult(JSONObject jsonResult, int fetchType) {
        // Tag 1: a response with status "ok" supplies the invite image and description from its
        // virusCouponStrategy object.
        if (fetchType == 1) {
            if (jsonResult == null) {
                Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                // optString defaults to null here, so a response without "status" skips this
                // branch.
                if ("ok".equals(JsonUtil.optString(jsonResult, "status", (String) null))) {
                    try {
                        // getJSONObject and getString throw JSONException when a key is missing,
                        // and the catch then skips both the image and the description.
                        JSONObject infoJsonObject = jsonResult.getJSONObject("virusCouponStrategy");
                        String imageUrl = infoJsonObject.getString("pageImageUrl");
                        String contentStr = infoJsonObject.getString("description");
                        // Only the literal string "null" is rejected here, and a relative address
                        // such as "/a.png" becomes baseUrl + "/a.png".
                        if (imageUrl != null && !"null".equals(imageUrl)) {
                            if (!imageUrl.contains("http")) {
                                imageUrl = ApiEndpoints.baseUrl + imageUrl;
                            }
                            ImageLoader.getInstance().displayImage(imageUrl, inviteImage, displayOptions);
                        }
                        contentView.setText(contentStr);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (fetchType == 2) {
            // Tag 2 is the response that reveals the content, and it does so even when the
            // response is null, alongside the network toast.
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            if (jsonResult == null) {
                Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                if ("ok".equals(JsonUtil.optString(jsonResult, "status", (String) null))) {
                    // Token and title come from the top level of the response; with this default,
                    // a missing key gives null.
                    String token = JsonUtil.optString(jsonResult, "token", (String) null);
                    String title = JsonUtil.optString(jsonResult, "tokenTitle", (String) null);
                    titleView.setText(title);
                    tokenView.setText(token);
                }
            }
        } else if (fetchType == 3) {
            if (jsonResult == null) {
                Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                if ("ok".equals(JsonUtil.optString(jsonResult, "status", (String) null))) {
                    JSONObject infoJsonObject = null;
                    // If anchorInfo is missing, the exception is printed and execution continues
                    // with infoJsonObject still null.
                    try {
                        infoJsonObject = jsonResult.getJSONObject("anchorInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onClick reads these values at share time, so sharing only works after this
                    // response has been handled.
                    shareImageUrl = JsonUtil.optString(infoJsonObject, "imageUrl", (String) null);
                    shareTitle = JsonUtil.optString(infoJsonObject, "title", (String) null);
                    shareText = JsonUtil.optString(infoJsonObject, "description", (String) null);
                    shareUrl = JsonUtil.optString(infoJsonObject, "url", (String) null);
                }
            }
        }
    }
}
