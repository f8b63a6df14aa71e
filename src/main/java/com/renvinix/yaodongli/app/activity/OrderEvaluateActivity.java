/*
 * Order evaluation screen: it shows an order's number, delivery time and remark, offers evaluation
 * tags, and submits a rating. initViews picks the order id according to the launch flags and
 * starts FetchOrderStatusTask and FetchProfileTask; their replies arrive in onOrderStatus and
 * onProfile. Tags arrive through onItems and are drawn by showTags, and buildEvaluation turns the
 * rating, remark and selected tag ids into an EvaluationRequest2. A successful reply in
 * onJsonResult sets RESULT_OK, then shows the share dialog or finishes.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.app.callback.order.ItemsListener;
import com.renvinix.yaodongli.app.callback.order.ProfileListener;
import com.renvinix.yaodongli.app.customView.FlowLayout;
import com.renvinix.yaodongli.app.customView.RatingBarView;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.order.FetchItemsTask;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaodongli.app.task.order.FetchProfileTask;
import com.renvinix.yaodongli.framework.entity.EvaluationDetail;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest2;
import com.renvinix.yaodongli.framework.entity.KeyValue;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 
 * 订单评价页面
 * 
 */
public class OrderEvaluateActivity extends Activity implements JsonResultCallback, MedicineCallback,
		ItemsListener, ProfileListener {

	/**
	 * Passed to FetchItemsTask on submit; not assigned anywhere in this class.
	 */
	boolean ratingEnabled;
	TextView serviceHintView;
	private FlowLayout tagLayout;
	private RatingBarView serviceRatingBar;
	EditText contentEdit;
	// Selected tag IDs.
	ArrayList selectedTagIds = new ArrayList();
	private TextView orderNumberView;
	private RelativeLayout commitLayout;
	private TextView orderTimeView;
	/**
	 * Filled by onProfile; if both share strings stay null or empty, a successful submit closes
	 * the page without a dialog.
	 */
	private String shareContent;
	private String shareTitle;
	private TextView remarkView;
	/**
	 * Taken from GlobalParams.evaluateOrderId or the "id" extra depending on the launch flags;
	 * also shown as the order number.
	 */
	int orderId;
	/**
	 * Not assigned in this class; buildEvaluation sends it plus 10.
	 */
	int rating;
	/**
	 * Free-text remark sent as evaluation details; null or empty is sent as "".
	 */
	String remark;

	/** Called when activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);
		// 将当前activity添加入列表
		YDLApplication.getInstance().addActivity(this);

		initViews();
		bindListeners();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 初始化ActionBar
		YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
		actionbar.setTitle(R.string.order_evaluate);
		// 隐藏右侧导航按钮
		actionbar.hideAction();
		actionbar.showBackButton(new OrderEvaluateCloseClickListener(this));

		orderNumberView = (TextView) findViewById(R.id.tv_evaluate_order_number);
		orderTimeView = (TextView) findViewById(R.id.tv_evaluate_order_time);
		remarkView = (TextView) findViewById(R.id.tv_evaluate_order_remarks);
		serviceHintView = (TextView) findViewById(R.id.tv_service_hint);
		tagLayout = (FlowLayout) findViewById(R.id.fl_service_tag);
		serviceRatingBar = (RatingBarView) findViewById(R.id.rbv_order_service);
		// Makes the rating bar respond to taps; RatingChangeListener is attached in bindListeners.
		serviceRatingBar.setmClickable(true);
		contentEdit = (EditText) findViewById(R.id.et_order_evaluate_content);
		commitLayout = (RelativeLayout) findViewById(R.id.rl_order_evaluate_commit);

		Intent intent = getIntent();

		// Flags are compared for exact equality: only FLAG_ACTIVITY_NEW_TASK on its own uses the
		// global order id, only a flags value of 64 uses the "id" extra, and any other combination
		// loads no order and leaves orderId 0.
		if (intent.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
			if (GlobalParams.evaluateOrderId != 0) {
				orderId = GlobalParams.evaluateOrderId;
				// 通过AsyncTask加载订单详细信息
				new FetchOrderStatusTask(this, orderId).execute();
			}

		} else if (intent.getFlags() == 64) {
			orderId = getIntent().getIntExtra("id", 0);
			if (orderId != 0) {
				// 通过AsyncTask加载订单详细信息
				new FetchOrderStatusTask(this, orderId).execute();
			}

		}

		// The profile is fetched on every launch, whichever order branch ran.
		new FetchProfileTask(this).execute();

	}

	/**
	 * 显示订单状态
	 */
	private void showOrderStatus(final OrderStatusItem orderItem) {

		// Shows this activity's orderId, not an id from the fetched item.
		orderNumberView.setText(orderId + "");

		// Delivery time is shown when present, and the literal string "null" counts as absent;
		// otherwise a canceled order shows the canceled text and any other state shows a blank.
		String timeCost = orderItem.getDeliveryTimeCost();
		// 显示配送时间
		if (timeCost != null && !timeCost.equals("") && !timeCost.equals("null")) {
			orderTimeView.setText(timeCost);
		} else {
			// 订单取消则显示相应文字提示
			if (orderItem.getState() != null && orderItem.getState().equals("canceled")) {
				orderTimeView.setText(R.string.order_canceled);
			} else {
				orderTimeView.setText("");
			}
		}

		String remarks = orderItem.getRemark();
		// 显示订单备注信息
		if (remarks != null && !remarks.equals("") && !remarks.equals("null")) {
			remarkView.setText(remarks);
		} else {
			remarkView.setText("");
		}
	}

	/**
	 * 绑定界面监听事件
	 */
	private void bindListeners() {

		serviceRatingBar.setOnRatingListener(new RatingChangeListener(this));
		commitLayout.setOnClickListener(new OrderEvaluateSubmitClickListener(this));

	}

	/**
	 * 提交订单评价信息
	 */
	final void submitEvaluation() {
		new FetchItemsTask(this, ratingEnabled).execute();
	}

	/**
	 * 显示评价标签
	 */
	private void showTags(final ArrayList evaluateTags) {

		// Old tags are removed first, so a repeated call does not duplicate them.
		tagLayout.removeAllViews();
		Iterator iterator = evaluateTags.iterator();
		while (iterator.hasNext()) {
			final EvaluationDetail evaluateTag = (EvaluationDetail) iterator.next();
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
							.inflate(R.layout.evaluate_tag_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 20 to the right of and below each tag, spacing the flow
			// layout.
			params.setMargins(0, 0, 20, 20);
			layout.setLayoutParams(params);

			// The inflated item must hold the unselected text view at child 0 and the selected one
			// at child 1; both get the same text, and the click listener receives both along with
			// the tag.
			final TextView tv_unselected = (TextView) layout.getChildAt(0);
			final TextView tv_selected = (TextView) layout.getChildAt(1);
			tv_unselected.setText(evaluateTag.getContent());
			tv_selected.setText(evaluateTag.getContent());

			// 为tag设置事件监听器，用于选择操作
			layout.setOnClickListener(new EvaluateTagClickListener(this, tv_unselected, tv_selected, evaluateTag));

			// 将tag添加到流式布局中
			tagLayout.addView(layout);
		}

		tagLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示评价完成弹出框
	 */
	private void showShareDialog() {
		// With no share title and no share content the page just finishes; otherwise the dialog is
		// built in evaluate mode with shareContent as its title and shareTitle as its message.
		if ((shareContent == null || shareContent.equals("")) && (shareTitle == null || shareTitle.equals(""))) {
			this.finish();
		} else {
			try {
				CustomDialog.Builder builder = new CustomDialog.Builder(this, this)
								.setEvaluateMode(true)
								.setTitle(shareContent)
								.setMessage(shareTitle);
				CustomDialog evaluateDialog = builder.create(null);
				evaluateDialog.show();
			} catch (Exception ex) {

			}

		}
	}

	/**
	 * 构造订单评价对象
	 */
	final EvaluationRequest2 buildEvaluation() {
		EvaluationRequest2 evaluation = new EvaluationRequest2();
		// Offset by 10: a rating of 4 is sent as 14, and an unset rating of 0 as 10.
		evaluation.setEvaluation(rating + 10);
		// Evaluations are always marked anonymous.
		evaluation.setAnonymous(true);
		if (remark != null && !remark.equals("")) {
			evaluation.setEvaluationDetails(remark);
		} else {
			evaluation.setEvaluationDetails("");
		}

		// selectedTagIds must hold Integers; each is unboxed into the array, and an empty list
		// yields an empty array.
		int[] evalTagIds = new int[selectedTagIds.size()];
		if (selectedTagIds.size() > 0) {
			for (int i = 0; i < selectedTagIds.size(); ++i) {
				evalTagIds[i] = (Integer) selectedTagIds.get(i);
			}
		} else {
			evalTagIds = new int[0];
		}

		evaluation.setEvaluationTagIds(evalTagIds);
		return evaluation;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("OrderEvaluateActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("OrderEvaluateActivity");
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onJsonResult(final JSONObject object, final int orderId) {
		// A null reply only toasts a network error; a status other than "ok" does nothing, so the
		// page stays open.
		if (object == null) {
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
		} else {
			String status = JsonUtil.getString(object, "status", (String) null);
			if ("ok".equals(status)) {
				// RESULT_OK is set before the dialog, so the caller sees success even when
				// showShareDialog finishes the page at once.
				setResult(Activity.RESULT_OK, getIntent());
				showShareDialog();
			}
		}
	}

	@Override
	public void onItems(final ArrayList evaluateTags) {
		showTags(evaluateTags);
	}

	@Override
	public void onProfile(final KeyValue info) {
		// The key becomes shareContent and the value becomes shareTitle.
		shareContent = info.getKey();
		shareTitle = info.getValue();
	}

	@Override
	public void onOrderStatus(final OrderStatusItem order) {

		// A null status leaves the header views as laid out.
		if (order != null) {
			showOrderStatus(order);
		}
	}
}
