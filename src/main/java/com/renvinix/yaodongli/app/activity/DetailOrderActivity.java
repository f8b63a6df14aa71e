/*
 * Shows one order on two ViewPager pages: status at index 0 and detail at index 1. Both fragments
 * receive the intent's "id" extra. The fragments are built in onCreate, or on every onResume
 * instead when AppFlags.refreshOnResume is set. The intent's exact flags value chooses the opening
 * page and whether the cart screens are marked for refresh. Share results from ShareSDK arrive in
 * onComplete, onError or onCancel, which post a Message through UIHandler. handleMessage then
 * shows the matching toast and, on success, dismisses the dialog.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.renvinix.yaodongli.app.adapter.VPFragmentAdapter;
import com.renvinix.yaodongli.app.callback.order.SummaryListener;
import com.renvinix.yaodongli.app.customView.ui.ShareDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.fragment.orderInfoFragment.OrderDetailFragment;
import com.renvinix.yaodongli.app.fragment.orderInfoFragment.OrderStatusFragment;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.order.FetchInfoTask;
import com.renvinix.yaodongli.framework.entity.ShareInfo;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.HashMap;

/**订单详情活动 */
public class DetailOrderActivity extends FragmentActivity implements 
	Handler.Callback,View.OnClickListener,PlatformActionListener,SummaryListener{
	private YDLActionbar actionBar;//导航条

	private TextView statusText;
	private TextView detailText;
	
	private TextView statusColor;
	private TextView detailColor;
	/**
	 * Static and reassigned in initViews on every create, so it refers to the icon of the most
	 * recently created instance.
	 */
	public static ImageView redPacketsIcon;//分享小红包的图标
	/**
	 * Set in onShareInfo and handed to the dialog in showShareDialog.
	 */
	private String shareTitle,shareContent,shareUrl;
	String shareSubtitle,shareTag,shareExtra,shareImageUrl;
	
	private ViewPager viewPager;
	/**
	 * Tab index equals page index: 0 status, 1 detail.
	 */
	private int[] tabLayoutIds = new int[] { R.id.ll_order_status,R.id.ll_order_detail };
	int[] tabColorIds = new int[] {R.id.tv_order_status_color,R.id.tv_order_detail_color};
	int[] tabTextIds = new int[] {R.id.tv_order_status_text,R.id.tv_order_detail_text};
	private ArrayList fragments;
	
	private ShareDialog shareDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.detail_order_activity);
		YDLApplication.getInstance().addActivity(this);
		
		initViews();
		// When refreshOnResume is set, onResume builds the fragments instead, so they are not
		// built twice on first show.
		if(!AppFlags.refreshOnResume){
			setupFragments();
		}
		// Must follow initViews, which assigns viewPager.
		setupPageListener();
	}
	
	private void setupFragments(){
		fragments = new ArrayList();
		fragments.clear();
		OrderStatusFragment statusFragment = new OrderStatusFragment();
		
		OrderDetailFragment detailFragment = new OrderDetailFragment();
		
		fragments.add(statusFragment);
		fragments.add(detailFragment);
		
		VPFragmentAdapter adapter = new VPFragmentAdapter(getSupportFragmentManager(), fragments);
		// Each call installs a new adapter with new fragments.
		viewPager.setAdapter(adapter);
		Bundle bundle = new Bundle();
		// A missing "id" extra defaults to 1. The same Bundle is shared by both fragments.
		int id = getIntent().getIntExtra("id", 1);
		bundle.putInt("id", id);
		String from = getIntent().getStringExtra("from");
		detailFragment.setArguments(bundle);
		statusFragment.setArguments(bundle);
		
		// Flags are compared for exact equality, so any extra flag bit matches neither branch. In
		// that case the pager stays on page 0 and the tab colours keep their layout values.
		if (getIntent().getFlags()== 1) {//跳转到订单详情页
			viewPager.setCurrentItem(1);
			
			detailText.setTextColor(getResources().getColor(R.color.green_normal));
			statusText.setTextColor(getResources().getColor(R.color.text_color_444));
			detailColor.setVisibility(View.VISIBLE);
			statusColor.setVisibility(View.GONE);
		}else if(getIntent().getFlags()== 1234987 || getIntent().getFlags()== 268435456){
			// Static flags that tell the cart screens to reload.
			CartListActivity.needsRefresh = true;
			CartFragment.needsLoad = true;
			selectStatusTab();
			// Share info is fetched only when coming from order confirmation; onShareInfo
			// then opens the share dialog.
			if(from != null && from.equals("confirm_order")){
				new FetchInfoTask(this).execute();
			}
		}
		// One click listener for each page's tab layout.
		int length = fragments.size();
		for (int i = 0; i < length; i++) {
			LinearLayout layout = (LinearLayout)findViewById(tabLayoutIds[i]);
			layout.setOnClickListener(this);
		}
	}
	
	
	/**
	 * Any exception while building or showing the dialog is caught and ignored, so the user then
	 * sees nothing.
	 */
	private void showShareDialog() {
		try {
			shareDialog = new ShareDialog(this, R.style.MyDialogStyleBottom);
			shareDialog.init();
			shareDialog.setShareTitle(shareTitle);
			shareDialog.setShareContent(shareContent);
			shareDialog.setShareUrl(shareUrl);
			shareDialog.setDialog(shareDialog);
			shareDialog.setMomentsClickListener(new ShareMomentsClickListener(this));
			shareDialog.setWechatClickListener(new ShareWechatClickListener(this));
			shareDialog.show();
		} catch (Exception e) {
		}
	}
	
	/**选择订单状态tab*/
	private void selectStatusTab(){
		viewPager.setCurrentItem(0);
		
		detailText.setTextColor(getResources().getColor(R.color.text_color_444));
		statusText.setTextColor(getResources().getColor(R.color.green_normal));
		statusColor.setTextColor(getResources().getColor(R.color.green_normal));
		detailColor.setVisibility(View.GONE);
		statusColor.setVisibility(View.VISIBLE);
	}

	private void initViews() {/**初始化视图*/
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.hideAction();
		actionBar.showBackButton(new DetailOrderBackClickListener(this));
		// The literal string "null" is treated like a missing name and gives an empty title.
		String shopName = (String) getIntent().getStringExtra("shopName");
		if (shopName!=null&&!shopName.equals("null")) {
			actionBar.setTitle(shopName);
		}else{
			actionBar.setTitle("");
			
		}

		redPacketsIcon = (ImageView)findViewById(R.id.red_packets);
		viewPager = (ViewPager)findViewById(R.id.jvp_order);
		detailText = (TextView)findViewById(R.id.tv_order_detail_text);
		statusText = (TextView)findViewById(R.id.tv_order_status_text);
		detailColor = (TextView)findViewById(R.id.tv_order_detail_color);
		statusColor = (TextView)findViewById(R.id.tv_order_status_color);
	}
	
	private void setupPageListener(){
		viewPager.setOnPageChangeListener(new DetailOrderPageChangeListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("DetailOrderActivity");
		// With the flag set, each resume replaces the pages with fresh fragments.
		if(AppFlags.refreshOnResume){
			setupFragments();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("DetailOrderActivity");
	}

	@Override
	public void onClick(View v) {/**选择状态或详情*/
		for (int i = 0, length=tabLayoutIds.length; i < length; i++) {
			if (v.getId()==tabLayoutIds[i]) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// All three share callbacks use what = 2, and handleMessage switches on arg1 only.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;// 分享了
		msg.arg2 = action;
		msg.obj = plat;// 向handler传递分享渠道
		UIHandler.sendMessage(msg, this);
		
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;// 没有分享
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;// 取消分享
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
		
	}

	/**
	 * Only success dismisses the dialog; after an error or a cancel it stays open. Returning false
	 * reports the message as unhandled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			Toast.makeText(this, R.string.share_succeed, Toast.LENGTH_SHORT)
					.show();
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;

		case 2:
			Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT)
					.show();
			break;

		case 3:
			Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		}

		return false;
	}

	@Override
	public void onShareInfo(ShareInfo shareInfo) {
		// getShareUrl must be non-null here, because contains is called on the result.
		if(shareInfo != null){
			shareImageUrl = shareInfo.getShareIcon();
			shareSubtitle = shareInfo.getShareTitle();
			shareTag = shareInfo.getShareDescription();
			shareTitle = shareInfo.getTitle();
			shareContent = shareInfo.getContent();
			shareUrl = shareInfo.getShareUrl();
			// A URL without "http" anywhere is treated as relative: "/share/1" becomes
			// ApiEndpoints.baseUrl + "/share/1".
			if(!shareUrl.contains("http")){
				shareUrl = ApiEndpoints.baseUrl + shareUrl;
			}
			// Keeps the URL as the server sent it, without the baseUrl prefix.
			shareExtra = shareInfo.getShareUrl();
			// A missing, empty or "null" icon shows an error toast and opens no dialog.
			if(shareImageUrl == null || shareImageUrl.equals("") || shareImageUrl.equals("null")){
				Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
			}else{
				if(!shareImageUrl.contains("http")){
					shareImageUrl = ApiEndpoints.baseUrl + shareImageUrl;
				}
				showShareDialog();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}

}
