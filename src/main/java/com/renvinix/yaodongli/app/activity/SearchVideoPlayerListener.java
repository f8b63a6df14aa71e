package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

/**
 * Video player callback; onCloseVideo() hides the player and shows the play layout.
 */
class SearchVideoPlayerListener implements SuperVideoPlayer.VideoPlayCallbackImpl {

	final SearchResultActivity activity;

	SearchVideoPlayerListener(SearchResultActivity a) {
		this.activity = a;
	}

	@Override
	public void onCloseVideo() {
		// The player is stopped through close() before it is hidden.
		activity.videoPlayer.close();
		activity.videoPlayLayout.setVisibility(View.VISIBLE);
		activity.videoPlayer.setVisibility(View.GONE);

	}

	@Override
	public void onSwitchPageType() {

	}

	@Override
	public void onPlayFinish() {

	}
}
