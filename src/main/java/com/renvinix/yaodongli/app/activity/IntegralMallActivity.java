/*
 * Shows the points mall. A loading view stays up while a CategoryLoadTask runs; then
 * onPoiSearchResult shows the user's point total, a banner pager built from the result items and a
 * grid of categories from the suggestions. setupBanner turns the items into ImageViews held in a
 * list that the pager adapter shares, and adds one indicator dot per image-bearing item to
 * pointsLayout. Between onStart and onStop, a single-thread scheduler fires AutoScrollTask every
 * five seconds, and that task sends an empty message to slideHandler. Click and page-change
 * listeners are separate classes that receive this activity.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.adapter.IntegralShopAdapter;
import com.renvinix.yaodongli.app.adapter.MyViewPagerAdapter;
import com.renvinix.yaodongli.app.callback.product.PoiSearchCallback;
import com.renvinix.yaodongli.app.customView.HomeGridView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.store.CategoryLoadTask;
import com.renvinix.yaodongli.framework.entity.Item;
import com.renvinix.yaodongli.framework.entity.PoiSearchResult;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 积分商城页
 * 获取显示积分商城页面信息
 */
public class IntegralMallActivity extends Activity implements PoiSearchCallback {
    private LinearLayout mallLoadingLayout;
    private RelativeLayout noSellerLayout;
    ScrollView mallScroll;
    ViewPager bannerPager;
    LinearLayout pointsLayout;
    private TextView headLineView;
    private HomeGridView typeGrid;
    private LinearLayout integralNumberLayout;
    private LinearLayout exchangeRecordLayout;
    private IntegralShopAdapter typeAdapter;
    private DisplayImageOptions displayOptions;
    private TextView totalPointView;
    private MyViewPagerAdapter bannerAdapter;
    private ScheduledExecutorService scheduler;
    /**
     * Created with this activity when the activity is constructed; AutoScrollTask only sends it
     * empty messages, so how the banner advances is decided inside that handler.
     */
    private Handler slideHandler = new IntegralMallBannerHandler(this);
    /**
     * These hold the last image addresses computed in setupBanner, and each is overwritten on the
     * next call.
     */
    private String headImageUrl;
    private String itemImageUrl;
    private String firstImageUrl;
    /**
     * Item list from the latest result, stored just before it is passed to setupBanner.
     */
    ArrayList bannerData;
    /**
     * The views the pager shows; bannerAdapter is built over this same list in initViews, so the
     * views that setupBanner adds are what the pager displays.
     */
    ArrayList bannerViews;


    /**
     * 页面被调用时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("积分商城");
        actionBar.hideAction();
        actionBar.showBackButton(new IntegralMallCloseListener(this));
        pointsLayout = (LinearLayout) findViewById(R.id.ll_mall_points);
        mallLoadingLayout = (LinearLayout) findViewById(R.id.ll_mall_loading);
        integralNumberLayout = (LinearLayout) findViewById(R.id.ll_integral_number);
        bannerPager = (ViewPager) findViewById(R.id.vp_integral);
        headLineView = (TextView) findViewById(R.id.tv_head_line);
        typeGrid = (HomeGridView) findViewById(R.id.integral_type_view);
        exchangeRecordLayout = (LinearLayout) findViewById(R.id.ll_exchange_record);
        totalPointView = (TextView) findViewById(R.id.tv_total_point);
        mallScroll = (ScrollView) findViewById(R.id.sv_integral_mall);
        noSellerLayout = (RelativeLayout) findViewById(R.id.rl_no_seller);
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        typeAdapter = new IntegralShopAdapter(this);
        typeGrid.setAdapter(typeAdapter);
        bannerViews = new ArrayList();
        // The adapter is created here but is only attached to the pager in setupBanner, after
        // views have been added to its list.
        bannerAdapter = new MyViewPagerAdapter(bannerViews);

        // Loading starts inside initViews, before bindListeners runs in onCreate.
        loadData();
    }

    /**
     * 为某些控件添加监听器
     */
    private void bindListeners() {
        integralNumberLayout.setOnClickListener(new IntegralMallIntegralClickListener(this));
        exchangeRecordLayout.setOnClickListener(new IntegralMallExchangeClickListener(this));
        typeGrid.setOnItemClickListener(new IntegralMallItemClickListener(this));
        bannerPager.setOnPageChangeListener(new IntegralMallPageChangeListener(this));
    }
    /**
     * 加载数据
     */
    private void loadData() {
        mallLoadingLayout.setVisibility(View.VISIBLE);
        new CategoryLoadTask(this).execute();
    }

