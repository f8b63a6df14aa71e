/*
 * Serves both account registration and password recovery, choosing the title from the
 * "forgetPassword" extra. The validation button and the action-bar back button both just close the
 * screen.
 */
package com.renvinix.yaodongli.app.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class RegisterActivity extends Activity {
	private Button validationButton;
	private YDLActionbar actionBar;
	String number;
	int registerMode;
	EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 添加Activity到堆栈
		YDLApplication.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 统计应用启动数据
		mPushAgent.onAppStart();
		initViews();

		ActivityTracker.track(this);
		// bindListeners depends on validationButton, which initViews assigns, so this order is
		// required.
		bindListeners();
	}

	private void bindListeners() {
		validationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    finish();
			}
		});

	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("注册");
		actionBar.showBackButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		numberInput = (EditText) findViewById(R.id.et_input_register_number);
		validationButton = (Button) findViewById(R.id.bt_validation);

		// A missing extra yields null, which the constant-first equals below handles without
		// throwing.
		String forgetPasswordString = getIntent()
				.getStringExtra("forgetPassword");
		// Example: the extra "找回密码" sets that text as the title and registerMode 2. A missing or
		// different extra gives the title "注册" and registerMode 1.
		if (!"找回密码".equals(forgetPasswordString)) {
			actionBar.setTitle("注册");
			registerMode = 1;
		} else {
			actionBar.setTitle(forgetPasswordString);
			registerMode = 2;
		}
	}

	// 多平台友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("RegisterActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("RegisterActivity");
	}
}
