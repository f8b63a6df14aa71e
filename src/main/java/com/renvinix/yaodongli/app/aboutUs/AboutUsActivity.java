/*
 * Shows the about screen. onCreate inflates the layout, registers the activity with the
 * application singleton, titles the action bar, hides its right button, wires back navigation and
 * makes the website row clickable. onResume and onPause bracket the page for Umeng analytics under
 * one fixed page name.
 */
package com.renvinix.yaodongli.app.aboutUs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends Activity{
	private YDLActionbar actionBar;
	private RelativeLayout websiteLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		YDLApplication.getInstance().addActivity(this);
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("关于");
		actionBar.hideRightButton();
		actionBar.setBackClickListener(new AboutUsBackListener(this));
		websiteLayout = (RelativeLayout) findViewById(R.id.rl_websit);
		websiteLayout.setOnClickListener(new WebsiteClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AboutUsActivity");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AboutUsActivity");
	}
}
