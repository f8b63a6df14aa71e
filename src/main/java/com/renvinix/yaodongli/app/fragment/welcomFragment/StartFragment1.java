/*
 * A welcome page that inflates the fragment_start_1 layout. As the fragment resumes and pauses, it
 * reports page start and page end to both the Umeng and Baidu analytics SDKs.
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

public class StartFragment1 extends Fragment {

	@Override
	@SuppressWarnings({ "static-access", "deprecation", "unused" })
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root view.
		View startfragment01 = inflater.inflate(R.layout.fragment_start_1,
				null);

		return startfragment01;
	}

	@Override
	public void onPause() {
		super.onPause(); // 调用super.onPause()
		// The page name must match the one given to onPageStart, so Umeng can pair the start and
		// end of the visit.
		MobclickAgent.onPageEnd("StartFragment1");
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume(); // 调用super.onResume()
		MobclickAgent.onPageStart("StartFragment1");
		StatService.onResume(this);
	}
}
