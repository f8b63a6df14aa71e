/*
 * When the video player reports that it was closed, shuts and hides the player and brings back the
 * dispensatory screen's play placeholder. Page switches and playback completion are ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

class DispensatoryVideoPlayerListener implements SuperVideoPlayer.VideoPlayCallbackImpl {
    final DispensatoryActivity activity;

    DispensatoryVideoPlayerListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseVideo() {
        activity.videoPlayer.close();
        activity.playLayout.setVisibility(View.VISIBLE);
        activity.videoPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onSwitchPageType() {
    }

    @Override
    public void onPlayFinish() {
    }
}
