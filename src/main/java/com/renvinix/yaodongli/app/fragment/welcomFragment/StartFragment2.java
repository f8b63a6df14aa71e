/*
 * A welcome page that inflates fragment_start_2 and ties Umeng and Baidu page tracking to resume
 * and pause.
 */
package com.renvinix.yaodongli.app.fragment.welcomFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

public class StartFragment2 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		// Inflated with a null root, so the container's layout parameters are not applied to this
		// view.
		View startfragment02 = inflater.inflate(R.layout.fragment_start_2, null);
		return startfragment02;
	}
	
	@Override
	public void onPause() {
		super.onPause(); // 调用super.onPause()
		
		// Uses the same page name as onPageStart, so Umeng pairs the two calls into one visit.
		MobclickAgent.onPageEnd("StartFragment2");
		StatService.onPause(this); 
	}
	@Override
	public void onResume() {
		super.onResume(); //调用super.onResume()
		MobclickAgent.onPageStart("StartFragment2");
		StatService.onResume(this);
	}

}
