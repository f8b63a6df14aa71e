package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

/**
 * Player callback: on onCloseVideo() the player is stopped and the cover image is shown again.
 */
class VideoPlayerListener implements SuperVideoPlayer.VideoPlayCallbackImpl 
{
    final MedicineDetailActivity activity;

    VideoPlayerListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCloseVideo() 
    {
        // The player call runs before the views are swapped.
        activity.videoPlayer.close();
        activity.playLayout.setVisibility(View.VISIBLE);
        activity.videoPlayer.setVisibility(View.GONE);
    }

    @Override
    public void onSwitchPageType() 
    {
    }

    @Override
    public void onPlayFinish() 
    {
    }
}
