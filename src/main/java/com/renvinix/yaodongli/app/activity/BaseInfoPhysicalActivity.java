/*
 * Shows one physical-condition question with up to four image tiles and sends the user back to the
 * caller once a save is confirmed. onCreate builds the views and starts a ConfigLoadTask. The task
 * reports back through onQuestionProgress, which fills the title, hint and question text and hands
 * the options to showConditionGroups. A JSON result whose status is "ok" stores physicalStatus,
 * marks the user as logged in and finishes with RESULT_OK. Back also finishes with RESULT_OK but
 * clears the logged-in flag.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.question.ConfigResultListener;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.async.load.ConfigLoadTask;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.QuestionProgress;
import com.renvinix.yaodongli.framework.entity.Question;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class BaseInfoPhysicalActivity extends Activity implements
		ConfigResultListener, JsonResultCallback {
	private YDLActionbar actionBar;
	private TextView questionText;
	private TextView hintText;
	private LinearLayout group1;
	private LinearLayout group2;
	private RelativeLayout condition1;
	private RelativeLayout condition2;
	private RelativeLayout condition3;
	private RelativeLayout condition4;
	/**
	 * Tiles in display order: entry k is filled with option k after imageless options are dropped,
	 * so both lists must stay index-aligned.
	 */
	ArrayList conditionLayouts;

	private String currentItemId;
	String choice;
	String physicalStatus;

	/**
	 * Holds the value of the last imageless option seen, or stays null if every option has an
	 * image.
	 */
	String pendingTip;
	TextView bottomButton;
	/**
	 * answeredCount and totalCount are copied from the loaded progress and shown in the title as
	 * answered/total.
	 */
	private int answeredCount;
	private int totalCount;

	/**
	 * The handler is built with this activity as its argument.
	 */
	Handler messageHandler = new PhysicalConditionHandler(this);

	private DisplayImageOptions displayOptions;

	/**
	 * Any non-null, non-empty choice gives the plain finish label. A null or empty choice gives
	 * the label that finishes with none of the listed conditions.
	 */
	final void refreshBottomButton() {
		if (choice != null && !"".equals(choice)) {
			bottomButton.setText("完成");
		} else {
			bottomButton.setText("不属于以上，完成");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_info_physical);

		YDLApplication.getInstance().addActivity(this);
		initViews();
		requestData();
		bindListeners();

	}

	private void bindListeners() {
		bottomButton
				.setOnClickListener(new PhysicalConditionSubmitListener(this));
	}

	private void initViews() {

		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.centerTitle();
		actionBar.hideAction();

		questionText = (TextView) findViewById(R.id.tv_physical_condition_question);
		hintText = (TextView) findViewById(R.id.tv_physical_condition_hint);
		bottomButton = (TextView) findViewById(R.id.tv_physical_bottom_btn);

		group1 = (LinearLayout) findViewById(R.id.ll_physical_group_1);
		group2 = (LinearLayout) findViewById(R.id.ll_physical_group_2);

		condition1 = (RelativeLayout) findViewById(R.id.rl_physical_condition_1);
		condition2 = (RelativeLayout) findViewById(R.id.rl_physical_condition_2);
		condition3 = (RelativeLayout) findViewById(R.id.rl_physical_condition_3);
		condition4 = (RelativeLayout) findViewById(R.id.rl_physical_condition_4);

		conditionLayouts = new ArrayList();

		/** 异步载入图片时的参数设置 */
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Loading starts only with a network connection. Without one a toast is shown and the
	 * question, tiles and title stay unfilled.
	 */
	private void requestData() {
		if (NetworkUtils.isNetworkAvailable()) {
			new ConfigLoadTask(this).execute();
		} else {
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onQuestionProgress(QuestionProgress questionProgress) {
		if (questionProgress != null) {
			answeredCount = questionProgress.getIndex();
			totalCount = questionProgress.getTotal();
			// finish() only requests closing, so the title and question below are still filled in
			// this call.
			if (answeredCount > totalCount) {
				finish();
			}

			String titleInfo = getString(R.string.base_info);
			
			// For example, index 3 with total 5 gives the base_info string followed by "(3/5)".
			actionBar.setTitle(titleInfo + "(" + answeredCount + "/"
					+ totalCount + ")");
			Question question = questionProgress.getQuestion();
			if (question != null) {

				String questionID = question.getType();
				hintText.setText(question.getHint());
				questionText.setText(question.getQuestionText());
				ArrayList options = question.getOptions();
				// A null or empty option list leaves every tile hidden.
				if (options != null && options.size() > 0) {
					showConditionGroups(options, questionID);
				}
			}
		}

	}

	/**
	 * Drops the options that have no image, picks a tile arrangement by how many remain, then
	 * fills each tile with its option's text and image and attaches a click listener.
	 */
	private void showConditionGroups(ArrayList options, String questionID) {

		// 没有图片的选项不单独显示，只记下其提示
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			QuestionOption optionObj = (QuestionOption) iterator.next();

			// After the loop this holds the key of the last option in the list, including one that
			// is then removed.
			currentItemId = optionObj.getKey();

			if (optionObj.getImageUrl() == null) {
				pendingTip = optionObj.getValue();
				// Removing through the iterator is what allows deleting while traversing; calling
				// options.remove here would fail with ConcurrentModificationException.
				iterator.remove();
			}
		}

		int itemCount = options.size();
		// One option uses tile 1; two use tiles 1 and 3; three use tiles 1, 3 and 4; four use all.
		// Any other count matches no case, so no tile is shown or added.
		switch (itemCount) {
		case 1: {
			group1.setVisibility(View.VISIBLE);
			condition1.setVisibility(View.VISIBLE);
			conditionLayouts.add(condition1);
			break;
		}
		case 2: {
			group1.setVisibility(View.VISIBLE);
			group2.setVisibility(View.VISIBLE);
			condition1.setVisibility(View.VISIBLE);
			condition3.setVisibility(View.VISIBLE);
			
			conditionLayouts.add(condition1);
			conditionLayouts.add(condition3);
			break;
		}
		case 3: {
			group1.setVisibility(View.VISIBLE);
			group2.setVisibility(View.VISIBLE);
			condition1.setVisibility(View.VISIBLE);
			condition3.setVisibility(View.VISIBLE);
			condition4.setVisibility(View.VISIBLE);
			
			conditionLayouts.add(condition1);
			conditionLayouts.add(condition3);
			conditionLayouts.add(condition4);
			break;
		}
		case 4: {
			group1.setVisibility(View.VISIBLE);
			group2.setVisibility(View.VISIBLE);
			condition1.setVisibility(View.VISIBLE);
			condition2.setVisibility(View.VISIBLE);
			condition3.setVisibility(View.VISIBLE);
			condition4.setVisibility(View.VISIBLE);
			
			conditionLayouts.add(condition1);
			conditionLayouts.add(condition2);
			conditionLayouts.add(condition3);
			conditionLayouts.add(condition4);
			break;
		}

		}

	    // 初始化显示选项信息
		for (int k = 0; k < itemCount; k++) {
			QuestionOption singleOption = (QuestionOption) options.get(k);
			RelativeLayout conditionLayout = (RelativeLayout) conditionLayouts
					.get(k);
			// 填充文字和图片。
			ImageView conditionView = (ImageView) conditionLayout
					.getChildAt(0);
			TextView conditionName = (TextView) conditionLayout
					.getChildAt(1);
			conditionName.setText(singleOption.getText());
			String imageUrl = singleOption.getImageUrl();
			// The strings "" and "null" are treated like a missing URL, so the tile keeps only its
			// text.
			if (imageUrl != null && !imageUrl.equals("")
					&& !imageUrl.equals("null")) {
				// A URL without "http" is taken as relative; for example "img/a.png" becomes
				// ApiEndpoints.baseUrl followed by "img/a.png".
				if (!imageUrl.contains("http")) {
					imageUrl = ApiEndpoints.baseUrl + imageUrl;
				}
				ImageLoader.getInstance().displayImage(imageUrl,
						conditionView, displayOptions);
			}

			// 设置点击事件。
			conditionLayout
					.setOnClickListener(new PhysicalConditionOptionListener(
							this, k, singleOption));
			
		}
	}

	/**
	 * The status argument is not consulted; only the "status" field of the JSON decides. A null
	 * result or any other status leaves the screen open with no message.
	 */
	@Override
	public void onJsonResult(JSONObject result, int status) {
		if (result != null) {
			String operationStatus = JsonUtil.getString(result, "status", (String) null);
			// The status is read with a null default, so a result without "status" is not "ok".
			if ("ok".equals(operationStatus)) {

				// Writes physicalStatus under UserInfo.physicalFilePathKey before the login state
				// is updated.
				StreamReader.write(UserInfo.physicalFilePathKey,
						physicalStatus);


				SharedPreferences loginSharedPreferences = getSharedPreferences(
						"loginState", Activity.MODE_PRIVATE);
				// apply() saves in the background, so the in-memory flag on the next line is what
				// code running immediately afterwards sees.
				loginSharedPreferences.edit().putBoolean("isLogin", true)
						.apply();
				AppFlags.isLoggedIn = true;
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also returns RESULT_OK, but it clears isLoggedIn, so the caller can tell it
		// apart from a completed save.
		if ((keyCode == event.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// The launching intent is sent back as the result data.
			setResult(RESULT_OK, getIntent());

			AppFlags.isLoggedIn = false;
			finish();
		}
		// Every key, back included, still reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		// onPageStart and onPageEnd in onPause use the same page name, so each visit is timed as a
		// pair.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("BaseInfoPhysicalActivity");

		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("BaseInfoPhysicalActivity");

		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Matches the addActivity call in onCreate so the application's list does not keep this
		// finished screen.
		YDLApplication.getInstance().removeActivity(this);
	}

}
