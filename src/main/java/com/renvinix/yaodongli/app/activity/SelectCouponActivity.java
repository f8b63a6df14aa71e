/*
 * Shows a list of coupons to choose from. The intent supplies a preselected coupon id and a type,
 * which build the adapter, plus ids and numbers strings, which are passed to a ListQueryTask.
 * Results come back through onCouponList, which hides the loading view and appends to the coupon
 * list. The activity is registered with YDLApplication while it is alive and reports page start
 * and end to two analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.coupon.CouponListListener;
import com.renvinix.yaodongli.app.adapter.CouponAdapter;
import com.renvinix.yaodongli.app.task.shop.ListQueryTask;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class SelectCouponActivity
        extends Activity
        implements CouponListListener
{
    /**
     * Starts empty and grows only in onCouponList; it is handed to the adapter before any result
     * arrives.
     */
    private ArrayList coupons;
    private CouponAdapter couponAdapter;
    private LinearLayout loadingView;
    private ListView couponListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_coupon);
        YDLApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(R.string.coupon);
        actionbar.hideAction();
        actionbar.showBackButton(new CloseCouponClickListener(this));
        couponListView = (ListView) findViewById(R.id.lv_select_coupon);
        loadingView = (LinearLayout) findViewById(R.id.ll_select_coupon_loading);
        // A missing couponId extra becomes -1, and the type extra may be null.
        couponAdapter = new CouponAdapter(this, getIntent().getIntExtra("couponId", -1),
                getIntent().getStringExtra("type"));
        couponListView.setAdapter(couponAdapter);
        coupons = new ArrayList();
        String ids = getIntent().getStringExtra("ids");
        String numbers = getIntent().getStringExtra("numbers");
        // 1234 is passed through to ListQueryTask as is. The loading view is visible until
        // onCouponList runs.
        new ListQueryTask(1234, this, ids, numbers).execute();
        loadingView.setVisibility(View.VISIBLE);
        couponAdapter.setItems(coupons);
    }

    @Override
    public void onCouponList(ArrayList coupons) {
        loadingView.setVisibility(View.GONE);
        // A null or empty result still hides the loading view and leaves the list empty.
        if (coupons != null && coupons.size() > 0) {
            this.coupons.addAll(coupons);
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Reported under the page name CouponActivity, matching onResume.
        MobclickAgent.onPageEnd("CouponActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CouponActivity");
        StatService.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here after being registered in onCreate.
        YDLApplication.getInstance().removeActivity(this);
    }
}
