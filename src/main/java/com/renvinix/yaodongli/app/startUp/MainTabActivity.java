/*
 * Hosts a five-page tab screen in which one fragment list, the pager pages, the tab bar children
 * and the three tab id arrays all share the same order, so index i means the same tab everywhere.
 * On creation it builds the views and adapter and loads user, address and coupon state into static
 * fields on LoginManager. It then starts an update check and two background tasks, whose results
 * change the essays icon and the mine badge. The coupon count is cached in the "couponNumber"
 * preferences so that setMineBadgeVisible can show it again later. Back presses go to the
 * registered fragment first, and a double-press rule applies only when that fragment does not
 * consume them.
 */
package com.renvinix.yaodongli.app.startUp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.discover.DiscoverFragment;
import com.renvinix.yaodongli.app.knowledge.KnowledgeFragment;
import com.renvinix.yaodongli.app.login.CouponItem;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.mine.MineFragment;
import com.renvinix.yaodongli.app.search.SearchFragment;
import com.renvinix.yaodongli.app.ui.foldViewPager.JazzyViewPager;
import com.renvinix.yaodongli.app.ui.foldViewPager.JazzyViewPager.TransitionEffect;
import com.renvinix.yaodongli.app.updaterVersion.UpdateDialogHelper;
import com.renvinix.yaodongli.app.updaterVersion.UpdateListener;
import com.renvinix.yaodongli.framework.address.AddressKeys;
import com.renvinix.yaodongli.framework.user.UserInfo;
import com.renvinix.yaodongli.framework.coupon.Coupon;
import com.renvinix.yaodongli.framework.coupon.CouponService;
import com.renvinix.yaodongli.framework.essays.EssaysApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.json.JsonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the tab click listener, as the back-handling host that fragments register with, and as
 * the update callback target; selectFirstTab, updateEssaysIcon and setMineBadgeVisible are
 * overrides, so other code calls them.
 */
