/*
 * Lists the coupons passed under "oldCoupon", or shows a share item view in their place when there
 * are none. initView must run before initListener because the list it looks up is where the click
 * listener goes. Tapping a coupon shows a toast chosen by OnOldCouponClickListener from the
 * coupon's flags. onResume and onPause send page start and end events to both analytics libraries.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.CouponAdapter2;
import com.renvinix.yaodongli.app.customView.ui.ShareItemView;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class FragmentOldCoupon extends Fragment {

    private ListView listView;
    /**
     * Package-private so OnOldCouponClickListener can look up the tapped coupon by position.
     */
    ArrayList oldCoupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_old, null);
        initView(v);
        initListener();
        return v;
    }

    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.lv_coupon);
        ShareItemView siv_item = (ShareItemView) v.findViewById(R.id.siv_item_old);
        try {
            // If the arguments bundle is null, the lookup throws. The catch toasts an error, and
            // oldCoupons stays null.
            Bundle bundle = getArguments();
            oldCoupons = bundle.getParcelableArrayList("oldCoupon");

        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.error_hint, Toast.LENGTH_SHORT).show();
        }

        siv_item.setActivity(getActivity());

        // A null or empty list hides the ListView and shows the share item. Otherwise only the
        // list is shown.
        if (oldCoupons != null && oldCoupons.size() > 0) {
            siv_item.setVisibility(View.GONE);
            CouponAdapter2 adapter = new CouponAdapter2("old", getActivity());
            listView.setAdapter(adapter);
            adapter.setItems(oldCoupons);
        } else {
            siv_item.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件监听事件
     */
    private void initListener() {
        listView.setOnItemClickListener(new OnOldCouponClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentOldCoupon");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentOldCoupon");
        StatService.onPause(this);
    }
}
