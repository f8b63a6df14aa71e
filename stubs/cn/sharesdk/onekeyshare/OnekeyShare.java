// Stand-in for the ShareSDK one-key share panel (not served): keeps what is to be shared; the
// platform-picking panel is not drawn, so show() only records the request.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    private boolean ssoDisabled;
    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private Context shownIn;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        shownIn = context;
    }
}
