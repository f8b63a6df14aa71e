/*
 * Lets the user type a nickname and sends it back to the caller: a non-empty entry is returned
 * under the key "strName" with RESULT_OK, and the activity finishes.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvinix.yaodongli.app.login.KeyboardUtil;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;

public class NickNameActivity extends Activity implements View.OnClickListener {
	private EditText nicknameInput;
	Button saveButton;
	private ImageView clearButton;
	private String nickname;
	private YDLActionbar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		KeyboardUtil.hideSoftInput(NickNameActivity.this);
		setListeners();
	}

	private void setListeners() {
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// NicknameWatcher is given this activity and is notified on each edit of the field.
		nicknameInput.addTextChangedListener(new NicknameWatcher(this));
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("昵称");
		actionBar.showBackButton();
		actionBar.setOnBackClickListener(new ActionBarBackListener(this));
		clearButton = (ImageView) findViewById(R.id.iv_clear_contents);
		nicknameInput = (EditText) findViewById(R.id.ed_input_nickname);
		saveButton = (Button) findViewById(R.id.bt_save);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_contents:
			nicknameInput.setText("");
			break;
		case R.id.bt_save:
			nickname = nicknameInput.getText().toString();
			// The launching intent is reused as the result, so any extras it arrived with go back
			// to the caller along with "strName".
			Intent intent2 = getIntent();
			Bundle mbundle = new Bundle();
			// An empty field returns nothing: the save button is disabled and the screen stays
			// open.
			if (nickname.equals("")) {
				saveButton.setEnabled(false);
			} else {
				mbundle.putString("strName", nickname);
				intent2.putExtras(mbundle);
				setResult(RESULT_OK, intent2);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session and page calls here are matched by the ones in onPause.
		com.umeng.analytics.MobclickAgent.onResume(NickNameActivity.this);
		com.umeng.analytics.MobclickAgent.onPageStart("NickNameActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(NickNameActivity.this);
		com.umeng.analytics.MobclickAgent.onPageEnd("NickNameActivity");
	}

}
