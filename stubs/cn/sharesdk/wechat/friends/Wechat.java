// Stand-in for the ShareSDK WeChat platform (not served): only its name, used to look it up.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
