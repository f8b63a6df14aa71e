package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

/**
 * Video player callback; a() hides the player and shows the play layout.
 */
class SearchVideoPlayerListener implements SuperVideoPlayer.b_2 {

	final SearchResultActivity activity;

	SearchVideoPlayerListener(SearchResultActivity a) {
		this.activity = a;
	}

	@Override
	public void a() {
		// The player is stopped through b() before it is hidden.
		activity.videoPlayer.b();
		activity.videoPlayLayout.setVisibility(View.VISIBLE);
		activity.videoPlayer.setVisibility(View.GONE);

	}

	@Override
	public void b() {

	}

	@Override
	public void c() {

	}
}
