/*
 * Shows the user's coupons on three ViewPager pages, split by each coupon's state into "current",
 * "future" and "invalid", with a count in every tab label. A list query is started in onCreate, or
 * in onResume when the static needReload is set. Its result reaches onCouponList, which partitions
 * the coupons and then calls setupFragments followed by bindListeners. onJsonResult handles a
 * status/message response. On "ok" with a non-empty "coupons" array, it parses the array into
 * allCoupons, partitions it the same way, and rebuilds the pages. When the network is available,
 * onCreate also starts fetch, config and status-check tasks.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.renvinix.yaodongli.app.adapter.VPFragmentAdapter;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.coupon.CouponListListener;
import com.renvinix.yaodongli.app.fragment.couponFragment.FragmentFutureCoupon;
import com.renvinix.yaodongli.app.fragment.couponFragment.FragmentNewCoupon;
import com.renvinix.yaodongli.app.fragment.couponFragment.FragmentOldCoupon;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.shop.ConfigLoadTask;
import com.renvinix.yaodongli.app.task.shop.ListQueryTask;
import com.renvinix.yaodongli.app.task.shop.StatusCheckTask;
import com.renvinix.yaodongli.app.async.fetch.ListFetchTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.SpecialMedicine;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends FragmentActivity implements View.OnClickListener,CouponListListener,JsonResultCallback{
	private RelativeLayout titleLayout;
	/**
	 * Used as the loading indicator: made visible while a list query is pending and hidden again
	 * at the start of onCouponList.
	 */
	private LinearLayout loadingLayout;//数据为空的提示
	
	private LinearLayout choiceLayout;//新优惠、有效优惠、失效优惠 选项
	private TextView newCouponTab;
	private TextView futureCouponTab;
	private TextView oldCouponTab;
	private FrameLayout backLayout;
	
	private ViewPager viewPager;
	private TextView exchangeButton;//兑换按钮
	EditText couponInput;//优惠券用于接受输入的文本框
	String couponCode;
	String hintText;
	
	/**
	 * Static, so it is shared by every instance. When true, onCreate leaves the list query to
	 * onResume so that it is not sent twice. Nothing in this class assigns it.
	 */
	public static boolean needReload = false;
	/**
	 * Index i here is also ViewPager page i: 0 new, 1 future, 2 old. onClick maps a clicked tab
	 * layout id back to its page through this array.
	 */
	int[] tabLayoutIds = new int[]{R.id.ll_new_coupon,R.id.ll_future_coupon,R.id.ll_old_coupon};
	int[] tabTextIds = new int[]{R.id.tv_new_coupon,R.id.tv_future_coupon,R.id.tv_old_coupon};
	int[] tabViewIds = new int[]{R.id.view_new_coupon,R.id.view_future_coupon,R.id.view_old_coupon};
	
	/**新鲜优惠*/
	private ArrayList currentCoupons;
	/**全部优惠*/
	private ArrayList allCoupons;
	/**未来优惠券*/
	private ArrayList futureCoupons;
	/**无效优惠*/
	private ArrayList invalidCoupons;
	
	private ArrayList fragments;
	/**
	 * Computed once when the class loads, from the context held by ServiceFactory.
	 */
	public final static String inviteFriend = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "invite_friend");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before the layout is set.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_coupon);
		YDLApplication.getInstance().addActivity(this);
		initViews();
	}
	
	/**初始化除viewpager以外的视图*/
	private void initViews(){    
		titleLayout = (RelativeLayout)findViewById(R.id.rl_coupon_title);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_coupon_loading);
		choiceLayout = (LinearLayout)findViewById(R.id.ll_choice_coupon);
		newCouponTab = (TextView)findViewById(R.id.tv_new_coupon);
		futureCouponTab = (TextView)findViewById(R.id.tv_future_coupon);
		oldCouponTab = (TextView)findViewById(R.id.tv_old_coupon);
		viewPager = (ViewPager)findViewById(R.id.jvp_coupon);
		backLayout = (FrameLayout)findViewById(R.id.fl_coupon_back);
		
		couponInput = (EditText)findViewById(R.id.et_coupon);
		exchangeButton = (TextView)findViewById(R.id.tv_coupon_exchange);//兑换按钮
		// Keeps the layout's original hint text.
		hintText = couponInput.getHint().toString();
		couponCode = "";
		allCoupons = new ArrayList();
		currentCoupons = new ArrayList();
		futureCoupons = new ArrayList();
		invalidCoupons = new ArrayList();
		
		// couponCode was just set to "", so this test reduces to !needReload.
		if(!needReload && (couponCode==null || couponCode.equals(""))){
			// This activity is passed as the CouponListListener; the loading layout shown below
			// stays up until onCouponList hides it.
			new ListQueryTask(556, this, "", "").execute();
			choiceLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		backLayout.setOnClickListener(new CouponCloseClickListener(this));
		// Opening this screen clears the new-coupon flag on MainTabActivity.
		MainTabActivity.hasNewCoupons = false;
		
		if(NetworkUtils.isNetworkAvailable()){
			new ListFetchTask(null, 2).execute();
			new ConfigLoadTask(null, 3).execute();
			
			// Stored coupon ids are read from preferences "couponNumber" under "listCouponId". A
			// missing or empty value starts no status check.
			SharedPreferences sp = getSharedPreferences("couponNumber", 0);
			if(sp.getString("listCouponId", null) != null 
					&& !"".equals(sp.getString("listCouponId", null))){
				String couponIds = sp.getString("listCouponId", null);
				new StatusCheckTask(couponIds).execute();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries on every resume while needReload is set, hiding the tabs and pages behind the
		// loading layout first.
		if(needReload && (couponCode==null || couponCode.equals(""))){
			choiceLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			new ListQueryTask(556, this, "", "").execute();
		}
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CouponActivity");
	}
	

	/**优惠券数据加载完成之后的回调接口*/
	@Override
	public void onCouponList(ArrayList coupons) {
		// Views are restored before the list is checked, so a null or empty result still shows the
		// pages.
		loadingLayout.setVisibility(View.GONE);
		choiceLayout.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		// A null list is reported as a network failure. The three lists then keep their previous
		// contents.
		if(coupons == null){
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}else if(coupons.size() > 0){
			int length = 0;
			currentCoupons.clear();
			futureCoupons.clear();
			invalidCoupons.clear();
			length = coupons.size();
			// Example: states current, future, invalid, current, other give current 2, future 1,
			// invalid 1. The coupon in any other state lands on no page.
			for (int i = 0; i < length; i++) {
				if(((Coupon)coupons.get(i)).getState().equals("current")){
					currentCoupons.add(coupons.get(i));
				}else if(((Coupon)coupons.get(i)).getState().equals("invalid")){
					invalidCoupons.add(coupons.get(i));
				}else if(((Coupon)coupons.get(i)).getState().equals("future")){
					futureCoupons.add(coupons.get(i));
				}
			}
		}else if(coupons.size() == 0){
			Toast.makeText(this, "暂时没有优惠券", Toast.LENGTH_SHORT).show();
		}
		// setupFragments must run first because bindListeners loops over the fragments it creates.
		setupFragments();
		bindListeners();
	}

	/**
	 * Builds fresh fragments and a new adapter on each call. If setAdapter throws, the activity
	 * finishes. Tab labels are label + count + bracket string; for example, two current coupons
	 * put "2" between the new-coupon text and the bracket text.
	 */
	private void setupFragments()/*初始化viewPager*/{
		fragments = new ArrayList();
		FragmentNewCoupon fragmentNewCoupon = new FragmentNewCoupon();
		FragmentFutureCoupon fragmentFutureCoupon = new FragmentFutureCoupon();
		FragmentOldCoupon fragmentOldCoupon = new FragmentOldCoupon();
		fragments.add(fragmentNewCoupon);
		fragments.add(fragmentFutureCoupon);
		fragments.add(fragmentOldCoupon);
		VPFragmentAdapter adapter = new VPFragmentAdapter(
				getSupportFragmentManager(), fragments);
		
		try {
			viewPager.setAdapter(adapter);
		} catch (Exception e) {
			this.finish();
		}
		Bundle bundle = new Bundle();
		// One Bundle holding all three lists goes to every fragment. Because they are stored as
		// Parcelable lists, every coupon must be Parcelable.
		bundle.putParcelableArrayList("newCoupon", currentCoupons);/*将得到的新鲜优惠传递给各个分页*/
		bundle.putParcelableArrayList("futureCoupon", futureCoupons);
		bundle.putParcelableArrayList("oldCoupon", invalidCoupons);
		newCouponTab.setText(getString(R.string.new_coupon)
				+ currentCoupons.size() + getString(R.string.bracket));
		futureCouponTab.setText(getString(R.string.future_coupon)
				+ futureCoupons.size() + getString(R.string.bracket));
		oldCouponTab.setText(getString(R.string.old_coupon)
				+ invalidCoupons.size() + getString(R.string.bracket));

		fragmentNewCoupon.setArguments(bundle);
		fragmentFutureCoupon.setArguments(bundle);
		fragmentOldCoupon.setArguments(bundle);
	}
    
	/**
	 * Assumes choiceLayout's child i is the tab for page i and that it has at least as many
	 * children as there are fragments.
	 */
	private void bindListeners(){/**该方法需在setupFragments之后调用*/
		for (int i = 0; i < fragments.size(); i++) {
			choiceLayout.getChildAt(i).setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(new CouponPageChangeListener(this));
		exchangeButton.setOnClickListener(new CouponSubmitClickListener(this));
		couponInput.setOnClickListener(new CouponHintClearListener(this));
		// Re-running after a rebuild sets these listeners again, which replaces the earlier ones.
		titleLayout.setOnTouchListener(new CouponTouchListener(this));
		viewPager.setOnTouchListener(new CouponHintTouchListener(this));
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**点击选项切换分页*/
	@Override
	public void onClick(View v) {
		// A view id that is not in tabLayoutIds changes nothing.
		int length = tabLayoutIds.length;
		for (int i = 0; i < length; i++) {
			if (tabLayoutIds[i] == v.getId()) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	/**解析优惠券数据*/
	private void parseCoupons(JSONArray coupons) {
		for (int i = 0; i < coupons.length(); i++) {
			try {
				JSONObject currentCoupon = coupons.getJSONObject(i);
				Coupon temp = new Coupon();
				temp.setAmount(currentCoupon.getString("value"));
				temp.setFreshDays(currentCoupon.getString("freshDays"));
				temp.setId(currentCoupon.getInt("id"));
				temp.setUsed(currentCoupon.getBoolean("isUsed"));
				temp.setExpired(currentCoupon.getBoolean("isExpired"));
				temp.setState(currentCoupon.getString("state"));
				temp.setMedicineInfo(currentCoupon.getString("medicineInfo"));
				temp.setType(currentCoupon.getString("type"));
				temp.setToken(currentCoupon.getString("token"));
				temp.setExpiresAt(currentCoupon.getString("expiresAt"));
				temp.setUseThresholdText(currentCoupon.getString("useThresholdText"));
				// A missing "medicines" key also skips the whole coupon. An empty array stores
				// null medicines.
				JSONArray medicines = currentCoupon.getJSONArray("medicines");
				if(medicines.length()>0){
					SpecialMedicine[] specialMedicines = new SpecialMedicine[medicines.length()];
					for(int j=0;j<medicines.length();j++){
						JSONObject obj = medicines.getJSONObject(j);
						// Medicine fields are optional: a missing name or imageUrl gives null, and
						// a missing id gives -1.
						String name = JsonUtil.optString(obj, "name", (String)null);
						int id = JsonUtil.optInt(obj, "id", -1);
						String imageUrl = JsonUtil.optString(obj, "imageUrl", (String)null);
						SpecialMedicine medicine = new SpecialMedicine();
						medicine.setName(name);
						medicine.setId(id);
						medicine.setImageUrl(imageUrl);
						specialMedicines[j] = medicine;
					}
					temp.setMedicines(specialMedicines);
				}else {
					temp.setMedicines((SpecialMedicine[])null);
				}
				allCoupons.add(temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CouponActivity");
	}

	/**兑换优惠券的回调方法*/
	@Override
	public void onJsonResult(JSONObject response, int tag) {
		// A null response is ignored.
		if (response != null) {
			String status = JsonUtil.optString(response, "status", (String)null);
			String message = JsonUtil.optString(response, "message", (String)null);

			// A response without "status" gives null here and matches neither branch.
			if ("failed".equals(status)) {
				Toast.makeText(CouponActivity.this, message,
						Toast.LENGTH_SHORT).show();
			} else if ("ok".equals(status)) {
				Toast.makeText(CouponActivity.this, message,
						Toast.LENGTH_SHORT).show();
				// After a successful exchange the first page is shown and the input is cleared,
				// even when no coupons come back.
				viewPager.setCurrentItem(0);
				couponInput.setText("");
				JSONArray newCoupons = JsonUtil.optJSONArray(response, "coupons", (JSONArray)null);
				// Pages are rebuilt only for a non-empty "coupons" array; otherwise the current
				// pages stay as they are.
				if(newCoupons!=null && newCoupons.length()>0){
					// Cleared because parseCoupons only appends.
					allCoupons.clear();
					parseCoupons(newCoupons);
					currentCoupons.clear();
					futureCoupons.clear();
					invalidCoupons.clear();
					int length = allCoupons.size();
					// Same partition as onCouponList, so a coupon in an unknown state is left out
					// here too.
					for (int i = 0; i < length; i++) {
						if(((Coupon)allCoupons.get(i)).getState().equals("current")){
							currentCoupons.add(allCoupons.get(i));
						}else if(((Coupon)allCoupons.get(i)).getState().equals("future")){
							futureCoupons.add(allCoupons.get(i));
						}else if(((Coupon)allCoupons.get(i)).getState().equals("invalid")){
							invalidCoupons.add(allCoupons.get(i));
						}
					}
					setupFragments();
					bindListeners();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		YDLApplication.getInstance().removeActivity(this);
	}

}
