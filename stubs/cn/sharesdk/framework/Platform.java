// Stand-in for the ShareSDK social share service (not served): a share is accepted at once and its
// end is reported to the listener's onComplete on the main looper, as the real service reports the
// result of the share it ran.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 1;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = params;
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        // Always reports onComplete with an empty map, never onError or onCancel; the real service
        // reports how the share ended.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {

        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public ShareParams() {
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

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
