// Stand-in for the WkVideoPlayer library (not served): the player's renderer can't be had, so this
// is a plain RelativeLayout that keeps the videos it is given and whether it is playing. It draws no
// controls, so it never calls back on its own.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

public class SuperVideoPlayer extends RelativeLayout {

    private VideoPlayCallback videoPlayCallback;
    private boolean closeButtonShown = true;
    private boolean autoHideController;
    private String title;
    private ArrayList<Video> videos;
    private int selectedVideo;
    private int selectedFormat;
    private int position;
    private boolean playing;
    private boolean controllerShown;

    public SuperVideoPlayer(Context context) {
        super(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.videoPlayCallback = callback;
    }

    public void setCloseButton(boolean shown) {
        this.closeButtonShown = shown;
    }

    public void setVideoViewTitle(String title) {
        this.title = title;
    }

    public void setAutoHideController(boolean autoHide) {
        this.autoHideController = autoHide;
    }

    /** Starts playing video selectVideo in format selectFormat from seekTime milliseconds. */
    public void loadMultipleVideo(ArrayList<Video> videos, int selectVideo, int selectFormat, int seekTime) {
        this.videos = videos;
        this.selectedVideo = selectVideo;
        this.selectedFormat = selectFormat;
        this.position = seekTime;
        this.playing = videos != null && selectVideo >= 0 && selectVideo < videos.size();
    }

    public void pausePlay(boolean isShowController) {
        playing = false;
        controllerShown = isShowController;
    }

    public void close() {
        playing = false;
        videos = null;
        position = 0;
    }

    public interface VideoPlayCallback {

        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    public interface VideoPlayCallbackImpl extends VideoPlayCallback {
    }
}
