/*
 * Shows the usable coupons from the "newCoupon" argument key, falling back to the share view when
 * there are none, and lets a chosen coupon become the current one. selectCoupon stores the coupon
 * in LoginManager.currentCoupon and saves it. After a short delay it opens either the coupon's
 * first medicine or the medicine list.
 */
package com.renvinix.yaodongli.app.coupon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.ui.ShareItemView;
import com.renvinix.yaodongli.framework.coupon.Coupon;
import com.renvinix.yaodongli.framework.coupon.SpecialMedicine;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragmentNewCoupon extends Fragment{
	ArrayList coupons;
	/**
	 * Created along with the fragment, on the thread that constructs it, and used only to delay
	 * the navigation runnables by 250 ms.
	 */
	Handler handler = new Handler();
	ListView listView;
	CouponListAdapter couponAdapter;
	private View rootView;
	private ShareItemView shareItemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ShareSDK.initSDK(getActivity());
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon_new, null);//rootView可通过getView()获取到
		initViews();//初始化控件内容等
		bindListeners();
		return rootView;
	}
	private void bindListeners() {
		listView.setOnItemClickListener(new NewCouponClickListener(this));
	}
	/**
	 * The coupon object itself becomes currentCoupon, so the setters below write onto that same
	 * object. couponId is the int id as text; for example, 42 becomes "42".
	 */
	final void selectCoupon(Coupon coupon) {
		LoginManager.currentCoupon = coupon;
		LoginManager.currentCoupon.setValue(((Coupon) coupon).getValue());
		LoginManager.currentCoupon.setFreshDays(((Coupon) coupon).getFreshDays());
		LoginManager.currentCoupon.setCouponId(coupon.getId() + "");
		LoginManager.currentCoupon.setType(coupon.getType());

		SpecialMedicine[] medicines = coupon.getMedicines();
		if (medicines != null && medicines.length > 0) {
			// only the first medicine of the coupon is opened
			SpecialMedicine special = medicines[0];
			// A null first entry leaves medicineId unset and posts nothing, though the coupon is
			// still saved below.
			if (special != null) {
				int MedicineId = special.getId();
				LoginManager.currentCoupon.setMedicineId(MedicineId + "");

				SharedPreferences sp2 = getActivity().getSharedPreferences(
						"medicineId", 0);
				// commit() writes the preference synchronously, so the id is stored before the
				// runnable runs 250 ms later.
				sp2.edit().putInt("id", MedicineId).commit();
				this.handler
						.postDelayed(new OpenMedicineRunnable(this), 250L);
			}
		} else {
			// With no medicines, the id is marked "-1" and the medicine list opens instead.
			LoginManager.currentCoupon.setMedicineId("-1");
			this.handler.postDelayed(new OpenMedicineListRunnable(this), 250L);
		}
		// Saving happens right away, before either delayed runnable runs.
		LoginManager.currentCoupon.save();
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_coupon);

		shareItemView = (ShareItemView) rootView.findViewById(R.id.share_item_new);
		shareItemView.init(getActivity());

		try {
			// A fragment created without arguments throws here; coupons then stays null and the
			// share view is shown.
			coupons = getArguments().getParcelableArrayList("newCoupon");
		} catch (Exception e) {
			Toast.makeText(getActivity(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		if (coupons != null && coupons.size() > 0) {
			shareItemView.setVisibility(View.GONE);
			couponAdapter = new CouponListAdapter("new", getActivity());
			couponAdapter.init();
			listView.setAdapter(couponAdapter);
			couponAdapter.setCoupons(coupons);
			couponAdapter.notifyDataSetChanged();
		}else {
			shareItemView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentNewCoupon");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentNewCoupon");
	}
}
