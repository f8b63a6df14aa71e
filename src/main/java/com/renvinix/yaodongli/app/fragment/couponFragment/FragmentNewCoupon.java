/*
 * Lists the coupons passed under "newCoupon". Tapping one makes it the globally selected coupon
 * and, after a short delay, opens either the main tab screen or a medicine's detail screen. The
 * choice depends on whether the coupon lists special medicines. The click listener and both
 * delayed tasks live in separate classes and call back into this fragment. Those classes reach the
 * package-private fields directly.
 */
package com.renvinix.yaodongli.app.fragment.couponFragment;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.CouponAdapter2;
import com.renvinix.yaodongli.app.customView.ui.ShareItemView;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.SpecialMedicine;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class FragmentNewCoupon extends Fragment {

    /**
     * Delayed tasks posted here run on the looper of the thread that created the fragment. Each
     * task holds a reference to this fragment.
     */
    Handler handler = new Handler();
    /**
     * Package-private so OnNewCouponClickListener can read the tapped coupon by its list position.
     */
    ArrayList newCoupons;
    private View rootView;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon_new, null);
        initView();
        initListener();
        return rootView;
    }

    /**
     * 初始化控件监听事件
     */
    private void initListener() {
        listView.setOnItemClickListener(new OnNewCouponClickListener(this));
    }

    /**
     * Stores the coupon in GlobalParams.selectedCoupon and copies its fields there. The value is
     * also stored as text, so a value of 5 becomes "5".
     */
    final void selectCoupon(Coupon coupon) {
        GlobalParams.selectedCoupon = coupon;

        GlobalParams.selectedCoupon.setPrice(coupon.getPrice());
        GlobalParams.selectedCoupon.setCouponName(coupon.getCouponName());
        GlobalParams.selectedCoupon.setValueText("" + coupon.getValue());
        GlobalParams.selectedCoupon.setType(coupon.getType());
        SpecialMedicine[] sm = coupon.getSpecialMedicines();
        //如果该优惠券没有针对特定药品,跳转到 MainTabActivity
        if (sm == null || sm.length <= 0) {
            GlobalParams.selectedCoupon.setMedicineId("-1");
            handler.postDelayed(new OpenMainTabTask(this), 250);
        } else if (sm[0] != null) {
            int id = sm[0].getId();
            GlobalParams.selectedCoupon.setMedicineId("" + id);
            //将药品 id 保存到 SharedPreference 中
            getActivity().getSharedPreferences("medicineId", Context.MODE_PRIVATE).edit().putInt("id", id).apply();
            handler.postDelayed(new OpenMedicineDetailTask(this), 250);
        }
        GlobalParams.selectedCoupon.save();
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_coupon);
        ShareItemView siv_item = (ShareItemView) rootView.findViewById(R.id.siv_item_new);
        siv_item.setActivity(getActivity());

        try {
            // A missing arguments bundle throws here. The catch shows an error toast and leaves
            // newCoupons null, so the share item is shown.
            newCoupons = getArguments().getParcelableArrayList("newCoupon");
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.error_hint, Toast.LENGTH_SHORT).show();
        }
        if (newCoupons != null && newCoupons.size() > 0) {
            siv_item.setVisibility(View.GONE);
            CouponAdapter2 adapter = new CouponAdapter2("new", getActivity());
            listView.setAdapter(adapter);
            adapter.setItems(newCoupons);
            adapter.notifyDataSetChanged();
        } else {
            siv_item.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentNewCoupon");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentNewCoupon");
        StatService.onPause(this);
    }
}
