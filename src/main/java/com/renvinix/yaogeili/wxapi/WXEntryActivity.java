/*
 * Receives WeChat messages passed on by the ShareSDK WeChat handler activity, reopening the app or
 * showing app-extension info.
 */
package com.renvinix.yaogeili.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * WXEntryActivity for yaogeili
 * 
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * Starts the app's own launch intent from the package manager.
     */
    @Override
    public  void onGetMessageFromWXReq(WXMediaMessage msg) {
		//从微信分享返回之前状态

    	startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public  void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extension payloads are shown; a null message, a missing media object or another
        // media type is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