public class MainTabActivity extends FragmentActivity implements OnClickListener, BackHandledInterface,
		UpdateListener {

	private JazzyViewPager viewPager;
	private LinearLayout tabContainer;
	private LinearLayout searchTab;
	private LinearLayout knowledgeTab;
	private LinearLayout discoverTab;
	private LinearLayout reminderTab;
	private LinearLayout mineTab;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Its order is the page index used by the pager, the tab bar children and the id arrays.
	 */
	private ArrayList fragments;
	private ImageView essaysIcon;
	private FrameLayout mineBadge;
	private FrameLayout mineBadgePress;
	private TextView mineCountText;
	private TextView mineCountPressText;
	/**
	 * Set to true in onClick when the knowledge tab is tapped. It is static, so it can be read
	 * without a reference to the activity.
	 */
	public static boolean knowledgeTabSelected = false;
	/**
	 * CouponCountTask sets this to true when it finds at least one coupon; its empty branch leaves
	 * the value unchanged.
	 */
	public static boolean hasCoupon = false;

	// coupon
	private SharedPreferences couponPrefs;
	/**
	 * onCreate and CouponCountTask share this editor: "number" holds the coupon count and
	 * "listCouponId" holds the comma-joined ids.
	 */
	private Editor couponEditor;

	/**
	 * Must follow the fragment order: index 0 is search and index 2 is knowledge.
	 */
	int[] tabIds = { R.id.ll_search, R.id.ll_discover, R.id.ll_knowledge, R.id.ll_reminder, R.id.ll_mine };
	/**
	 * Each tab has a green child and a gray child, and a tab is highlighted by making one visible
	 * and hiding the other.
	 */
	int[] selectedTabIds = { R.id.ll_search_green, R.id.ll_discover_green, R.id.ll_knowledge_green,
			R.id.ll_reminder_green, R.id.ll_mine_green };
	int[] unselectedTabIds = { R.id.ll_search_gray, R.id.ll_discover_gray, R.id.ll_knowledge_gray,
			R.id.ll_reminder_gray, R.id.ll_mine_gray };

	private BackHandledFragment currentBackFragment;
	/**
	 * Times in milliseconds; a lastBackPressTime of 0 means no first press is pending.
	 */
	Long currentBackPressTime = (long) 0, lastBackPressTime = (long) 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab);
		// Turns off automatic activity timing, so the page is reported by hand through onPageStart
		// and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		YDLApplication.getInstance().addActivity(this);
		// 友盟sdk反馈功能初始化
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();

		// Must run before bindTabClicks, which uses the fragments list, tabContainer and viewPager
		// that are created here.
		initViews();
		bindTabClicks();

	}

	private void bindTabClicks() {
		// Attaches one listener per fragment, which assumes tabContainer has at least that many
		// children in the same order.
		for (int i = 0; i < fragments.size(); i++) {
			tabContainer.getChildAt(i).setOnClickListener(this);
		}

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void initViews() {
		viewPager = (JazzyViewPager) findViewById(R.id.vp_tab);
		viewPager.setTransitionEffect(TransitionEffect.Tablet);
		viewPager.setPageMargin(60);
		viewPager.setFadeEnabled(true);
		tabContainer = (LinearLayout) findViewById(R.id.ll_all_tab);
		searchTab = (LinearLayout) findViewById(R.id.ll_search);
		knowledgeTab = (LinearLayout) findViewById(R.id.ll_knowledge);
		discoverTab = (LinearLayout) findViewById(R.id.ll_discover);
		reminderTab = (LinearLayout) findViewById(R.id.ll_reminder);
		mineTab = (LinearLayout) findViewById(R.id.ll_mine);

		essaysIcon = (ImageView) findViewById(R.id.iv_essays_icon);
		mineBadge = (FrameLayout) findViewById(R.id.fl_mine_number);
		mineBadgePress = (FrameLayout) findViewById(R.id.fl_mine_number_press);
		mineCountText = (TextView) findViewById(R.id.tv_number_home_mine);
		mineCountPressText = (TextView) findViewById(R.id.tv_number_mine_press);

		DiscoverFragment discoverFragment = new DiscoverFragment();
		MineFragment mineFragment = new MineFragment();
		SearchFragment shopCategoriesFragment = new SearchFragment();
		KnowledgeFragment knowledgeFragment = new KnowledgeFragment();
		CartFragment cartFragment = new CartFragment();

		fragments = new ArrayList<Fragment>();
		fragments.add(shopCategoriesFragment);
		fragments.add(discoverFragment);
		fragments.add(knowledgeFragment);
		fragments.add(cartFragment);
		fragments.add(mineFragment);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Creates empty objects and then fills them from storage; the isLoggedIn check further
		// down runs after these loads.
		LoginManager.userInfo = new UserInfo("", "", "", "", new AddressKeys());
		LoginManager.userInfo.loadUser();
		LoginManager.address = new AddressKeys("", "", "");
		LoginManager.address.loadAddress();
		LoginManager.coupon = new Coupon("", "", 0, false, false, "", null, "", "-1", null, null, null);
		LoginManager.coupon.loadCoupon();
		Bundle extrasknowledge = new Bundle();
		String extra = "null";
		extrasknowledge.putString("flag", extra);
		// Uses exact equality, so an intent that carries NEW_TASK together with any other flag
		// does not open the knowledge tab.
		if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
			showKnowledgeTab();
		}

		// Passes this activity as the listener, so results come back through the UpdateListener
		// methods; the location is empty if none has been stored.
		UpdateDialogHelper.checkUpdate(this, 34, getSharedPreferences("currentLocation", Context.MODE_PRIVATE).getString(
				"location", ""), this);

		new NewEssaysCheckTask().execute();
		// update coupon number
		couponPrefs = getSharedPreferences("couponNumber", Context.MODE_PRIVATE);
		couponEditor = couponPrefs.edit();
		// When the user is logged out, the cached count is reset to 0, so a later
		// setMineBadgeVisible(true) would show 0.
		if (LoginManager.isLoggedIn()) {
			new CouponCountTask().execute();
		} else {
			couponEditor.putInt("number", 0).commit();
			mineBadgePress.setVisibility(View.GONE);
			mineBadge.setVisibility(View.GONE);
		}

		CartFragment.isFirstLoad = true;
	}

	/**
	 * Switches to page 2 and swaps green and gray only for the knowledge and search tabs, which
	 * assumes search was the highlighted tab.
	 */
	private void showKnowledgeTab() {
		viewPager.setCurrentItem(2);
		LinearLayout LLDerabask = (LinearLayout) findViewById(selectedTabIds[2]);
		LinearLayout LLDeramar = (LinearLayout) findViewById(unselectedTabIds[2]);
		LinearLayout search = (LinearLayout) findViewById(unselectedTabIds[0]);
		LinearLayout searchcolor = (LinearLayout) findViewById(selectedTabIds[0]);
		LLDeramar.setVisibility(View.GONE);
		searchcolor.setVisibility(View.GONE);
		LLDerabask.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MainTabActivity");

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MainTabActivity");
	}

	@Override
	public void onClick(View v) {
		// The matching index is also the page index, so tapping ll_knowledge gives i=2 and shows
		// page 2.
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				viewPager.setCurrentItem(i);
				if (tabIds[i] == R.id.ll_knowledge) {
					MainTabActivity.knowledgeTabSelected = true;
				}
			}
		}

	}

	@Override
	public void setBackHandledFragment(BackHandledFragment backHandledFragment) {
		currentBackFragment = backHandledFragment;

	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Records the fragment on the pager for this position before returning it; the same
			// instances from the list are handed out every time.
			viewPager.setObjectForPosition(fragments.get(position), position);
			return (Fragment) fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void selectFirstTab() {
		viewPager.setCurrentItem(0);
	}

	@Override
	public void updateEssaysIcon(boolean isNew) {
		// Only false changes the icon, back to the plain one; true leaves whatever icon is
		// currently shown.
		if (!isNew) {
			essaysIcon.setImageResource(R.drawable.icon_health);
		}

	}

	@Override
	public void setMineBadgeVisible(boolean isNew) {

		if (!isNew) {
			mineBadgePress.setVisibility(View.GONE);
			mineBadge.setVisibility(View.GONE);
		} else {
			mineBadgePress.setVisibility(View.VISIBLE);
			mineBadge.setVisibility(View.VISIBLE);
			// Shows the cached count rather than fetching a new one, so it is 0 if nothing has
			// been stored.
			mineCountText.setText(couponPrefs.getInt("number", 0) + "");
			mineCountPressText.setText(couponPrefs.getInt("number", 0) + "");
		}

	}

	/**
	 * Fetches the latest essay info on a worker thread and updates the icon and preferences on the
	 * UI thread in onPostExecute.
	 */
	private class NewEssaysCheckTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return LoadingNewEssaysStatus();

		}

		@Override
		protected void onPostExecute(Object resultObj) {
			ShowNewEssaysAccesInfo((JSONObject) resultObj);

		}

		protected JSONObject LoadingNewEssaysStatus(String... params) {
			EssaysApi essaysApi = (EssaysApi) ServiceFactory.getInstance().getService(EssaysApi.class);
			JSONObject jsonObject = essaysApi.getLatestEssayInfo();
			return jsonObject;
		}

		protected void ShowNewEssaysAccesInfo(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if (jsonObject != null) {
				String status = JsonUtils.getString(jsonObject, "status", (String) null);
				SharedPreferences sharedPrefs = getSharedPreferences("newEssays", Context.MODE_PRIVATE);
				Editor editor = sharedPrefs.edit();
				// Only an "ok" status records the new time; a null result or any other status
				// leaves the icon and the stored time as they are.
				if ("ok".equals(status)) {
					String serviceTime = JsonUtils.getString(jsonObject, "latestCreatedAt", (String) null);
					// If no real time has been stored yet (first run, or the text "null"), the
					// icon is left alone and only the time is saved.
					if (sharedPrefs.getString("lastTime", null) != null
							&& !sharedPrefs.getString("lastTime", null).equals("null")) {
						// For example, stored "A" and server "B" show the new icon and store "B",
						// so the next launch shows the plain icon unless the server time changes
						// again.
						if (!sharedPrefs.getString("lastTime", null).equals(serviceTime)) {
							essaysIcon.setImageResource(R.drawable.icon_health_new);
						} else {
							essaysIcon.setImageResource(R.drawable.icon_health);
						}

					}

					editor.putString("lastTime", serviceTime).commit();
				}
			}

		}
	}

	/**
	 * Loads the user's coupons in the background and updates the badge and the cached count and
	 * ids on the UI thread.
	 */
	private class CouponCountTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return LoadingNewMineCoupon();

		}

		@Override
		protected void onPostExecute(Object resultObj) {
			ShowNewMineCouponAccesInfo((ArrayList) resultObj);

		}

		protected ArrayList LoadingNewMineCoupon(String... params) {
			CouponService attentionApi = (CouponService) ServiceFactory.getInstance().getService(CouponService.class);
			ArrayList jsonObject = attentionApi.getCoupons();
			return jsonObject;
		}

		protected void ShowNewMineCouponAccesInfo(ArrayList resultObj) {
			super.onPostExecute(resultObj);
			// With three coupons whose ids are 5, 8 and 12, both badges show 3, "number" becomes 3
			// and "listCouponId" becomes "5,8,12".
			if (resultObj != null && resultObj.size() > 0) {

				int couponNumber = resultObj.size();
				mineBadgePress.setVisibility(View.VISIBLE);
				mineBadge.setVisibility(View.VISIBLE);
				mineCountText.setText(couponNumber + "");
				mineCountPressText.setText(couponNumber + "");
				hasCoupon = true;
				List<Integer> listCouponId = new ArrayList<Integer>();
				couponEditor.putInt("number", couponNumber).commit();
				for (int i = 0; i < resultObj.size(); i++) {
					listCouponId.add(((CouponItem) resultObj.get(i)).getId());
				}

				String couponIdString = TextUtils.join(",", listCouponId);
				couponEditor.putString("listCouponId", couponIdString).commit();
			} else {
				// A null or empty list hides both badges and caches 0.
				couponEditor.putInt("number", 0).commit();
				mineBadgePress.setVisibility(View.GONE);
				mineBadge.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The registered fragment returns true when it has consumed the press; only if there is no
		// fragment, or it returns false, does the exit logic run.
		if (currentBackFragment == null || !currentBackFragment.onBackPressed()) {
			handleBackPress();
		}

	}

	// exits the app only when back is pressed twice within 3 seconds
	private void handleBackPress() {

		// The first press only records the time and shows a toast.
		if (lastBackPressTime == 0) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出药给力", Toast.LENGTH_SHORT).show();
		} else {
			currentBackPressTime = System.currentTimeMillis();
			// For example, a first press at 10000 and a second at 12500 gives 2500, so the app
			// exits; a second press at 14000 gives 4000, so 14000 becomes the new first press and
			// the toast is shown again.
			if (currentBackPressTime - lastBackPressTime < 3000) {
				// Both times are cleared before exiting, so if the activity survives, the next
				// press starts a new sequence.
				lastBackPressTime = (long) 0;
				currentBackPressTime = (long) 0;
				YDLApplication.getInstance().exitApp();
			} else {
				lastBackPressTime = currentBackPressTime;
				Toast.makeText(this, "再按一次退出药给力", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegates to FragmentActivity, which passes results for requests started by a fragment
		// back to that fragment.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
