/*
 * Replaces the video placeholder with the player and loads the activity's videoUrl as a one-entry
 * playlist.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.model.VideoUrl;

import java.util.ArrayList;

class PlayVideoClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    PlayVideoClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.videoPlayLayout.setVisibility(View.GONE);
        activity.videoPlayer.setVisibility(View.VISIBLE);
        com.android.tedcoder.wkvideoplayer.model.Video video = new com.android.tedcoder.wkvideoplayer.model.Video();
        // The player takes a list of URL variants for each video; only one variant is supplied
        // here, built from activity.videoUrl.
        VideoUrl normalUrl = new VideoUrl();
        normalUrl.setFormatUrl(activity.videoUrl);
        ArrayList<VideoUrl> videoUrlList = new ArrayList<VideoUrl>();
        videoUrlList.add(normalUrl);
        video.setVideoUrl(videoUrlList);
        // The video is wrapped in a list of its own because loadMultipleVideo accepts only a list.
        ArrayList<com.android.tedcoder.wkvideoplayer.model.Video> videoList = new ArrayList<com.android.tedcoder.wkvideoplayer.model.Video>();
        videoList.add(video);
        activity.videoPlayer.loadMultipleVideo(videoList, 0, 0, 0);
    }
}
