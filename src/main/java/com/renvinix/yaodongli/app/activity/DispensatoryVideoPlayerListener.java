package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

/**
 * Player callback; on a() it stops the player view and shows the play button layout again.
 */
class DispensatoryVideoPlayerListener implements SuperVideoPlayer.b_2 {
    final DispensatoryActivity activity;

    DispensatoryVideoPlayerListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.videoPlayer.b();
        activity.playLayout.setVisibility(View.VISIBLE);
        activity.videoPlayer.setVisibility(View.GONE);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }
}
