/*
 * Lists promotion messages in a ListView, one server page at a time. loadMessages starts
 * RecordSaveTask with the current offset and the type "activity". The page arrives in
 * onPageResult, which appends the items, refreshes the adapter and stores the server's total as
 * the next offset. onJsonResult handles a response with tag 0 by removing selectedMessage from the
 * list when the status is "ok".
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.adapter.MixedRecordAdapter;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.message.AssetsListCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.async.update.RecordSaveTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.PageResult;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**优惠Activity*/
public class DiscountMessageActivity extends Activity implements JsonResultCallback,AssetsListCallback{
	ListView listView;
	private LinearLayout loadingLayout;//加载条
	private LinearLayout emptyLayout;//没有优惠信息的提示
	private MixedRecordAdapter adapter;
	/**
	 * 0 means the first load. After each page it holds the server's total, which is sent as the
	 * next request's offset.
	 */
	private int page;
	int totalCount;
	boolean hasMore;
	int scrollState;
	int itemPosition;
	View footerView;
	/**
	 * Removed from messages when a tag-0 response reports "ok".
	 */
	Message2 selectedMessage;//待删除的消息
	
	ArrayList<Message2> messages = new ArrayList<Message2>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_message);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();
		loadMessages();
	}
	
	private void initViews(){
		// Opening this screen marks the message center for reload.
		MessageCenterActivity.needsReload = true;
		YDLActionbar actionbar = (YDLActionbar)findViewById(R.id.action_bar);
		actionbar.hideAction();
		actionbar.setTitle(R.string.promotions);
		actionbar.showBackButton(new DiscountMessageBackClickListener(this));
		
		loadingLayout = (LinearLayout)findViewById(R.id.ll_discount_loading);
		listView = (ListView)findViewById(R.id.lv_discount_message);
		emptyLayout = (LinearLayout)findViewById(R.id.ll_no_message);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);
		// The footer is added before setAdapter, which older Android versions require.
		listView.addFooterView(footerView);
		adapter = new MixedRecordAdapter();
		listView.setAdapter(adapter);
	}
	
	private void bindListeners(){
		listView.setOnScrollListener(new DiscountMessageScrollListener(this));
		
		listView.setOnItemClickListener(new DiscountMessageItemClickListener(this));
		listView.setOnItemLongClickListener(new DiscountMessageItemLongClickListener(this));
	}
	
	
	final void loadMessages(){
		if(NetworkUtils.isNetworkAvailable()){
			// The full loading layout appears only for the first page; later pages load without
			// it.
			if(page != 0){
				loadingLayout.setVisibility(View.GONE);
			}else{
				loadingLayout.setVisibility(View.VISIBLE);
			}
			new RecordSaveTask(this,page,"activity").execute();
		}else{
			// When offline, nothing is requested and no message is shown.
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("DiscountMessageActivity");
		StatService.onResume(this);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("DiscountMessageActivity");
		StatService.onPause(this);
	}

	/**删除消息的回调方法*/
	@Override
	public void onJsonResult(JSONObject response, int requestTag) {
		if(requestTag==0){
			String message = JsonUtil.optString(response, "message", "");
			if("ok".equals(JsonUtil.optString(response, "status", ""))){
				removeSelectedMessage();
				Toast.makeText(DiscountMessageActivity.this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void removeSelectedMessage(){
		// Nothing happens when no message is selected or the list is already empty. The emptiness
		// hint appears once the last message is removed.
		if(selectedMessage != null && messages.size()>0){
			messages.remove(selectedMessage);
			adapter.setItems(messages);
			adapter.notifyDataSetChanged();
			if(messages.size() == 0){
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**优惠消息加载完成之后的回调方法*/
	@Override
	public void onPageResult(PageResult pageResult) {
		loadingLayout.setVisibility(View.GONE);
		if(pageResult!=null){
			hasMore = !pageResult.isHasMore();
			if(pageResult.getItems()!=null && pageResult.getItems().size()>0){	
				// When the list is empty, the server's list object itself is adopted, and later
				// pages are added into that object.
				if(messages.size() == 0){
					messages = pageResult.getItems();
				}else{
					messages.addAll(pageResult.getItems());
				}
			}
			adapter.setItems(messages);
			adapter.notifyDataSetChanged();
			if(page != 0){//非第一次
				// Later pages restore the saved position from preferences "discountPosition": keys
				// "x" for index and "y" for top offset, each 0 if absent.
				SharedPreferences sp = getSharedPreferences("discountPosition", 0);
	    		int index = sp.getInt("x", 0);
	    		int top  = sp.getInt("y", 0);
	    		listView.setSelectionFromTop(index, top);
			}else{//第一次
				listView.setSelection(0);
			}
			// The footer is hidden after every result.
			footerView.setVisibility(View.GONE);
			// The next request uses the offset given by the server.
			page = pageResult.getTotal();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
