/*
 * Shows the upcoming coupons that the activity put under the "futureCoupon" argument key in a
 * list. When there are none, or the arguments cannot be read, it hides the list and shows the
 * share view instead.
 */
package com.renvinix.yaodongli.app.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.renvinix.yaodongli.app.ui.ShareItemView;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentFutureCoupon extends Fragment {
	ArrayList coupons;
	ListView listView;
	CouponListAdapter couponAdapter;
	private ShareItemView shareItemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstanceState) {
		ShareSDK.initSDK(getActivity());
		View mainView = inflater.inflate(R.layout.fragment_coupon_future, null);
		initViews(mainView);
		bindListeners();
		return mainView;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_coupon);

		shareItemView = (ShareItemView) view.findViewById(R.id.share_item_future);
		shareItemView.init(getActivity());

		try {
			// With no arguments, getArguments() returns null and this call throws. The toast is
			// then shown and coupons stays null, which leads to the share view below.
			coupons = getArguments().getParcelableArrayList("futureCoupon");
		} catch (Exception e) {
			Toast.makeText(getActivity(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		if (coupons != null && coupons.size() > 0) {
			shareItemView.setVisibility(View.GONE);
			// The adapter is built in "future" mode and filled after it is attached to the list.
			couponAdapter = new CouponListAdapter("future",  getActivity());
			couponAdapter.init();
			listView.setAdapter(couponAdapter);
			couponAdapter.setCoupons(coupons);
		}else {
			shareItemView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new FutureCouponClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("FragmentFutureCoupon");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentFutureCoupon");
	}
}
