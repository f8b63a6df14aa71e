package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

/**
 * Player callback: on a() the player is stopped and the cover image is shown again.
 */
class VideoPlayerListener implements SuperVideoPlayer.b_2 
{
    final MedicineDetailActivity activity;

    VideoPlayerListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a() 
    {
        // The player call runs before the views are swapped.
        activity.videoPlayer.b();
        activity.videoCover.setVisibility(View.VISIBLE);
        activity.videoPlayer.setVisibility(View.GONE);
    }

    @Override
    public void b() 
    {
    }

    @Override
    public void c() 
    {
    }
}