    /**
     * 处理轮播效果
     *
     * @param infos 轮播信息
     */
    private void setupBanner(ArrayList<Item> infos) {
        // A null or empty list hides the pager, the dots and the headline instead.
        if (infos != null && infos.size() > 0) {
            // The last item's image is placed first. With items A, B and C that all have
            // descriptions, the views become C, A, B, C, A and three dots are added.
            String url = infos.get(infos.size() - 1).getDescription();
            if (url != null && !url.equals("null") && !url.equals("")) {
                // A description containing "http" is used as the full address; any other is
                // appended to ApiEndpoints.baseUrl, so "/img/a.png" becomes baseUrl +
                // "/img/a.png".
                if (url.contains("http")) {
                    headImageUrl = url;
                } else {
                    headImageUrl = ApiEndpoints.baseUrl + url;
                }
                ImageView headImageView = new ImageView(this);
                headImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(headImageUrl, headImageView, displayOptions);
                bannerViews.add(headImageView);
            }
            int imageCount = infos.size();
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = new ImageView(this);
                // The click listener is attached to every item's view, even one that is never
                // added to the pager because its description is empty.
                bindBannerItem(infos, i, imageView);
                //网络取图代码
                if (infos.get(i).getDescription() != null && !infos.get(i).getDescription().equals("null") && !infos.get(i).getDescription().equals("")) {
                    if (infos.get(i).getDescription().contains("http")) {
                        itemImageUrl = infos.get(i).getDescription();
                    } else {
                        itemImageUrl = ApiEndpoints.baseUrl + infos.get(i).getDescription();
                    }
                    //设置imageView图片的拉伸效果
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(itemImageUrl, imageView, displayOptions);
                    bannerViews.add(imageView);
                    addIndicatorDot();
                }
            }
            // A missing first description leaves the trailing copy without an image.
            if (infos.get(0).getDescription() == null) {
                firstImageUrl = null;
            } else if (infos.get(0).getDescription().contains("http")) {
                firstImageUrl = infos.get(0).getDescription();
            } else {
                firstImageUrl = ApiEndpoints.baseUrl + infos.get(0).getDescription();
            }
            // The trailing view shows the first item's image and is added even when the head view
            // was skipped.
            ImageView lastView = new ImageView(this);
            lastView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerViews.add(lastView);
            ImageLoader.getInstance().displayImage(firstImageUrl, lastView, displayOptions);

            // With no image-bearing items no dot was added and getChildAt(0) returns null.
            if (pointsLayout.getChildAt(0) != null) {
                // Marks the first dot as the current page by switching it from white_round to
                // green_round.
                pointsLayout.getChildAt(0).setBackgroundResource(R.drawable.green_round);
            }

            bannerPager.setAdapter(bannerAdapter);
            bannerAdapter.notifyDataSetChanged();
            // With a single item the dots are hidden, while the pager and the headline stay
            // visible.
            if (infos.size() == 1) {
                pointsLayout.setVisibility(View.GONE);  //不显示小点
                bannerPager.setVisibility(View.VISIBLE);
                headLineView.setVisibility(View.VISIBLE);
            } else {
                bannerPager.setVisibility(View.VISIBLE);
                pointsLayout.setVisibility(View.VISIBLE);
                headLineView.setVisibility(View.VISIBLE);
            }
        } else {
            bannerPager.setVisibility(View.GONE);
            pointsLayout.setVisibility(View.GONE);
            headLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 为轮播条目绑定事件处理
     *
     * @param infos     轮播信息列表
     * @param bannerPos 当前条目的位置
     * @param imageView 当前条目的ImageView
     */
    private void bindBannerItem(final ArrayList<Item> infos, final int bannerPos, ImageView imageView) {
        // The listener receives the whole list and the position, so a click can refer back to the
        // item it came from.
        imageView.setOnClickListener(new IntegralMallCommodityClickListener(this, infos, bannerPos));
    }

    /**
     * 页面启动时调用，开启轮播定时器
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new executor is created on every start because onStop shuts the previous one down, and
        // a shut-down executor accepts no further tasks.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after five seconds and each later run five seconds after the one
        // before, all on the scheduler's own thread.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
    }
    /**
     * 添加轮播图片指示点
     */
    private void addIndicatorDot() {
        View dot = new View(this);

        dot.setBackgroundResource(R.drawable.white_round);

        // Each dot is 25 by 25 pixels with a 20-pixel left margin; LayoutParams values are in
        // pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
        params.leftMargin = 20;
        dot.setLayoutParams(params);

        pointsLayout.addView(dot);
    }

    @Override
    public void onPoiSearchResult(PoiSearchResult results) {
        // Hidden for every result; when results is null nothing else changes, so the scroll and
        // no-seller views keep their current visibility.
        mallLoadingLayout.setVisibility(View.GONE);
        if (results != null) {
            // Both items and suggestions must be present; if either is null, the no-seller layout
            // replaces the content.
            if (results.getItems() == null || results.getSuggestions() == null) {
                noSellerLayout.setVisibility(View.VISIBLE);
                mallScroll.setVisibility(View.GONE);
            } else {
                noSellerLayout.setVisibility(View.GONE);
                mallScroll.setVisibility(View.VISIBLE);
                totalPointView.setText("" + results.getTotal());
                if (results.getItems() != null) {
                    // Made visible before setupBanner, which hides it again when the item list is
                    // empty.
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerData = results.getItems();
                    setupBanner(bannerData);
                }
                if (results.getSuggestions() != null) {
                    ArrayList typeData = results.getSuggestions();
                    typeAdapter.setItems(typeData);
                    typeAdapter.notifyDataSetChanged();
                    // Queued so that the scroll reset runs after this callback returns.
                    mallScroll.post(new IntegralMallScrollResetRunnable(this));
                }
            }
        }
    }

    /**
     * 页面重新获得焦点时调用，在这里进行用户习惯统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("IntegralMallActivity");
        // 百度统计
        StatService.onResume(this);
    }

    /**
     * 页面失去焦点时调用，在这里进行用户习惯统计
     */
    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("IntegralMallActivity");
        // 百度统计
        StatService.onPause(this);
    }

    /**
     * 页面停止后调用，取消定时器
     */
    @Override
    public void onStop() {
        // Shut down before super.onStop so that no further scroll ticks are scheduled once the
        // page has stopped.
        scheduler.shutdown();
        super.onStop();
    }

    /**
     * 关闭当前页
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    /**
     * 自动滚动轮播条
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Locks on bannerPager while sending; the lock only excludes other code that
            // synchronizes on the same pager object.
            synchronized (bannerPager) {
                // Sends an empty message to slideHandler; the pager itself is not changed on the
                // scheduler thread.
                slideHandler.obtainMessage().sendToTarget();
            }
        }
    }
}
