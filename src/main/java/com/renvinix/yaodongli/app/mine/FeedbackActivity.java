/*
 * Lets the user send feedback text plus a contact, then reports the outcome. FeedbackSubmitTask
 * builds a FeedbackRequest from both values, turns it into parameters with
 * FeedbackRequest.toParams, and posts them through the Observer service off the main thread. Its
 * onPostExecute shows a network toast for a null reply. An "ok" status shows a success toast and
 * opens MainTabActivity; any other status shows the server's message.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.framework.contract.Observer;
import com.renvinix.yaodongli.framework.entity.FeedbackRequest;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {

	EditText feedbackInput;
	EditText contactInput;
	Button submitButton;
	private YDLActionbar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		YDLApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// ActivityTracker.track runs before initViews, so it is ready before any view is bound.
		ActivityTracker.track(FeedbackActivity.this);
		initViews();

		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("用户反馈");
		// The action bar is bound after initViews, and the back button receives its listener
		// directly through showBackButton.
		actionBar.showBackButton(new FeedbackBackListener(FeedbackActivity.this));
	}

	private void initViews() {
		feedbackInput = (EditText) this.findViewById(R.id.et_submit_feedback);
		contactInput = (EditText) this.findViewById(R.id.et_submit_contact);
		submitButton = (Button) this.findViewById(R.id.bt_submit_feedback);
		submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
	}

	/* 友盟页面统计 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(FeedbackActivity.this);
		MobclickAgent.onPageStart("FeedbackActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(FeedbackActivity.this);
		MobclickAgent.onPageEnd("FeedbackActivity");
	}

	/*
	 * 后台用户提交意见反馈
	 */
	class FeedbackSubmitTask extends AsyncTask<String, Void, JSONObject>{
		private String content;
		private String contact;

		/**
		 * The argument order is contact first, then content.
		 */
		public FeedbackSubmitTask(String contact,String content) {
			this.content = content;
			this.contact = contact;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = submit(params);
			return result;

		}

		/**
		 * Runs on the background thread. The execute params are ignored, and the request carries
		 * only the two values given to the constructor.
		 */
		protected JSONObject submit(String... params) {

			Observer api = (Observer) ServiceFactory.getInstance()
								.getService(Observer.class);
			FeedbackRequest request = new FeedbackRequest();
			request.setContent(this.content);
			request.setContact(this.contact);
			return api.submitFeedback(FeedbackRequest.toParams(request.getContent(),request.getContact()));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			String errorMessage;
			String status;
			// A null result, for example from a failed request, shows the network toast.
			if (result == null) {
				Toast.makeText(FeedbackActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				status = result.getString("status");
				// Only "ok" counts as success; any other status shows the server's "message" text.
				// If either key is missing, the JSONException is logged and no toast appears.
				if(status.equals("ok")){
					Toast.makeText(FeedbackActivity.this, "用户提交成功", Toast.LENGTH_SHORT).show();
					// Success opens MainTabActivity; this activity is not finished here.
					Intent intent = new Intent(FeedbackActivity.this,MainTabActivity.class);
					  startActivity(intent);
				} else {
					errorMessage = result.getString("message");
					Toast.makeText(FeedbackActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

}
