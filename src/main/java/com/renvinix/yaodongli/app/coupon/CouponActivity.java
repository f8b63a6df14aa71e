/*
 * Shows the user's coupons in a three-page pager of usable, upcoming and used-or-expired lists.
 * When the screen is created, or resumed with needRefresh set, FetchCouponsTask loads coupons in
 * the background and sorts them by state into newCoupons, futureCoupons and oldCoupons.
 * initFragments then rebuilds the three fragments and the adapter from those lists, and
 * bindListeners wires the tabs and pager; bindListeners must come second because its loop is sized
 * by fragments. RedeemCouponTask takes the same sort, rebuild and bind path from a redeem reply.
 * With a network connection, creation also starts the banner, invite-info and delete tasks.
 */
package com.renvinix.yaodongli.app.coupon;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.foldViewPager.JazzyViewPager;
import com.renvinix.yaodongli.framework.coupon.Coupon;
import com.renvinix.yaodongli.framework.coupon.CouponRedeemService;
import com.renvinix.yaodongli.framework.coupon.CouponService;
import com.renvinix.yaodongli.framework.coupon.SpecialMedicine;
import com.renvinix.yaodongli.framework.promotion.BannerService;
import com.renvinix.yaodongli.framework.promotion.InviteInfoApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtils;
import com.raldalia.core.util.resource.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends FragmentActivity implements View.OnClickListener {

    FrameLayout backButton;
    EditText searchEdit;
    TextView searchButton;
    RelativeLayout titleLayout;

    LinearLayout loadingLayout;
    LinearLayout choiceLayout;
    LinearLayout newTab;
    LinearLayout futureTab;
    LinearLayout oldTab;
    TextView newTabText;
    TextView futureTabText;
    TextView oldTabText;
    View newIndicator;
    View futureIndicator;
    View oldIndicator;
    private JazzyViewPager couponPager;

    /**
     * Coupon lists for each tab, filled by state: "current" goes to newCoupons, "future" to
     * futureCoupons and "invalid" to oldCoupons; allCoupons holds only what parseCoupons read from
     * a redeem reply.
     */
    ArrayList newCoupons;
    ArrayList futureCoupons;
    ArrayList oldCoupons;
    ArrayList allCoupons;

    //存储三个fragment
    ArrayList fragments;

    /**
     * Static, so it is shared across instances. When false the fetch starts in initViews, and when
     * true it starts in onResume instead, so the first showing loads exactly once either way.
     */
    public static boolean needRefresh = false;

    String searchHint;
    String searchKeyword;

    /**
     * Tab header ids in page order, so index i selects pager page i in onClick; tabTextIds and
     * tabIndicatorIds list their views in the same order.
     */
    int[] tabIds = {
            R.id.ll_new_coupon, R.id.ll_future_coupon, R.id.ll_old_coupon,
    };
    int[] tabTextIds = {
            R.id.tv_new_coupon, R.id.tv_future_coupon, R.id.tv_old_coupon,
    };
    int[] tabIndicatorIds = {
            R.id.view_new_coupon, R.id.view_future_coupon, R.id.view_old_coupon,
    };

    /**
     * Evaluated once, when the class is initialized, with the context ServiceFactory holds at that
     * moment.
     */
    public static final String inviteFriendText = ResourceUtils.getString(ServiceFactory.getInstance().getContext(), "invite_friend");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        YDLApplication.getInstance().addActivity(this);

        initViews();
    }

    private void initViews() {

        titleLayout = (RelativeLayout) findViewById(R.id.rl_coupon_title);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_coupon);
        choiceLayout = (LinearLayout) findViewById(R.id.ll_choice_coupon);

        newTab = (LinearLayout) findViewById(R.id.ll_new_coupon);
        futureTab = (LinearLayout) findViewById(R.id.ll_future_coupon);
        oldTab = (LinearLayout) findViewById(R.id.ll_old_coupon);

        newTabText = (TextView) findViewById(R.id.tv_new_coupon);
        futureTabText = (TextView) findViewById(R.id.tv_future_coupon);
        oldTabText = (TextView) findViewById(R.id.tv_old_coupon);
        newIndicator = (View) findViewById(R.id.view_new_coupon);
        futureIndicator = (View) findViewById(R.id.view_future_coupon);
        oldIndicator = (View) findViewById(R.id.view_old_coupon);

        couponPager = (JazzyViewPager) findViewById(R.id.vp_coupon);
        couponPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        couponPager.setPageMargin(30);
        couponPager.setFadeEnabled(true);

        backButton = (FrameLayout) findViewById(R.id.action_bar_back);
        searchEdit = (EditText) findViewById(R.id.ed_coupon);
        searchButton = (TextView) findViewById(R.id.bt_coupon);
        // Keeps the layout's hint text; getHint() must be non-null here or toString() throws.
        searchHint = searchEdit.getHint().toString();
        searchKeyword = "";

        allCoupons = new ArrayList();
        newCoupons = new ArrayList();
        futureCoupons = new ArrayList();
        oldCoupons = new ArrayList();

        // searchKeyword was just set to empty, so this fetch depends only on needRefresh. The tabs
        // and pager stay hidden behind the loading view until handleCouponList shows them.
        if (!needRefresh) {
            if (searchKeyword == null || searchKeyword.equals("")) {
                // 556 is passed unchanged as the coupon type to CouponService.getCoupons.
                new FetchCouponsTask(556).execute();
                choiceLayout.setVisibility(View.GONE);
                couponPager.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
        backButton.setOnClickListener(new BackClickListener(this));
        // Clears the shared hasCoupon flag each time this screen is created.
        MainTabActivity.hasCoupon = false;
        // Only these three tasks wait for a connection; the coupon fetch above runs regardless and
        // reports a null result with a toast.
        if (NetworkUtils.isNetworkAvailable()) {
            new NetworkBannerTask().execute();
            new NetworkNoticeTask().execute();
            //在把listCouponId里面的数据删掉
            SharedPreferences couponNumber = getSharedPreferences("couponNumber", 0);
            String couponString = null;
            // Mode 0 is MODE_PRIVATE. The whole stored listCouponId string goes to a single delete
            // request, and a missing or empty value sends nothing.
            if (couponNumber.getString("listCouponId", null) != null && !couponNumber.getString("listCouponId", null).equals("")) {
                couponString = couponNumber.getString("listCouponId", null);
                new DeleteCouponTask(couponString).execute();
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The loading view goes up before the fetch, so the old pages stay hidden until
        // handleCouponList makes them visible again.
        if (needRefresh) {
            if (searchKeyword == null || searchKeyword.equals("")) {
                choiceLayout.setVisibility(View.GONE);
                couponPager.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                new FetchCouponsTask(556).execute();
            }
        }
        // Umeng session and page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CouponActivity");
    }

    /**
     * Builds three new fragments and a new adapter on every call. One Bundle carries all three
     * lists, and each fragment reads only its own key. Tab labels carry the counts: with 2 usable,
     * 1 upcoming and 0 old coupons they read 可使用(2), 马上可用(1) and 已用/过期(0).
     */
    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        FragmentNewCoupon fragment1 = new FragmentNewCoupon();
        FragmentFutureCoupon fragment2 = new FragmentFutureCoupon();
        FragmentOldCoupon fragment3 = new FragmentOldCoupon();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        CouponPagerAdapter couponAdPager = new CouponPagerAdapter(getSupportFragmentManager());
        couponPager.setAdapter(couponAdPager);

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelableArrayList("newCoupon", newCoupons);
        fragmentArgs.putParcelableArrayList("futureCoupon", futureCoupons);
        fragmentArgs.putParcelableArrayList("oldCoupon", oldCoupons);
        newTabText.setText("可使用" + "(" + newCoupons.size() + ")");
        futureTabText.setText("马上可用" + "(" + futureCoupons.size() + ")");
        oldTabText.setText("已用/过期" + "(" + oldCoupons.size() + ")");
        fragment1.setArguments(fragmentArgs);
        fragment2.setArguments(fragmentArgs);
        fragment3.setArguments(fragmentArgs);
    }

    /**
     * Must follow initFragments, because it loops over fragments.size() (3). choiceLayout's first
     * three children must therefore be the tab layouts in tabIds order. Listeners are set again on
     * every rebuild and replace the earlier ones.
     */
    private void bindListeners() {
        for (int i = 0; i < fragments.size(); i++) {
            View tabLayout = choiceLayout.getChildAt(i);
            tabLayout.setOnClickListener(this);
        }

        couponPager.setOnPageChangeListener(new CouponPageChangeListener(this));
        searchButton.setOnClickListener(new CouponSearchClickListener(this));
        searchEdit.setOnClickListener(new SearchBoxClickListener(this));
        titleLayout.setOnTouchListener(new TitleTouchListener(this));
        couponPager.setOnTouchListener(new PagerTouchListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == view.getId()) {
                couponPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Redeems one coupon code in the background and, on success, reloads all three tabs from the
     * coupon list in the reply.
     */
    class RedeemCouponTask extends AsyncTask<String, Integer, JSONObject> {

        private String couponCode;

        public RedeemCouponTask(String couponCode) {

            this.couponCode = couponCode;
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            return redeemCoupon(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            handleRedeemResult(result);
        }

        /**
         * Uses the code given to the constructor; the execute arguments play no part.
         */
        protected JSONObject redeemCoupon(String... params) {

            CouponRedeemService redeemService =
                    (CouponRedeemService) ServiceFactory.getInstance().getService(CouponRedeemService.class);
            JSONObject result = redeemService.redeem(couponCode);
            return result;
        }

        protected void handleRedeemResult(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                String status = JsonUtils.getString(result, "status", (String) null);
                String message = JsonUtils.getString(result, "message", (String) null);
                // With a null default, a reply without status matches neither branch.
                if ("failed".equals(status)) {

                    // Duration 0 is Toast.LENGTH_SHORT, and the server's message is shown as is.
                    Toast.makeText(CouponActivity.this, message, 0).show();
                } else if ("ok".equals(status)) {

                    Toast.makeText(CouponActivity.this, message, 0).show();
                    // On success it returns to the first page and empties the search box before
                    // the lists are rebuilt.
                    couponPager.setCurrentItem(0);
                    searchEdit.setText("");
                    JSONArray couponArray = JsonUtils.getJSONArray(result, "coupons", (JSONArray) null);
                    // A missing or empty coupons array leaves the lists and pages as they were.
                    if (couponArray != null && couponArray.length() > 0) {

                        // allCoupons is cleared first because parseCoupons only appends to it.
                        allCoupons.clear();
                        parseCoupons(couponArray);
                        newCoupons.clear();
                        futureCoupons.clear();
                        oldCoupons.clear();
                        // The sort order here is current, future, invalid. Any other state is left
                        // out of every tab, and a coupon whose state is null throws.
                        for (int i = 0; i < allCoupons.size(); i++) {
                            if (((Coupon) allCoupons.get(i)).getState().equals("current")) {

                                newCoupons.add(allCoupons.get(i));
                            } else if (((Coupon) allCoupons.get(i)).getState().equals("future")) {

                                futureCoupons.add(allCoupons.get(i));
                            } else if (((Coupon) allCoupons.get(i)).getState().equals("invalid")) {

                                oldCoupons.add(allCoupons.get(i));
                            }
                        }
                        // Rebuild the fragments first and then rebind, the same order as in
                        // handleCouponList.
                        initFragments();
                        bindListeners();
                    }

                }
            }
        }
    }

    /**
     * Turns each JSON element into a Coupon and appends it to allCoupons. The top-level fields use
     * strict getters, so one missing or mistyped field throws JSONException. That exception is
     * caught per element, so the coupon is skipped and the loop goes on with the next one.
     */
    private void parseCoupons(JSONArray couponArray) {
        for (int i = 0; i < couponArray.length(); i++) {
            try {
                JSONObject couponObj = couponArray.getJSONObject(i);
                Coupon coupon = new Coupon();

                coupon.setValue(couponObj.getString("value"));
                coupon.setFreshDays(couponObj.getString("freshDays"));
                coupon.setId(couponObj.getInt("id"));
                coupon.setUsed(couponObj.getBoolean("isUsed"));
                coupon.setExpired(couponObj.getBoolean("isExpired"));
                coupon.setState(couponObj.getString("state"));
                coupon.setMedicineInfo(couponObj.getString("medicineInfo"));
                coupon.setType(couponObj.getString("type"));
                coupon.setToken(couponObj.getString("token"));
                coupon.setExpiresAt(couponObj.getString("expiresAt"));
                coupon.setUseThresholdText(couponObj.getString("useThresholdText"));

                JSONArray medicines = couponObj.getJSONArray("medicines");
                // An empty medicines array is stored as null rather than as an empty array, so
                // readers of getMedicines must check for null.
                if (medicines.length() > 0) {
                    SpecialMedicine[] medicinesSpe = new SpecialMedicine[medicines.length()];
                    for (int index = 0; index < medicines.length(); index++) {
                        JSONObject medicineJson = medicines.getJSONObject(index);
                        // Medicine fields are read leniently: a missing name or imageUrl becomes
                        // null and a missing id becomes -1, so an incomplete medicine does not
                        // drop its coupon.
                        String name = JsonUtils.getString(medicineJson, "name", (String) null);
                        int id = JsonUtils.getInt(medicineJson, "id", -1);
                        String imageUrl = JsonUtils.getString(medicineJson, "imageUrl", (String) null);
                        SpecialMedicine medicineProduct = new SpecialMedicine();
                        medicineProduct.setName(name);
                        medicineProduct.setId(id);
                        medicineProduct.setImageUrl(imageUrl);
                        medicinesSpe[index] = medicineProduct;
                    }
                    coupon.setMedicines(medicinesSpe);
                } else {
                    coupon.setMedicines(null);
                }

                allCoupons.add(coupon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the coupon list for one type in the background and hands it to handleCouponList on the
     * UI thread.
     */
    private class FetchCouponsTask extends AsyncTask<String, Integer, ArrayList> {

        private int couponType;

        public FetchCouponsTask(int couponType) {

            this.couponType = couponType;
        }

        @Override
        protected ArrayList doInBackground(String... params) {

            return fetchCoupons(params);
        }

        @Override
        protected void onPostExecute(ArrayList coupons) {

            handleCouponList(coupons);
        }

        protected ArrayList fetchCoupons(String... params) {

            CouponService couponReaders =
                    (CouponService) ServiceFactory.getInstance().getService(CouponService.class);
            // Both string arguments are passed empty.
            return couponReaders.getCoupons(this.couponType, "", "");
        }

        /**
         * Always reveals the tabs and pager and rebuilds them, whatever the result.
         */
        protected void handleCouponList(ArrayList coupons) {
            super.onPostExecute(coupons);
            loadingLayout.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            couponPager.setVisibility(View.VISIBLE);
            // On a null or empty result the three lists are not cleared, so the rebuilt pages show
            // what they held before, which is nothing on the first load.
            if (coupons == null) {
                Toast.makeText(CouponActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            } else if (coupons.size() > 0) {
                newCoupons.clear();
                futureCoupons.clear();
                oldCoupons.clear();
                // States are sorted as current, invalid, future here. Other states fall into no
                // tab, and getState() must be non-null.
                for (int i = 0; i < coupons.size(); i++) {
                    if (((Coupon) coupons.get(i)).getState().equals("current")) {
                        newCoupons.add(coupons.get(i));
                    } else if (((Coupon) coupons.get(i)).getState().equals("invalid")) {

                        oldCoupons.add(coupons.get(i));
                    } else if (((Coupon) coupons.get(i)).getState().equals("future")) {

                        futureCoupons.add(coupons.get(i));
                    }
                }

            } else if (coupons.size() == 0) {
                Toast.makeText(CouponActivity.this, "暂时没有优惠券", Toast.LENGTH_SHORT).show();
            }
            initFragments();
            bindListeners();
        }
    }

    /**
     * Serves the pager's pages straight from fragments, so getCount is 3 once initFragments has
     * run.
     */
    private class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Registers the fragment under its position with JazzyViewPager, which looks up pages
            // by position when animating.
            couponPager.setObjectForPosition(fragments.get(index), index);
            return (Fragment) fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Sends one delete request for the coupon id string read from preferences in initViews.
     */
    private class DeleteCouponTask extends AsyncTask<String, Integer, JSONObject> {

        private String couponId;

        public DeleteCouponTask(String couponId) {
            this.couponId = couponId;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return deleteCoupon(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleDeleteResult(result);
        }

        protected JSONObject deleteCoupon(String... params) {
            CouponService couponReaders =
                    (CouponService) ServiceFactory.getInstance().getService(CouponService.class);
            return couponReaders.delete(couponId);
        }

        protected void handleDeleteResult(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                String status = JsonUtils.getString(result, "status", (String) null);
                // A reply without status is not "ok" here because of the null default.
                if ("ok".equals(status)) {

                    String message = JsonUtils.getString(result, "message", (String) null);

                }
            }
        }


    }

    /**
     * Fetches banners; only a null reply is acted on, with the disconnect toast.
     */
    private class NetworkBannerTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchBanner(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleBannerResult(result);
        }

        protected JSONObject fetchBanner(String... params) {
            BannerService bReaders = (BannerService) ServiceFactory.getInstance().getService(BannerService.class);
            return bReaders.getBanners();
        }

        protected void handleBannerResult(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(CouponActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches invite info from InviteInfoApi; as with banners, only a null reply is acted on.
     */
    private class NetworkNoticeTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchNetworkNotice(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleNetworkResult(result);
        }

        protected JSONObject fetchNetworkNotice(String... params) {
            InviteInfoApi iInfoReaders = (InviteInfoApi) ServiceFactory.getInstance().getService(InviteInfoApi.class);
            return iInfoReaders.getInviteInfo();
        }

        protected void handleNetworkResult(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(CouponActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CouponActivity");
    }

}
