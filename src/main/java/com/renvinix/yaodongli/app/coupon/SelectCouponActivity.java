/*
 * Shows a list of coupons to choose from. setupViews reads the intent extras: couponId and type go
 * to the CouponAdapter, and ids and numbers go to a background CouponLoadTask that queries
 * CouponService. The activity's coupons list is handed to the adapter during setup. The task later
 * appends its results to that same list on the UI thread and notifies the adapter, so the adapter
 * never needs a new list. The loading layout stays visible from the start of the load until the
 * task finishes.
 */
package com.renvinix.yaodongli.app.coupon;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.coupon.CouponService;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SelectCouponActivity extends Activity {

	private YDLActionbar actionBar;
	ListView couponList;
	CouponAdapter couponAdapter;
	ArrayList coupons;
	LinearLayout loadingLayout;
	public static String unusedText = "不使用";
	public static String noCouponText = "当前无优惠券";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecte_coupon);
		YDLApplication.getInstance().addActivity(this);
		
		setupViews();
	}
	
	private void setupViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("优惠券");
		actionBar.showBackButton();
		actionBar.setBackListener(new ActionBarBackListener(this));

		couponList = (ListView) findViewById(R.id.lv_select_coupon);
		loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_selection);

		// If the couponId extra is missing, the adapter gets -1; a missing type extra passes null.
		couponAdapter = new CouponAdapter(this, getIntent().getIntExtra("couponId", -1), getIntent().getStringExtra("type"));
		couponList.setAdapter(couponAdapter);
		coupons = new ArrayList();

		String ids = getIntent().getStringExtra("ids");
		String numbers = getIntent().getStringExtra("numbers");

		// The task is given a fixed coupon id, not the couponId extra, and the ids and numbers
		// strings exactly as received, either of which may be null.
		new CouponLoadTask(1234, ids, numbers).execute();
		loadingLayout.setVisibility(View.VISIBLE);
		// the adapter keeps this list; the load task fills it later
		couponAdapter.setItems(coupons);
	}

	private class CouponLoadTask extends AsyncTask<String, Void, ArrayList> {
		private int couponId;
		private String ids;
		private String numbers;

		public CouponLoadTask(int couponId, String ids, String numbers) {
			this.couponId = couponId;
			this.ids = ids;
			this.numbers = numbers;
		}

		protected ArrayList doInBackground(String... f) {
			return ((CouponService) ServiceFactory.getInstance().getService(CouponService.class)).getCoupons(couponId, ids, numbers);
		}

		protected void onPostExecute(ArrayList result) {
			showCoupons(result);
		}

		/**
		 * Runs on the UI thread from onPostExecute. The loading layout is hidden in every case,
		 * and a null or empty result leaves the list empty. Otherwise the results go into the
		 * outer activity's list, the one the adapter holds. The qualified
		 * SelectCouponActivity.this.coupons is needed because the parameter has the same name.
		 */
		protected void showCoupons(ArrayList coupons) {
			super.onPostExecute(coupons);
			loadingLayout.setVisibility(View.GONE);

			if (coupons != null && coupons.size() > 0) {
				SelectCouponActivity.this.coupons.addAll(coupons);
				couponAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts, under the same page name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CouponActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CouponActivity");
	}

}
