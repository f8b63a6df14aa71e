// Stand-in for the WkVideoPlayer library (not served): one playable address of a video.
package com.android.tedcoder.wkvideoplayer.model;

public class VideoUrl {

    private String formatUrl;

    public VideoUrl() {
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
