/*
 * Serves a fixed list of fragments to a ViewPager by position. Every element must be a Fragment,
 * and the page count follows the list's current size.
 */
package com.renvinix.yaodongli.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class VPFragmentAdapter extends FragmentPagerAdapter{
	
	private ArrayList fragments; // 页卡视图集合

	public VPFragmentAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
