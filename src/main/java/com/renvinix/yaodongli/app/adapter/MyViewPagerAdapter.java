package com.renvinix.yaodongli.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

	/**
	 * Pages through a fixed list of ready-made views. Each page's key object is its view, which is
	 * added to the container on creation and removed on destruction, because a view can have only
	 * one parent.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		
		private ArrayList views;
		
		public MyViewPagerAdapter(ArrayList views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			return views.size();
		}   
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) views.get(position));
			return views.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override  
	    public int getItemPosition(Object object) {   
	        // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
	        return POSITION_NONE;  
	    }  
	}
