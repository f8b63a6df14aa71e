/*
 * Shows the crash report passed in the "demo.stacktrace" extra in a scrolling text view that
 * ignores clicks and long clicks. The screen closes at once when the extra is missing, empty or
 * the text "null". It stays in the application's activity list from onCreate to onDestroy and
 * reports pause and resume to Baidu statistics.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

public class BugReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YDLApplication.getInstance().addActivity(this);

		setContentView(R.layout.bug_report_view);

		Intent intent = getIntent();
		String bugReport = intent.getStringExtra("demo.stacktrace");

		TextView textView = (TextView) findViewById(R.id.report_text);
		// Lets a long stack trace scroll inside the TextView itself.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setClickable(false);
		textView.setLongClickable(false);

		if (bugReport == null || bugReport.equals("") || bugReport.equals("null")) {
			// The screen closes before it is shown, yet onDestroy still runs and removes it from
			// the list.
			finish();
		} else {
			textView.append(bugReport);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		YDLApplication.getInstance().removeActivity(this);
	}

}
