// Stand-in for the WkVideoPlayer library (not served): a video with its playable addresses.
package com.android.tedcoder.wkvideoplayer.model;

import java.util.ArrayList;

public class Video {

    private ArrayList<VideoUrl> videoUrl;

    public Video() {
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
