// Stand-in for the ShareSDK WeChat Moments platform (not served): only its name, used to look it up.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
