/*
 * Shows a crash stack trace, passed in the "demo.stacktrace" intent extra, in a scrollable text
 * view that ignores clicks and long clicks; the activity closes at once if the extra is absent,
 * empty or the literal text "null".
 */
package com.renvinix.yaodongli.app.crash;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaogeili.R;

public class BugReportActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YDLApplication.getInstance().addActivity(this);

		setContentView(R.layout.bug_report_view);
		String bug = getIntent().getStringExtra("demo.stacktrace");
		TextView reportText = (TextView) findViewById(R.id.report_text);
		
		reportText.setMovementMethod(ScrollingMovementMethod.getInstance());
		reportText.setClickable(false);
		reportText.setLongClickable(false);
		
		// Returning right after finish skips the append, so no blank report is ever shown.
		if(bug == null || bug.equals("") || bug.equals("null")) {
			finish();
			return;
		}
		
		reportText.append(bug);
	}
}
