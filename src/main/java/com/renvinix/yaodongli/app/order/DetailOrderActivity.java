/*
 * Shows one order in a two-page swipe view, an order status page and an order detail page, both
 * given the same order id from the intent. The pages are built in onCreate unless
 * AppFlags.needRefresh is set. In that case onResume builds them, and it rebuilds them on every
 * resume while the flag stays set. Tapping a tab layout moves the pager to the page with the same
 * index, and the intent's flags pick the starting page and tab colours.
 */
package com.renvinix.yaodongli.app.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.util.AppFlags;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.ui.foldViewPager.JazzyViewPager;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class DetailOrderActivity extends FragmentActivity implements View.OnClickListener {
	private JazzyViewPager viewPager;
	private YDLActionbar actionBar;
	/**
	 * Index i of this array is the pager page that a tap on that tab opens, so its order must
	 * match the fragments list: status first, detail second.
	 */
	private int[] tabLayoutIds = { R.id.ll_order_status, R.id.ll_order_detail };
	int tabColorIds[] = { R.id.tv_order_status_color, R.id.tv_order_detail_color };
	int tabTextIds[] = { R.id.tv_order_status_text, R.id.tv_order_detail_texy };
	private ArrayList fragments;
	private TextView detailTabText; 
	private TextView statusTabText;
	private TextView detailTabColor; 
	private TextView statusTabColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_order_activity);
		YDLApplication.getInstance().registerActivity(DetailOrderActivity.this);
		
		initViews();
		if(!AppFlags.needRefresh){
			setupFragments();			
		}
		bindTabClicks();
	}

	private void setupFragments() {
		// Each call builds a new list and adapter, so repeat calls from onResume replace the
		// earlier pages.
		fragments = new ArrayList();
		fragments.clear();
		OrderStatusFragment statusFragment = new OrderStatusFragment();
		OrderDetailFragment detailFragment = new OrderDetailFragment();
		fragments.add(statusFragment);
		fragments.add(detailFragment);
		OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		Bundle bundle = new Bundle();
		// A missing id extra defaults to 1; the one bundle is shared by both fragments.
		bundle.putInt("id", getIntent().getIntExtra("id", 1));
		detailFragment.setArguments(bundle);
		statusFragment.setArguments(bundle);
		
//		当前页面跳转
		if(getIntent().getFlags() == 1){
			viewPager.setCurrentItem(1);
			detailTabText.setTextColor(Color.parseColor("#32b16c"));
			statusTabText.setTextColor(Color.parseColor("#444444"));
			detailTabColor.setVisibility(View.VISIBLE);
			statusTabColor.setVisibility(View.GONE);
		}else if (getIntent().getFlags() == 1234987){
//			切换到第一个fragment
			showDetailTab();
		}
		
	}

	/**
	 * Selects page 0 and marks the status tab as current, with green text and indicator, and hides
	 * the detail indicator.
	 */
	private void showDetailTab() {
		viewPager.setCurrentItem(0);
		detailTabText.setTextColor(Color.parseColor("#444444"));
		statusTabText.setTextColor(Color.parseColor("#32b16c"));
		statusTabColor.setTextColor(Color.parseColor("#32b16c"));
		detailTabColor.setVisibility(View.GONE);
		statusTabColor.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.enableBackButton();
		actionBar.setBackListener(new OrderDetailBackListener(this));
		String shopName = getIntent().getStringExtra("shopName");
		// The text "null" is treated like a missing extra and gives an empty title.
		if(shopName != null && !shopName.equals("null")){
			actionBar.setTitle(shopName);
		}else{
			actionBar.setTitle("");
		}
		
		viewPager = (JazzyViewPager) findViewById(R.id.vp_order);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setPageMargin(50);
		viewPager.setFadeEnabled(true);
		
		detailTabText= (TextView) findViewById(R.id.tv_order_detail_texy);
		statusTabText = (TextView) findViewById(R.id.tv_order_status_text);
		detailTabColor = (TextView) findViewById(R.id.tv_order_detail_color);
		statusTabColor = (TextView) findViewById(R.id.tv_order_status_color);
		
	}

	private void bindTabClicks() {
		// One listener per tab layout; this does not rely on fragments, which with needRefresh set
		// is not built until onResume.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			LinearLayout tabLayout = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayout.setOnClickListener(this);
		}
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Registers the fragment with the pager for its position before returning it, so
			// fragments must be built before the adapter is queried.
			viewPager.setObjectForPosition(fragments.get(position), position);
			return (Fragment) fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("DetailOrderActivity");
		
		if(AppFlags.needRefresh){
			setupFragments();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("DetailOrderActivity");
	}

	@Override
	public void onClick(View v) {
		// Matches the tapped view against tabLayoutIds and shows the page with that index; other
		// views change nothing.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			if (v.getId() == tabLayoutIds[i]) {
				viewPager.setCurrentItem(i);
			}
		}
	}
}
