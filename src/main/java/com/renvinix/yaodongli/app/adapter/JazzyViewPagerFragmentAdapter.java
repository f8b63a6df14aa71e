/*
 * Serves a fixed list of fragments to a JazzyViewPager and registers each fragment with the pager
 * under its position when the adapter is asked for it.
 */
package com.renvinix.yaodongli.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvinix.yaodongli.app.customView.ui.foldViewPager.JazzyViewPager;

import java.util.ArrayList;

public class JazzyViewPagerFragmentAdapter extends FragmentPagerAdapter{

	private JazzyViewPager viewPager;

	private ArrayList fragments; // 页卡视图集合

	public JazzyViewPagerFragmentAdapter(FragmentManager fm,
			JazzyViewPager viewPager, ArrayList fragments) {
		super(fm);
		this.viewPager = viewPager;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		
		// FragmentPagerAdapter calls getItem only when it must create a position's fragment, so
		// registration happens at creation. Every list element must be a Fragment for the cast.
		viewPager.setObjectForPosition(fragments.get(position), position);

		return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
