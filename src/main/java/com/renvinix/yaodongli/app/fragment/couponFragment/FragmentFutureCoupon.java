/*
 * Shows the coupons passed in the arguments under "futureCoupon" in a list, or a share item view
 * in place of the list when there are none. onCreateView runs initView before initListener because
 * the listener is attached to the list that initView finds. Tapping a coupon only shows a toast.
 * onResume and onPause report the start and end of this page to both analytics libraries.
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

public class FragmentFutureCoupon extends Fragment {

    private ListView listView;
    /**
     * Raw list read from the arguments. It stays null if the arguments or the key are missing.
     */
    private ArrayList futureCoupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_future, null);
        initView(v);
        initListener();
        return v;
    }

    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.lv_coupon);
        ShareItemView siv_item = (ShareItemView) v.findViewById(R.id.siv_item_future);
        siv_item.setActivity(getActivity());

        try {
            // If no arguments were set, the bundle is null and the next call throws. The catch
            // shows an error toast, and the list stays null, so the empty branch below runs.
            Bundle bundle = getArguments();
            futureCoupons = bundle.getParcelableArrayList("futureCoupon");
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.error_hint, Toast.LENGTH_SHORT).show();
        }

        // Either the list or the share item is visible, never both.
        if (futureCoupons != null && futureCoupons.size() > 0) {
            siv_item.setVisibility(View.GONE);
            CouponAdapter2 adapter = new CouponAdapter2("future", getActivity());
            listView.setAdapter(adapter);
            adapter.setItems(futureCoupons);
        } else {
            siv_item.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件监听事件
     */
    private void initListener() {
        listView.setOnItemClickListener(new OnUnusableCouponClickListener(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause.
        MobclickAgent.onPageStart("FragmentFutureCoupon");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentFutureCoupon");
        StatService.onPause(this);
    }
}
