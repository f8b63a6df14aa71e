/*
 * Runs the gender step of a multi-step basic-information questionnaire. onCreate prepares the
 * views, then loadQuestion starts a ConfigLoadTask that reports back through onQuestionProgress,
 * which sets the step title and builds one tappable row per option. submitGender sends the answer
 * in a DetailLoadTask. An "ok" reply in onJsonResult stores answerValue and opens
 * BaseInfoPhysicalActivity; when that screen returns RESULT_OK, this activity returns RESULT_OK to
 * its own caller and closes. questionType is set while the options are rendered and decides which
 * answer field submitGender sends.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.async.load.ConfigLoadTask;
import com.renvinix.yaodongli.app.async.load.DetailLoadTask;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.question.ConfigResultListener;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Question;
import com.renvinix.yaodongli.framework.entity.QuestionAlert;
import com.renvinix.yaodongli.framework.entity.QuestionOption;
import com.renvinix.yaodongli.framework.entity.QuestionProgress;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoGenderActivity extends Activity implements ConfigResultListener, JsonResultCallback{

	private SharedPreferences genderPrefs;
	private SharedPreferences conditionPrefs;
    String genderValue;
	String answerValue;
    String selectedGender;
	private int totalSteps;
	private int currentStep;
	private String questionType;
	private LinearLayout optionGroup;
	private ArrayList genderList = new ArrayList();
	private TextView hintText;
	private TextView questionText;
	private QuestionAlert primaryOption;
	private QuestionAlert secondaryOption;
	private YDLActionbar actionBar;
	private ArrayList optionList = new ArrayList();
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_info);
		YDLApplication.getInstance().addActivity(this);
		
		initViews();
		loadQuestion();
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.centerTitle();
		hintText = (TextView)findViewById(R.id.tv_base_info_hint);
		questionText = (TextView)findViewById(R.id.tv_base_info_question);
        optionGroup = (LinearLayout)findViewById(R.id.ll_base_info_radio_group);
		// Used for every option image: images are cached on disk and decoded as RGB_565, which
		// takes two bytes per pixel instead of four and has no transparency.
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	private void loadQuestion() {
		actionBar.hideAction();
		genderPrefs = getSharedPreferences("gender_sp", MODE_PRIVATE);
        conditionPrefs = getSharedPreferences("condition_sp", MODE_PRIVATE);
		// With no connection only a toast is shown; no question loads and the option group stays
		// empty.
		if(NetworkUtils.isConnected()){
			new ConfigLoadTask(this).execute(new Void[0]);
		}else {
			Toast.makeText(this, R.string.network_disconnect,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onQuestionProgress(QuestionProgress response) {
		if(response != null) {
			currentStep = response.getIndex();
			totalSteps = response.getTotal();
			// finish() does not return, so the title and options below are still filled in before
			// the activity closes.
			if (currentStep > totalSteps){
				finish();
			}
			String title = getString(R.string.base_info);
			// For example, index 2 and total 5 give the base_info string followed by (2/5).
			actionBar.setTitle(title + "(" + currentStep + "/" + totalSteps + ")");
			Question question = response.getQuestion();
			if(question != null) {
				String type = question.getType();
				primaryOption = question.getSkipAlert();
				secondaryOption = question.getConfirmAlert();
				hintText.setText(question.getHint());
				questionText.setText(question.getQuestionText());
				ArrayList options = question.getOptions();
				// Options are rendered only when the question has at least one; otherwise only the
				// hint and question text change.
				if (options != null && options.size() > 0) {
					renderOptions(options, type);
				}
			}
		}

	}

	final void submitGender() {
		try {
			JSONObject requestBody = new JSONObject();//请求数据实体
			// For a "select" question the single selectedGender string is sent; any other type
			// sends the genderList collection under the same "gender" key.
			if("select".equals(questionType)){
				requestBody.put("gender", selectedGender);
			}else{
				requestBody.put("gender", genderList);//性别
			}
			new DetailLoadTask(requestBody, this).execute(new Void[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void renderOptions(ArrayList questionOptions, String inputType) {
		this.questionType = inputType;
		// genderList is emptied each time options are rendered, so submitGender starts from an
		// empty list for the new question.
		genderList.clear();
		int optionCount = questionOptions.size();
		for(int index=0;index<optionCount;index++){

			RelativeLayout linearLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.base_info_gender_item, null);
			TextView genderTextView = (TextView)linearLayout.findViewById(R.id.tv_gender_text);
			ImageView imageView = (ImageView)linearLayout.findViewById(R.id.iv_gender_selected);
			ImageView genderImageView = (ImageView)linearLayout.findViewById(R.id.iv_gender_img);
			QuestionOption questionOption = (QuestionOption)questionOptions.get(index);
			String imgUrl = questionOption.getImageUrl();
			// A blank, null or literal "null" URL leaves the default image in place. A URL without
			// "http", such as /img/m.png, gets ApiEndpoints.baseUrl put in front of it.
			if (imgUrl != null && !"".equals(imgUrl)&&!imgUrl.equals("null")){
				if(!imgUrl.contains("http")){
					imgUrl = ApiEndpoints.baseUrl + imgUrl;
				}
				ImageLoader.getInstance().displayImage(imgUrl, genderImageView, imageOptions);
			}
			LinearLayout.LayoutParams mParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The bottom margin of 100 is in pixels, not dp, so the gap between rows changes with
			// screen density.
			mParams.setMargins(0, 0, 0, 100);
			linearLayout.setLayoutParams(mParams);

			genderTextView.setText(questionOption.getText());

			// Each row's listener gets this activity, the row's selected-mark image and the option
			// the row stands for.
			linearLayout.setOnClickListener(new GenderOptionClickListener(this, imageView, questionOption));

			optionGroup.addView(linearLayout);
		}
	}


	@Override
	public void onJsonResult(JSONObject response, int resultCode) {
		String defaultString = null;
		String statusString = JsonUtil.getString(response, "status", defaultString);
		String msgString = JsonUtil.getString(response, "message", defaultString);

		// Only an "ok" status moves on to the next step; any other reply is ignored and the user
		// stays on this step.
		if ("ok".equals(statusString)) {//保存成功
			StreamReader.write(UserInfo.genderFilePathKey, answerValue);
			Intent intent = new Intent(this, BaseInfoPhysicalActivity.class);
			// The "from" and "json" extras this activity was started with are passed on unchanged
			// to the next step.
			String dataFrom = getIntent().getStringExtra("from");
			String dataPass = getIntent().getStringExtra("json");
			intent.putExtra("from", dataFrom);
			intent.putExtra("json", dataPass);
			startActivityForResult(intent, 3233);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK. The chain closes only when the next step returns OK with data for
		// request 3233, and RESULT_OK is then passed back to this activity's caller.
		if(requestCode == 3233 && resultCode == -1){
			if(data != null){
				setResult(-1, getIntent());
				finish();
			}

		}
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("BaseInfoGenderActivity");
	    StatService.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("BaseInfoGenderActivity");
	    StatService.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as completion: RESULT_OK with the launching intent is returned, and
		// AppFlags.baseInfoInProgress is cleared.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(-1, getIntent());
			finish();
			AppFlags.baseInfoInProgress = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
	}
}
