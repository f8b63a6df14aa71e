/*
 * Shares the order to a WeChat friend through ShareSDK as a web page card. It uses the same
 * subtitle, tag, image URL and link as the moments share, with the activity as callback listener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信好友分享点击监听器
 */
class ShareWechatClickListener implements View.OnClickListener {

	final DetailOrderActivity activity;
	
	ShareWechatClickListener(DetailOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setTitle(activity.shareSubtitle);  //分享标题  
		sp.setText(activity.shareTag);   //分享文本  
		sp.setImageUrl(activity.shareImageUrl);//网络图片url  
		sp.setUrl(activity.shareExtra);   //网友点进链接后，可以看到图片和文本  
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(activity, Wechat.NAME);
		// The activity receives this platform's completion, error and cancel callbacks, the same
		// as for the moments share.
		platform.setPlatformActionListener(activity);
		platform.share(sp);
	}

}
