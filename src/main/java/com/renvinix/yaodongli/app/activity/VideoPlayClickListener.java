/*
 * Swaps the cover for the video player and starts the product video. The activity's single
 * videoUrl is wrapped in a VideoUrl, then in a Video, then in a one-item list handed to
 * loadMultipleVideo.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

class VideoPlayClickListener implements View.OnClickListener
{
    final MedicineDetailActivity activity;

    VideoPlayClickListener(MedicineDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.playLayout.setVisibility(View.GONE);
        activity.videoPlayer.setVisibility(View.VISIBLE);
        // Auto-hide is switched on for the player's controls; closing the video later restores the
        // cover through VideoPlayerListener.
        activity.videoPlayer.setAutoHideController(true);
        Video entry = new Video();
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatUrl(activity.videoUrl);
        ArrayList<VideoUrl> video = new ArrayList<>();
        video.add(videoUrl);
        entry.setVideoUrl(video);
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(entry);
        activity.videoPlayer.loadMultipleVideo(videos, 0, 0, 0);
    }
}
