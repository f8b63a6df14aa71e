/*
 * Static about screen: onCreate inflates the layout, registers the activity in the
 * application-wide YDLApplication list, sets up the action bar with a title and a back button, and
 * makes the website row clickable; onDestroy takes the activity off that list again.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		YDLApplication.getInstance().addActivity(this);
		
		YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.hideAction();
		actionBar.setTitle(R.string.about_us);
		actionBar.showBackButton(new AboutUsCloseListener(this));
		
		RelativeLayout rlWebSit = (RelativeLayout)findViewById(R.id.rl_websit);
		rlWebSit.setOnClickListener(new OpenWebsiteClickListener(this));
	}

	@Override
	public void onResume() {   
	    super.onResume();
	    // Umeng and Baidu tracking start here and stop in onPause under the same page name, so
	    // each visit to this screen counts as one page session.
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("AboutUsActivity");
	    StatService.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("AboutUsActivity");
	    StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
