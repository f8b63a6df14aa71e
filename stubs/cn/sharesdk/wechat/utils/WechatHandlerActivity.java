// Stand-in for the ShareSDK WeChat entry activity (not served): the screen WeChat returns to; its
// two hooks are overridden by the app and called with a message from WeChat.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
