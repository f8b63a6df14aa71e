/*
 * Starts the dispensatory screen's video when its play control is clicked. The play placeholder is
 * hidden, and the player is shown with controls that hide on their own. activity.videoUrl is then
 * wrapped in a single Video and loaded into the player.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.model.Video;

import java.util.ArrayList;

class DispensatoryPlayVideoClickListener implements View.OnClickListener {
    final DispensatoryActivity activity;

    DispensatoryPlayVideoClickListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playLayout.setVisibility(View.GONE);
        activity.videoPlayer.setVisibility(View.VISIBLE);
        activity.videoPlayer.setAutoHideController(true);

        // The player takes a list of videos, each holding a list of URLs, so the one URL is nested
        // in a one-entry list twice.
        Video videoModel = new Video();
        VideoUrl url = new VideoUrl();
        url.setFormatUrl(activity.videoUrl);
        ArrayList<VideoUrl> videoUrls = new ArrayList<>();
        videoUrls.add(url);
        videoModel.setVideoUrl(videoUrls);
        ArrayList<Video> videos = new ArrayList<>();
        videos.add(videoModel);
        activity.videoPlayer.loadMultipleVideo(videos, 0, 0, 0);
    }
}
