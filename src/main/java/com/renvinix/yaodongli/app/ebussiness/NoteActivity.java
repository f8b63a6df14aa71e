/*
 * Shows a note editor that hands the typed text back to the screen that started it. Saving hides
 * the keyboard, puts the text into the launching intent under "strNoteContent", returns it with
 * RESULT_OK, writes the same text to GlobalParams.noteContentFilePath and closes the screen. Back
 * closes the screen without setting a result.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldalia.core.util.storage.StreamReader;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class NoteActivity extends Activity implements View.OnClickListener {
	private TextView backButton, saveButton;
	EditText noteInput;
	String noteText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.note_activity);
		// 添加Activity到堆栈
		YDLApplication.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 统计应用启动数据
		mPushAgent.onAppStart();
		// initViews must run before bindClickListeners, because the listeners are attached to the
		// fields it fills; in the other order both calls would hit null views.
		initViews();

		bindClickListeners();
		ActivityTracker.track(this);
	}

	private void bindClickListeners() {
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		saveButton = (TextView) findViewById(R.id.bt_save_note);
		backButton = (TextView) findViewById(R.id.tv_back_note);
		noteInput = (EditText) findViewById(R.id.et_note);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_note:
			// No setResult call is made here, so the caller receives RESULT_CANCELED and no note
			// text.
			finish();
			break;
		case R.id.bt_save_note:
			// 隐藏软键盘
			ActivityTracker.hideKeyboard(this, noteInput);
			noteText = (String) noteInput.getText().toString();
			// 回传相关数据给之前的activity
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("strNoteContent", noteText);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			// The text is written even when it is empty, so an empty save replaces the stored
			// note.
			StreamReader.write(GlobalParams.noteContentFilePath, noteText);
			finish();
			break;
		default:
			break;
		}
	}

	// 多平台友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
