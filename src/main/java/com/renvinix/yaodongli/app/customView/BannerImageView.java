/*
 * Displays a horizontally paging image banner with a row of position dots. setmImageViews builds
 * one ImageView per URL plus two copies, the last image at the front and the first at the end, so
 * the pager can wrap around. It then installs a page-change listener given the original URL list.
 * Images load through the shared ImageLoader, and URLs without http are prefixed with the API base
 * URL. Only the single-argument constructor inflates the layout and creates the pager adapter and
 * display options.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.adapter.MyViewPagerAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class BannerImageView extends LinearLayout {

	private Context context;
	ViewPager viewPager;
	LinearLayout pointsLayout;
	ArrayList imageViews;// 用于显示viewPager切换页面的视图的容器，在这里为imageView；
	private MyViewPagerAdapter pagerAdapter;
	
	private DisplayImageOptions displayOptions;
	
	public BannerImageView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public BannerImageView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.list_head, this);
		viewPager = (ViewPager) findViewById(R.id.vp_search);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_head_points);

		imageViews = new ArrayList();
		pagerAdapter = new MyViewPagerAdapter(imageViews);

		// Images are cached on disk only and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// The view's tag holds the ViewPager, so code that has only the banner view can reach its
		// pager.
		setTag(viewPager);
	}

	public ArrayList getmImageViews() {
		return imageViews;
	}

	/**
	 * Needs a non-empty list of URL strings, because the first step reads the last element. For
	 * URLs [a, b, c] the pages become [c, a, b, c, a] and three dots are added. Page index 1 is
	 * then the first real image, and dot i matches page i+1.
	 */
	public void setmImageViews(ArrayList mImageViews) {
		//先在图片列表添加最后一张图，作为循环的引导
		
		String url = (String) mImageViews.get(mImageViews.size()-1);
		
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片和容器的匹配方式为填充整个容器
		// A URL counts as absolute if it contains http anywhere; otherwise it is treated as a path
		// relative to the base URL.
		if(!url.contains("http"))
		{
			url = ApiEndpoints.baseUrl + url;
		}
		ImageLoader.getInstance().displayImage(url, img,
				displayOptions);
		imageViews.add(img);
		
		for (int i = 0;i < mImageViews.size(); i++) {

			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片和容器的匹配方式为填充整个容器
			url = (String) mImageViews.get(i);
			if(!url.contains("http"))
			{
				url = ApiEndpoints.baseUrl+url;
			}
			ImageLoader.getInstance().displayImage(url, imageView,
					displayOptions);
			imageViews.add(imageView);

			// 创建表示滑动位置的小圆点
			View view = new View(context);
			view.setBackgroundResource(R.drawable.white_round);

			// Each dot is 25 by 25 with a 20 left margin, all in raw pixels rather than
			// density-independent units.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					25, 25);

			layoutParams.leftMargin = 20;
			view.setLayoutParams(layoutParams);
			pointsLayout.addView(view);// view就是一个小圆点；
		}
		//再在图片列表中添加第一张图，作为循环的引导
		url = (String) mImageViews.get(0);
		
		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片和容器的匹配方式为填充整个容器
		if(!url.contains("http"))
		{
			url = ApiEndpoints.baseUrl + url;
		}
		ImageLoader.getInstance().displayImage(url, img,
				displayOptions);
		imageViews.add(img);
		
		pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);

		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		
		// With a single image the dots are hidden, although the pager still holds three pages: the
		// image and its two copies.
		if(mImageViews.size() == 1)
		{
			pointsLayout.setVisibility(View.GONE);
		}
		else
		{
			pointsLayout.setVisibility(View.VISIBLE);
		}

		// 监听页面切换
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this,mImageViews));
	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		// Advances one page. Because of the wrap-around copies, moving past the last real image
		// lands on the copy of the first.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	/**
	 * 直接跳到第一页,
	 */
	public void showFirstPage() {
		// Index 1 is the first real image, because index 0 holds the copy of the last.
		viewPager.setCurrentItem(1);
	}

}
