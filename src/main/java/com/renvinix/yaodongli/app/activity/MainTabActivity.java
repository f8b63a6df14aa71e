/*
 * Hosts the app's five main pages in a swiping pager and keeps a bottom tab bar, a "new articles"
 * marker on the discover tab and a coupon count badge on the mine tab in step with it. onCreate
 * builds the views, loads the shared user, address and coupon globals, starts background fetch
 * tasks and then wires tab clicks and page changes. The tasks report back through the callback
 * interfaces this class implements, which update the badge, the discover icon and saved
 * preferences. The back key returns to the first page or needs a second press within two seconds
 * to exit.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.adapter.JazzyViewPagerFragmentAdapter;
import com.renvinix.yaodongli.app.callback.BackHandledCallback;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.ListLoadCallback;
import com.renvinix.yaodongli.app.callback.ListResultCallback;
import com.renvinix.yaodongli.app.callback.question.BackHandledListener;
import com.renvinix.yaodongli.app.customView.ui.foldViewPager.JazzyViewPager;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.BackHandledFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.ConsultFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.DiscoverFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.MineFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.SearchFragment;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.CityListLoader;
import com.renvinix.yaodongli.app.task.ConfigFetchTask;
import com.renvinix.yaodongli.app.task.CouponFetchTask;
import com.renvinix.yaodongli.app.async.load.RecordsLoadTask;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.CouponItem;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, ListResultCallback, BackHandledCallback, ListLoadCallback, BackHandledListener, JsonResultCallback {
    /**
     * Order must match the fragment list built in initViews: position i here is pager page i, so
     * the search tab opens page 0 and the mine tab opens page 4.
     */
    int[] tabIds = {R.id.ll_search, R.id.ll_consult, R.id.ll_discover, R.id.ll_cart, R.id.ll_mine};
    private JazzyViewPager viewPager;
    private JazzyViewPagerFragmentAdapter pagerAdapter;
    /**
     * Holds the five page fragments; its size also bounds the tab-click wiring and the restyling
     * loop in onPageSelected.
     */
    private ArrayList fragments;
    private LinearLayout allTabLayout;
    /**
     * Time of the last back press on page 0, in milliseconds; 0 means no earlier press has been
     * recorded.
     */
    private long lastBackTime;

    private ImageView discoverIcon;
    private ImageView discoverIconPress;
    private FrameLayout mineNumberLayout;
    private FrameLayout minePressNumberLayout;

    private TextView mineNumberText;
    private TextView minePressNumberText;

    /**
     * Static, so the value is shared by every instance; set once a non-empty coupon list arrives.
     */
    public static boolean hasNewCoupons;
    /**
     * Set when the discover tab is clicked; while true, onPageSelected no longer repaints the
     * discover icon on page 2.
     */
    public static boolean discoverClicked;

    /**
     * "couponNumber" preferences, holding the badge count under "number" and the joined coupon ids
     * under "listCouponId".
     */
    private SharedPreferences couponPrefs;
    private SharedPreferences.Editor couponEditor;

    /**
     * Each tab has a green (selected) and a gray (unselected) layout; exactly one of each pair is
     * meant to be visible, indexed like tabIds.
     */
    int[] greenTabIds = {R.id.ll_search_green, R.id.ll_consult_green, R.id.ll_discover_green, R.id.ll_cart_green, R.id.ll_mine_green};
    int[] grayTabIds = {R.id.ll_search_gray, R.id.ll_consult_gray, R.id.ll_discover_gray, R.id.ll_cart_gray, R.id.ll_mine_gray};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);

        MobclickAgent.openActivityDurationTrack(false);
        // Registers this activity with the application object; onDestroy removes it again.
        YDLApplication.getInstance().addActivity(MainTabActivity.this);

        // Sync the conversation
        FeedbackAgent agent = new FeedbackAgent(MainTabActivity.this);
        agent.sync();
        // initViews must run first: initListeners reads the fragment list and tab layout it
        // creates.
        initViews();
        initListeners();
    }

    private void initListeners() {
        // Attaches this activity as click handler to the first five children of the tab bar;
        // onClick then maps the clicked view's id through tabIds.
        for (int i = 0; i < fragments.size(); i++) {
            allTabLayout.getChildAt(i).setOnClickListener(this);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Page 2 is the discover page. The icon reflects DiscoverFragment.hasNewTip only
                // until the tab has been clicked once.
                if (index == 2 && !discoverClicked) {
                    if (DiscoverFragment.hasNewTip) {
                        discoverIcon.setImageResource(R.drawable.icon_discover_new);
                        discoverIconPress.setImageResource(R.drawable.icon_discover_new_press);
                    } else {
                        discoverIcon.setImageResource(R.drawable.icon_discover);
                        discoverIconPress.setImageResource(R.drawable.icon_discover_press);
                    }
                }
                // Show the selected page's tab as green, then turn every other tab that is
                // currently green back to gray.
                LinearLayout greenLiner = (LinearLayout) findViewById(greenTabIds[index]);
                LinearLayout grayLiner = (LinearLayout) findViewById(grayTabIds[index]);
                grayLiner.setVisibility(View.GONE);
                greenLiner.setVisibility(View.VISIBLE);
                for (int i = 0; i < fragments.size(); i++) {
                    if (i != index) {
                        LinearLayout liner1 = (LinearLayout) findViewById(greenTabIds[i]);
                        LinearLayout liner2 = (LinearLayout) findViewById(grayTabIds[i]);
                        if (liner2.getVisibility() == View.GONE) {
                            liner2.setVisibility(View.VISIBLE);
                            liner1.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initViews() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences pathPrefs = MainTabActivity.this.getSharedPreferences("startPath", 0);
        boolean pathBoolean = pathPrefs.getBoolean("path", false);
        // doubleBackExit is cleared only when the "path" flag is missing or false; MainActivity sets
        // both on a cold start.
        if (!pathBoolean) {
            AppFlags.doubleBackExit = false;
        }
        viewPager = (JazzyViewPager) findViewById(R.id.jvp_tab);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);

        viewPager.setPageMargin(60);
        viewPager.setFadeEnabled(true);
        allTabLayout = (LinearLayout) findViewById(R.id.ll_all_tab);

        discoverIcon = (ImageView) findViewById(R.id.iv_essays_icon);
        discoverIconPress = (ImageView) findViewById(R.id.iv_essays_icon_press);
        mineNumberLayout = (FrameLayout) findViewById(R.id.fl_mine_number);
        minePressNumberLayout = (FrameLayout) findViewById(R.id.fl_mine_number_press);
        mineNumberText = (TextView) findViewById(R.id.tv_number_home_mine);
        minePressNumberText = (TextView) findViewById(R.id.tv_number_mine_press);

        // The globals start blank and are then filled from storage, so fragments created below
        // read the stored user, address and coupon.
        GlobalParams.userInfo = new UserInfo("", "", "", "", new ShippingAddress(), "", "", "");
        GlobalParams.userInfo.load();

        GlobalParams.shippingAddress = new ShippingAddress("", "", "");
        GlobalParams.shippingAddress.loadFromFiles();

        GlobalParams.coupon = new Coupon("", "", 0, false, false, "", null, "", "-1", null, null, null);
        GlobalParams.coupon.loadFromPreferences();

        DiscoverFragment discoverFragment = new DiscoverFragment();
        MineFragment mineFragment = new MineFragment();
        SearchFragment searchFragment = new SearchFragment();
        ConsultFragment consultFragment = new ConsultFragment();
        CartFragment cartFragment = new CartFragment();

        // Adding order sets the page index: 0 search, 1 consult, 2 discover, 3 cart, 4 mine.
        fragments = new ArrayList();
        fragments.add(searchFragment);
        fragments.add(consultFragment);
        fragments.add(discoverFragment);
        fragments.add(cartFragment);
        fragments.add(mineFragment);

        pagerAdapter = new JazzyViewPagerFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);

        // Each task is given this activity, whose callback methods below receive the results.
        new CouponFetchTask(MainTabActivity.this).execute();
        new CityListLoader(MainTabActivity.this).execute();

        new ConfigFetchTask(MainTabActivity.this).execute();

        couponPrefs = MainTabActivity.this.getSharedPreferences("couponNumber", 0);
        couponEditor = couponPrefs.edit();

        // Only a logged-in user gets records loaded; otherwise the stored badge count is reset to
        // 0 and both badges are hidden.
        if (GlobalParams.isLoggedIn()) {
            new RecordsLoadTask(MainTabActivity.this).execute();

        } else {
            couponEditor.putInt("number", 0).apply();
            minePressNumberLayout.setVisibility(View.GONE);
            mineNumberLayout.setVisibility(View.GONE);

        }
        // Static flag on CartFragment, set on every creation of this activity.
        CartFragment.needsLoad = true;

    }

    // 选中咨询医生tab页
    private void selectConsultTab() {
        // Moves to page 1, shows the consult tab green and the first tab gray.
        viewPager.setCurrentItem(1);
        LinearLayout consultLeft = (LinearLayout) findViewById(greenTabIds[1]);
        LinearLayout consultRight = (LinearLayout) findViewById(grayTabIds[1]);
        LinearLayout mineLeft = (LinearLayout) findViewById(grayTabIds[0]);
        LinearLayout mineRight = (LinearLayout) findViewById(greenTabIds[0]);

        consultRight.setVisibility(View.GONE);
        mineRight.setVisibility(View.GONE);
        consultLeft.setVisibility(View.VISIBLE);
        mineLeft.setVisibility(View.VISIBLE);
    }

    // 切换回首页tab，“我的”tab恢复为灰色
    private void selectMineTab() {
        // Moves to page 0, shows the first tab green and the mine tab (index 4) gray.
        viewPager.setCurrentItem(0);
        LinearLayout mineLeft = (LinearLayout) findViewById(greenTabIds[4]);
        LinearLayout mineRight = (LinearLayout) findViewById(grayTabIds[4]);
        LinearLayout consultLeft = (LinearLayout) findViewById(grayTabIds[0]);
        LinearLayout consultRight = (LinearLayout) findViewById(greenTabIds[0]);

        mineRight.setVisibility(View.VISIBLE);
        mineLeft.setVisibility(View.GONE);
        consultRight.setVisibility(View.VISIBLE);
        consultLeft.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity tracking was turned off in onCreate, so the page is reported by name through
        // onPageStart and onPageEnd.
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
        // A click outside the five tab ids matches nothing and is ignored.
        int length = tabIds.length;
        for (int i = 0; i < length; i++) {
            if (tabIds[i] == v.getId()) {
                viewPager.setCurrentItem(i);
                if (tabIds[i] == R.id.ll_discover) {
                    discoverClicked = true;
                }
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment fragment) {
    }

    @Override
    public void setClear(boolean isClicked) {
        // Resets the discover icons to the plain pair when called with false; true leaves them
        // unchanged.
        if (!isClicked) {
            discoverIcon.setImageResource(R.drawable.icon_discover);
            discoverIconPress.setImageResource(R.drawable.icon_discover_press);
        }
    }

    @Override
    public void setSelectFirst(boolean isLoggedIn) {
        // Logged out hides both badges; logged in shows them with the count last saved in
        // couponPrefs, 0 if none was saved.
        if (!isLoggedIn) {
            minePressNumberLayout.setVisibility(View.GONE);
            mineNumberLayout.setVisibility(View.GONE);
        } else {
            minePressNumberLayout.setVisibility(View.VISIBLE);
            mineNumberLayout.setVisibility(View.VISIBLE);
            mineNumberText.setText("" + couponPrefs.getInt("number", 0));
            minePressNumberText.setText("" + couponPrefs.getInt("number", 0));
        }
    }

    @Override
    public void onBackHandled() {
        // Sends the pager back to the first page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // With doubleBackExit off, back simply finishes this activity.
        if (AppFlags.doubleBackExit) {
            if (viewPager.getCurrentItem() == 0) {
                try {
                    long interval = 0;
                    // Time is kept in milliseconds, so a second press within two seconds of the
                    // first exits. For example, presses at 100000 ms and 100300 ms exit; presses
                    // at 100000 ms and 102500 ms give 2500, so the second only records its time.
                    long nowTime = System.currentTimeMillis();
                    if (lastBackTime != 0) {
                        interval = nowTime - lastBackTime;
                    }
                    // Requiring interval > 0 means the very first press (lastBackTime 0, interval
                    // left at 0) can never exit. Saved coupon preferences are cleared before the
                    // application is asked to exit.
                    if (interval > 0 && interval < 2000) {
                        GlobalParams.coupon.clearPreferences();
                        YDLApplication.getInstance().exitApp();
                    }
                    // Updated on every press, so the window is always measured from the previous
                    // press.
                    lastBackTime = nowTime;
                } catch (Exception ex) {
                }
            } else {
                // 返回到首页
                viewPager.setCurrentItem(0);

            }
        } else {
            finish();
        }
    }

    @Override
    public void onJsonResult(JSONObject jResult, int pageNum) {
        // A null result or a status other than "ok" leaves the icon and the saved time unchanged.
        if (jResult != null) {
            String status = JsonUtil.getString(jResult, "status", null);
            SharedPreferences newEssaysPrefs = MainTabActivity.this.getSharedPreferences("newEssays", 0);
            SharedPreferences.Editor newEssaysEditor = newEssaysPrefs.edit();
            if ("ok".equals(status)) {

                String currentTime = JsonUtil.getString(jResult, "latestCreatedAt", null);
                // 本地没有存时间，需要存时间
                if (newEssaysPrefs.getString("lastTime", null) == null || newEssaysPrefs.getString("lastTime", null).equals("null")) {

                } else {
                    // 本地有时间信息，判断是否是最新文章
                    String localTime = newEssaysPrefs.getString("lastTime", null);

                    // Any difference counts as new, not only a later time: saved "A" and server
                    // "B" set hasNewTip and the new icons; once "B" is saved, a later result of
                    // "B" clears them.
                    if (!localTime.equals(currentTime)) {
                        // 不是最新文章
                        DiscoverFragment.hasNewTip = true;
                        discoverIcon.setImageResource(R.drawable.icon_discover_new);
                        discoverIconPress.setImageResource(R.drawable.icon_discover_new_press);
                    } else {
                        DiscoverFragment.hasNewTip = false;
                        discoverIcon.setImageResource(R.drawable.icon_discover);
                        discoverIconPress.setImageResource(R.drawable.icon_discover_press);
                    }
                }
                // The server's time is saved in every "ok" case, so the next result is compared
                // against it.
                newEssaysEditor.putString("lastTime", currentTime).apply();
            }
        }
    }

    @Override
    public void onQuestions(ArrayList arrayList) {
        // The list size is the badge count; for example three coupons with ids 4, 7 and 9 show "3"
        // and save "4,7,9".
        if (arrayList != null && arrayList.size() > 0) {
            int number = arrayList.size();
            minePressNumberLayout.setVisibility(View.VISIBLE);
            mineNumberLayout.setVisibility(View.VISIBLE);
            mineNumberText.setText("" + number);
            minePressNumberText.setText("" + number);
            // Stays true once set; the empty branch below does not reset it.
            hasNewCoupons = true;

            ArrayList<Integer> strArray = new ArrayList<Integer>();
            couponEditor.putInt("number", number).commit();

            for (int i = 0; i < arrayList.size(); i++) {
                // Every element must be a CouponItem, or the cast throws.
                strArray.add(((CouponItem) arrayList.get(i)).getId());
            }
            String couponIDs = TextUtils.join(",", strArray);

            couponEditor.putString("listCouponId", couponIDs).commit();

        } else {
            // Null or empty input saves 0 and hides both badges.
            couponEditor.putInt("number", 0).commit();
            minePressNumberLayout.setVisibility(View.GONE);
            mineNumberLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListLoaded(ArrayList coupon_ids) {
        // Null or empty lists are ignored, so the recommend list already held by LocationManager
        // is kept.
        if (coupon_ids != null && coupon_ids.size() > 0) {
            LocationManager.getInstance(YDLApplication.appContext).setRecommendList(coupon_ids);

        }
    }

    @Override
    public void onListResult(ArrayList coupon_ids) {
        // As in onListLoaded, only a non-empty list replaces the pending list.
        if (coupon_ids != null && coupon_ids.size() > 0) {
            LocationManager.getInstance(YDLApplication.appContext).setPendingList(coupon_ids);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is handled the same way; results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (!GlobalParams.isLoggedIn()) {
                // Logged out: return to the first page and open StartActivity.
                selectMineTab();
                Intent intent = new Intent(MainTabActivity.this, StartActivity.class);
                MainTabActivity.this.startActivity(intent);
            } else {
                SharedPreferences sp = MainTabActivity.this.getSharedPreferences("jumpFragment", 0);
                // Defaults to "medicineKind" when nothing is saved; only "consultDoctor" switches
                // to the consult page.
                String jumpFragment = sp.getString("jump", "medicineKind");
                if (jumpFragment.equals("consultDoctor")) {
                    selectConsultTab();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        YDLApplication.getInstance().removeActivity(MainTabActivity.this);
    }

}
