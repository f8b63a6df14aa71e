/*
 * Opens the official website from the about page in whichever app handles an ACTION_VIEW intent
 * for it.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 访问官方网站点击事件监听器
 */
class OpenWebsiteClickListener implements View.OnClickListener {

	final AboutUsActivity activity;
	
	OpenWebsiteClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri=Uri.parse("http://www.official-site.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Throws ActivityNotFoundException when no installed app can view the address.
		activity.startActivity(intent);
	}

}
