/*
 * Shows a share panel whose link, image URL, title and description come from one of three tasks,
 * picked by the "flag" extra, and sends that content through ShareSDK to the Wechat or
 * WechatMoments platform. Each task reports to onJsonResult. parseData attaches the click
 * listeners only after a response with status "ok", so taps before that do nothing. The ShareSDK
 * listener callbacks become messages sent through UIHandler to handleMessage, which shows one
 * toast for each outcome.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task2.CountTask;
import com.renvinix.yaodongli.app.task2.ItemStatusTask;
import com.renvinix.yaodongli.app.task2.OrderDetailTask;
import com.renvinix.yaodongli.app.task2.UserInfoTask;
import com.renvinix.yaogeili.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享界面。
 */
public class ShareActivity extends Activity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener, JsonResultCallback{
	/**
	 * Share targets. They get listeners in doClick only after the share data has loaded.
	 */
	private LinearLayout ll_share_friend,ll_share_ring,ll_share_bottom,ll_sina_weibo;
	/**
	 * Filled by parseData from the response's anchorInfo object. All stay null until an "ok"
	 * response arrives.
	 */
	private String url,imageUrl,title,description;
	private Button btn_share_cancel ;
	/**
	 * Passed to the detail, count and item status tasks. It is 1 when the intent has no "id"
	 * extra.
	 */
	private int id;
    /**
     * Chooses which task loads the share data in init. In handleMessage it also decides what
     * follows a successful share.
     */
    private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised here, before any platform lookup in onClick.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_share);
		// -1 is MATCH_PARENT for both width and height, so the window fills the screen.
		getWindow().setLayout(-1,-1);
		YDLApplication.getInstance().addActivity(this);
		init();
	}

	private void doClick() {
		ll_share_friend.setOnClickListener(this);
		ll_share_ring.setOnClickListener(this);
		btn_share_cancel.setOnClickListener(this);
		ll_share_bottom.setOnClickListener(this);
		ll_sina_weibo.setOnClickListener(this);
	}

	private void init() {
		ll_share_friend = (LinearLayout) findViewById(R.id.ll_share_friend);
		ll_share_ring = (LinearLayout) findViewById(R.id.ll_share_ring);
		ll_share_bottom = (LinearLayout) findViewById(R.id.ll_share_bottom);
		ll_sina_weibo = (LinearLayout) findViewById(R.id.ll_sina_weibo);
		btn_share_cancel = (Button) findViewById(R.id.btn_share_cancel);
		// A "knowledge" flag loads through OrderDetailTask and "dispensatory" through CountTask.
		// Any other value, null included, uses UserInfoTask. Each task reports to onJsonResult.
		id = getIntent().getIntExtra("id",1);
		flag = getIntent().getStringExtra("flag");
		if("knowledge".equals(flag)){
			new OrderDetailTask(id, this).execute();
		}else if("dispensatory".equals(flag)){
			new CountTask(id, this).execute();
		}else{
			new UserInfoTask(this).execute();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ll_share_friend:{
			Platform.ShareParams sp = new Platform.ShareParams();
			// The literal text "null" counts as missing and becomes an empty title. The
			// description below follows the same rule.
			if(title!=null&&!title.equals("null")){
				sp.setTitle(title);
			}else{
				sp.setTitle("");
			}
			if(description!=null&&!description.equals("null")){
				sp.setText(description);
			}else{
				sp.setText("");
			}

			// 只有图片地址有效时才分享
			if (imageUrl!=null&&!imageUrl.equals("")&&!imageUrl.equals("null")) {
				// A value containing "http" anywhere is used as is. Any other value is taken as a
				// path, so "/img/a.png" becomes ApiEndpoints.baseUrl + "/img/a.png".
				if(imageUrl.contains("http")){
					sp.setImageUrl(imageUrl);
				}else{
					sp.setImageUrl(ApiEndpoints.baseUrl+imageUrl);
				}
				sp.setUrl(url);
				// Shared as a web page that links to url. When the image URL is null, empty or
				// "null", nothing is shared and no callback fires.
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform weixin = ShareSDK.getPlatform(ShareActivity.this,
	                    Wechat.NAME);
				weixin.setPlatformActionListener(this);
				weixin.share(sp);
			}

		}
		break;
		// Same steps as the friend case, but sent to WechatMoments.
		case R.id.ll_share_ring: {

			Platform.ShareParams sp = new Platform.ShareParams();
			if(title!=null&&!title.equals("null")){
				sp.setTitle(title);
			}else{
				sp.setTitle("");
			}
			if(description!=null&&!description.equals("null")){
				sp.setText(description);
			}else{
				sp.setText("");
			}

			// 只有图片地址有效时才分享
			if (imageUrl!=null&&!imageUrl.equals("")&&!imageUrl.equals("null")) {
				if(imageUrl.contains("http")){
					sp.setImageUrl(imageUrl);
				}else{
					sp.setImageUrl(ApiEndpoints.baseUrl+imageUrl);
				}

				sp.setUrl(url);

				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform weixin = ShareSDK.getPlatform(ShareActivity.this, WechatMoments.NAME);
				weixin.setPlatformActionListener(this);
				weixin.share(sp);
			}

		}
		break;
		case R.id.btn_share_cancel:
			finish();
			break;

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes reaches this method and closes the panel.
		finish();
		return super.onTouchEvent(event);
	}

	/*
	 * 分享回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 carries the outcome that handleMessage switches on: 1 complete, 2 error, 3 cancel.
		// what is always 2 and is never checked there.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Here obj holds the Throwable instead of the platform. handleMessage does not read obj in
		// either case.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.arg1){
		case 1:
		{
			Toast.makeText(ShareActivity.this, R.string.share_succeed, Toast.LENGTH_SHORT).show();
			// Only a share without a flag reports item status. The activity then stays open until
			// onJsonResult gets status 3 with "ok". A flagged share closes at once.
			if(flag==null){
				new ItemStatusTask(true, id, this).execute();
			}else{
				finish();
			}
		}
		break;
		case 2:
			Toast.makeText(ShareActivity.this, R.string.share_failed, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(ShareActivity.this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false reports the message as not handled by this callback.
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ShareActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ShareActivity");
		StatService.onPause(this);
	}

	/* (non-Javadoc)
	 * @see com.renvinix.yaodongli.app.callback.JsonResultCallback#onJsonResult(org.json.JSONObject, int)
	 */
	@Override
	public void onJsonResult(JSONObject result, int status) {
		// Statuses 1 and 2 carry share data. Status 3 is the item status reply, and any other
		// status is ignored.
		if(status==1){
			// 药品 文章 数据处理
			parseData(result);
		}else if(status==2) {
			// 药品 文章 数据处理
			parseData(result);
		}else {
			try {
				// A reply without a "status" key throws, is logged and leaves the activity open.
				// On "ok" it closes with RESULT_OK and its own starting intent as data.
				if (status == 3 && result!=null && result.getString("status").equals("ok")){
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void parseData(JSONObject result){
		// A null result is treated as a network failure, and the share buttons stay without
		// listeners.
		if(result==null){
			Toast.makeText(ShareActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}else{
			try {
				// getString throws if any of the four keys is missing. doClick is then skipped,
				// and fields assigned before the missing key keep their new values.
				if (result.getString("status").equals("ok")) {
					JSONObject info = result.getJSONObject("anchorInfo");
					url = info.getString("url");
					imageUrl = info.getString("imageUrl");
					title = info.getString("title");
					description = info.getString("description");
					doClick();
				}
			} catch (JSONException e) {
                e.printStackTrace();

            }
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
