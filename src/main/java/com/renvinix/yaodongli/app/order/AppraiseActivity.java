/*
 * Lets the user rate one order: it loads the order's summary and a set of rating tags in
 * background tasks, then collects a three-level rating, an anonymity choice, free text and
 * selected tags and posts them for that order. The order id comes from the launching intent's
 * flags. Both the status loader and SubmitAppraiseTask read the shared orderId field, so it must
 * be set before either runs. onClick updates the rating and anonymous fields, and the publish
 * button starts SubmitAppraiseTask only once a rating is chosen and the network is up. A
 * successful reply finishes the activity with RESULT_OK.
 */
package com.renvinix.yaodongli.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.activity.ToldFriendActivity;
import com.renvinix.yaodongli.app.customView.HomeGridView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.MineFragment;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.renvinix.yaodongli.framework.contract.ResponseHandler;
import com.renvinix.yaodongli.framework.entity.EvaluationDetail;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest2;
import com.renvinix.yaodongli.framework.entity.OrderItemAdapter;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class AppraiseActivity extends Activity implements View.OnClickListener {
	private TextView orderNumberView;
	private TextView moneyView;
	private TextView couponView;
	private TextView timeView;
	private TextView statusView;
	private YDLActionbar actionBar;
	private LinearLayout couponLayout;
	private LinearLayout showNameLayout;
	private ImageView anonymityImage;
	private ImageView autonymImage;
	private Button publishButton;
	
	private ListView orderListView;
	
	/**
	 * Tap counter for the name-display row; only its parity is used.
	 */
	private int clickCount;
	private boolean anonymous;
	/**
	 * 0 means no rating is chosen and blocks publishing; onClick sets 3, 2 or 1 for the smile,
	 * normal and dismay faces.
	 */
	int rating;
	/**
	 * Id of the order being rated, sent with the submit request; it stays 0 when the launching
	 * intent matches neither flag case, and then no order summary is loaded.
	 */
	private int orderId;
	
	//添加评价文字
	EditText appraiseEdit;
	
	//改变ScrollView的滚动机制
	ScrollView scrollView;
	
	//评价tag
	ImageView smileImage;
	ImageView smileGrayImage;
	ImageView normalImage;
	ImageView normalGrayImage;
	ImageView dismayImage;
	ImageView dismayGrayImage;
	
	HomeGridView tagGrid;
	/**
	 * Replaced by the loaded list when LoadAppraiseTagsTask returns a non-empty result.
	 */
	ArrayList tagList;
	AppraiseTagAdapter tagAdapter;
	/**
	 * Read by SubmitAppraiseTask, which casts each element to EvaluationDetail, so anything else
	 * stored here makes the submit fail.
	 */
	ArrayList selectedTags = new ArrayList();
	
	/**
	 * Copy of the edit box hint, taken in initViews before any text is typed.
	 */
	String hintText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		YDLApplication.getInstance().addActivity(AppraiseActivity.this);
		// initViews must run first, because bindListeners attaches listeners to the views it looks
		// up and would otherwise hit null references.
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		showNameLayout.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		dismayGrayImage.setOnClickListener(this);
		dismayImage.setOnClickListener(this);
		smileImage.setOnClickListener(this);
		smileGrayImage.setOnClickListener(this);
		normalImage.setOnClickListener(this);
		normalGrayImage.setOnClickListener(this);
		
		// Tag taps, edit-box taps and scroll-view touches go to separate listener classes, each
		// given this activity.
		tagGrid.setOnItemClickListener(new GridItemClickListener(this));
		appraiseEdit.setOnClickListener(new EditClickListener(this));
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("评价服务");
		actionBar.showBackButton(new AppraiseBackListener(this));
		scrollView = (ScrollView) findViewById(R.id.sl_appraise);
		orderNumberView = (TextView) findViewById(R.id.tv_order_detail_number);
		moneyView = (TextView) findViewById(R.id.tv_order_detail_money);
		timeView = (TextView) findViewById(R.id.tv_order_detail_time);
		couponView = (TextView) findViewById(R.id.tv_order_coupon);
		orderNumberView = (TextView) findViewById(R.id.tv_order_detail_number);
		statusView = (TextView) findViewById(R.id.tv_order_detail_status);
		couponLayout = (LinearLayout) findViewById(R.id.ll_order_detail_coupon);
		showNameLayout = (LinearLayout) findViewById(R.id.ll_choice_show_name);
		orderListView = (ListView) findViewById(R.id.lv_order_appraise);
		appraiseEdit = (EditText) findViewById(R.id.et_submit_appraise);
		hintText = appraiseEdit.getHint().toString();
		
		//appraiseView
        smileImage = (ImageView) findViewById(R.id.iv_smile);
        smileGrayImage = (ImageView) findViewById(R.id.iv_smile_gray);
        normalImage = (ImageView) findViewById(R.id.iv_normal);
        normalGrayImage = (ImageView) findViewById(R.id.iv_normal_gray);
        dismayImage= (ImageView) findViewById(R.id.iv_dismay);
        dismayGrayImage = (ImageView) findViewById(R.id.iv_dismay_gray);
        
        tagGrid = (HomeGridView) findViewById(R.id.gd_appraise);
        tagList = new ArrayList();
        tagAdapter = new AppraiseTagAdapter();
        tagGrid.setAdapter(tagAdapter);
        
        //load appraise tags
        if(NetworkUtils.isNetworkConnected()){
			// Tags load in the background only when a network is available; otherwise a toast is
			// shown and the grid stays empty.
			new LoadAppraiseTagsTask().execute();
		} else {
			Toast.makeText(this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
		}
		
		anonymityImage = (ImageView) findViewById(R.id.tv_anonymity);
		autonymImage = (ImageView) findViewById(R.id.tv_autonym);
		publishButton = (Button) findViewById(R.id.bt_publish_appraise);
		
//		把orderId带过来
		Intent intent = getIntent();
		// The flags must equal FLAG_ACTIVITY_NEW_TASK exactly; this path also marks MineFragment
		// for refresh, and when the global id is 0 it loads nothing.
		if(intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK){
			MineFragment.needRefresh = true;
			if(GlobalParams.evaluateOrderId != 0){
				// In this branch the order id is taken from GlobalParams.evaluateOrderId.
				orderId = GlobalParams.evaluateOrderId;
				new OrderStatusTask().execute();
			}
		}else if (intent.getFlags() == 64){
			// Flags equal to 64 take the id from the "id" extra; a missing extra yields 0 and
			// skips the load.
			orderId = getIntent().getIntExtra("id", 0);
			if(orderId != 0){
				new OrderStatusTask().execute();
			}
		}
		
	} 

	/**
	 * Fetches the order's status item off the main thread using orderId, then fills the summary
	 * views on the main thread.
	 */
	private class OrderStatusTask extends AsyncTask<String, Object, OrderStatusItem>{
		@Override
		protected OrderStatusItem doInBackground(String... params) {
			OrderStatusSource orderApi = (OrderStatusSource) ServiceFactory.getInstance().getService(OrderStatusSource.class);
			OrderStatusItem item = orderApi.getStatus(orderId);
			return item;
		}

		@Override
		protected void onPostExecute(OrderStatusItem result) {
			super.onPostExecute(result);
			if(result != null){
				showOrder(result);
				// Only the new-task launch also opens ToldFriendActivity for the same order after
				// a successful load; a null result shows nothing and opens nothing.
				if(getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK){
					Intent intent = new Intent(AppraiseActivity.this,ToldFriendActivity.class);
					intent.putExtra("id",orderId);
					startActivity(intent);
				}
			}
		}
		
	}

	/**
	 * Fills the order summary; when the state is null, the status text and price are left
	 * untouched, but the item list is still bound.
	 */
	private void showOrder(OrderStatusItem result) {
		orderNumberView.setText(result.getId() + "");
		timeView.setText(result.getCreatedAt());
		if(result.getState() != null){
			// Known states map to shared message texts, with done shown in red; any other state is
			// shown as its raw string.
			if (result.getState().equals("preparing")) {
				statusView.setText(OrderHistoryListActivity.messageText1);
			} else if (result.getState().equals("done")) {
				statusView.setText(OrderHistoryListActivity.messageText2);
				statusView.setTextColor(Color.RED);
			} else if (result.getState().equals("delivering")) {
				statusView.setText(OrderHistoryListActivity.messageText5);
			} else if (result.getState().equals("canceled")) {
				statusView.setText(OrderHistoryListActivity.messageText3);
			}else{
				statusView.setText(result.getState());
			}

			// A coupon that is null or the text "null" counts as none: the coupon row is hidden
			// and the customer price is shown.
			if(result.getCoupon() == null || result.getCoupon().equals("null")){
				couponLayout.setVisibility(View.GONE);
				moneyView.setText("￥"+result.getCustomerPrice());
			}else{
					couponLayout.setVisibility(View.VISIBLE);
					couponView.setText("￥"+result.getCoupon());
					// Order price minus coupon, rounded to one decimal; Locale.US keeps a dot as
					// the separator so Double.valueOf can parse the formatted text. Example: order
					// 20 and coupon 25 give -5.0, so only the delivery cost is shown; order 30 and
					// coupon 10 give 20.0, so the customer price is shown. Non-numeric price or
					// coupon text throws NumberFormatException.
					double compute = Double.valueOf(result.getOrderPrice()) - Double.valueOf(result.getCoupon());
					double priceDouble = Double.valueOf(String.format(Locale.US, "%.1f",compute));
					if(priceDouble <= 0){
						moneyView.setText("￥"+result.getDeliveryCost());
					}else{
						moneyView.setText("￥"+result.getCustomerPrice());
					}
			}
		}
		ArrayList medicinelist = result.getOrderItems();
		// A new adapter is set on every call, so a null or empty item list leaves the list showing
		// nothing.
		OrderItemAdapter adapter = new OrderItemAdapter();
		orderListView.setAdapter(adapter);
		if (medicinelist != null && medicinelist.size() > 0) {
			adapter.setItems(medicinelist);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// Each face has a coloured and a gray image. Tapping the coloured one swaps it for its
		// gray image, restores the other two faces and sets rating to 3, 2 or 1. Tapping any gray
		// image restores all three coloured faces and resets rating to 0.
		switch (view.getId()) {
		case R.id.iv_smile:
			smileImage.setVisibility(View.GONE);
			smileGrayImage.setVisibility(View.VISIBLE);
			normalImage.setVisibility(View.VISIBLE);
			normalGrayImage.setVisibility(View.GONE);
			dismayImage.setVisibility(View.VISIBLE);
			dismayGrayImage.setVisibility(View.GONE);
			rating = 3;
			break;
		case R.id.iv_smile_gray:
			smileImage.setVisibility(View.VISIBLE);
			smileGrayImage.setVisibility(View.GONE);
			normalImage.setVisibility(View.VISIBLE);
			normalGrayImage.setVisibility(View.GONE);
			dismayImage.setVisibility(View.VISIBLE);
			dismayGrayImage.setVisibility(View.GONE);
			rating = 0;
			break;
		case R.id.iv_normal:
			smileImage.setVisibility(View.VISIBLE);
			smileGrayImage.setVisibility(View.GONE);
			normalImage.setVisibility(View.GONE);
			normalGrayImage.setVisibility(View.VISIBLE);
			dismayImage.setVisibility(View.VISIBLE);
			dismayGrayImage.setVisibility(View.GONE);
			rating = 2;
			break;
		case R.id.iv_normal_gray:
			smileImage.setVisibility(View.VISIBLE);
			smileGrayImage.setVisibility(View.GONE);
			normalImage.setVisibility(View.VISIBLE);
			normalGrayImage.setVisibility(View.GONE);
			dismayImage.setVisibility(View.VISIBLE);
			dismayGrayImage.setVisibility(View.GONE);
			rating = 0;
			break;
		case R.id.iv_dismay:
			smileImage.setVisibility(View.VISIBLE);
			smileGrayImage.setVisibility(View.GONE);
			normalImage.setVisibility(View.VISIBLE);
			normalGrayImage.setVisibility(View.GONE);
			dismayImage.setVisibility(View.GONE);
			dismayGrayImage.setVisibility(View.VISIBLE);
			rating = 1;
			break;
		case R.id.iv_dismay_gray:
			smileImage.setVisibility(View.VISIBLE);
			smileGrayImage.setVisibility(View.GONE);
			normalImage.setVisibility(View.VISIBLE);
			normalGrayImage.setVisibility(View.GONE);
			dismayImage.setVisibility(View.VISIBLE);
			dismayGrayImage.setVisibility(View.GONE);
			rating = 0;
			break;
		// Anonymity follows the parity of clickCount: count 1 shows the autonym image with
		// anonymous false, and count 2 shows the anonymity image with anonymous true.
		case R.id.ll_choice_show_name:
			clickCount++;
			if (clickCount % 2 == 0) {
				autonymImage.setVisibility(View.GONE);
				anonymityImage.setVisibility(View.VISIBLE);
				anonymous = true;
			} else {
				autonymImage.setVisibility(View.VISIBLE);
				anonymityImage.setVisibility(View.GONE);
				anonymous = false;
			}
			break;
		case R.id.bt_publish_appraise:
			if(NetworkUtils.isNetworkConnected()){
				// Publishing needs both a network and a non-zero rating; text and tags are
				// optional.
				if(rating != 0){
					new SubmitAppraiseTask().execute();				
				}else{
					Toast.makeText(this,"请选择好评或差评", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AppraiseActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AppraiseActivity");
	}
	
	/**
	 * Builds the evaluation request from the current rating, anonymous flag, text and selected
	 * tags, converts it to JSON and posts it for orderId.
	 */
	private class SubmitAppraiseTask extends AsyncTask<String, Object, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			ResponseHandler appraiseApi = (ResponseHandler) ServiceFactory.getInstance().getService(ResponseHandler.class);
			EvaluationRequest2 appraiseRequest = new EvaluationRequest2();
			appraiseRequest.setAnonymous(anonymous);
			appraiseRequest.setEvaluation(rating);
			
			// Empty text is sent as an empty string rather than left out.
			if(appraiseEdit.getText().toString() != null && !appraiseEdit.getText().toString().equals("")){
				appraiseRequest.setEvaluationDetails(appraiseEdit.getText().toString());
			}else{
				appraiseRequest.setEvaluationDetails("");
			}
			
			// selectedTags holds EvaluationDetail objects; their ids go into the request in selection
			// order. With no selection an empty array is sent.
			int tagIds[] = new int[selectedTags.size()];
			if(selectedTags.size()>0){
				for(int i = 0;i<selectedTags.size();i++){
					tagIds[i] = ((EvaluationDetail)selectedTags.get(i)).getId();
				}
			}else{
				tagIds = new int[]{};
			} 
			appraiseRequest.setEvaluationTagIds(tagIds);
			
			
			JSONObject jsonobject = EvaluationRequest2.toJson(appraiseRequest);
			
			// A null reply is treated as a network failure in onPostExecute.
			JSONObject object =  appraiseApi.handle(orderId, jsonobject);
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(result == null){
				Toast.makeText(AppraiseActivity.this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}else{
				String status = JsonUtil.getString(result, "status", null);
				// Only a status of "ok" closes the screen, returning RESULT_OK with the launching
				// intent; any other status leaves it open without a message.
				if("ok".equals(status)){
					Toast.makeText(AppraiseActivity.this,"提交订单评价成功", Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK,getIntent());
					finish();
				}
			}
		}
	}
	
	/**
	 * Fetches the tag list for the grid; the result decides between showing the tags, a
	 * network-failure toast and a no-data toast.
	 */
	private class LoadAppraiseTagsTask extends AsyncTask<String, Object, ArrayList>{

		@Override
		protected ArrayList doInBackground(String... params) {
			OrderBuilder api = (OrderBuilder) ServiceFactory.getInstance().getService(OrderBuilder.class); 
			ArrayList list = api.listOrders(true);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			if(result != null && result.size()>0){
				tagList = result;
				tagAdapter.setItems(result);
				tagAdapter.notifyDataSetChanged();
			}else if(result == null){
				Toast.makeText(AppraiseActivity.this,getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}else if (result.size() < 1){
				Toast.makeText(AppraiseActivity.this,"暂时没有数据，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
