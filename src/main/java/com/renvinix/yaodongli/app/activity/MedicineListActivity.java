/*
 * Shows a paged list of medicines for the category passed in the launching Intent, with an
 * optional image banner above the list and a consult button in the action bar. onCreate builds the
 * views, attaches listeners and calls refreshData, which empties the adapter and starts
 * SubmitRequestTask. Each reply comes back through onResponse, which appends it to medicineList,
 * refills the adapter and stores the reply's offset in currentPage. FetchDetailTask answers
 * through onShopDetail, which decides whether the consult button stays. From onStart to onStop, a
 * scheduler thread posts a message to refreshHandler every five seconds while a banner exists.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.ResponseCallback;
import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback2;
import com.renvinix.yaodongli.app.adapter.MedicineListAdapter;
import com.renvinix.yaodongli.app.customView.BannerImageView;
import com.renvinix.yaodongli.app.customView.BitmapRecycler;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.SubmitRequestTask;
import com.renvinix.yaodongli.app.task.catalog.FetchDetailTask;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.MedicinePage;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MedicineListActivity extends Activity implements DoctorDetailCallback2, ResponseCallback{

    ListView medicineListView;
    private MedicineListAdapter adapter;
    private LinearLayout loadingLayout;
    private View endFlagView;
    private YDLActionbar actionBar;
    BannerImageView bannerView;
    ShopDetail bannerData;
    /**
     * Receives the empty messages that BannerRefreshTask posts from the scheduler thread.
     */
    private Handler refreshHandler = new MedicineListRefreshHandler(this);
    /**
     * A new scheduler is created in each onStart and shut down in onStop, so the banner timer runs
     * only while the activity is started.
     */
    private ScheduledExecutorService bannerScheduler;

    MedicinePage medicineList;

    /**
     * Holds the offset from the last reply and is 0 until the first page arrives. While it is 0,
     * requestMedicines shows the full-screen loading view and onResponse jumps to the top instead
     * of restoring a saved position.
     */
    private int currentPage;
    int lastVisibleItem;
    int scrollOffset;
    int totalItemCount;

    /**
     * Set from the reply's hasMore flag; once it is true, the end-of-list footer is hidden.
     */
    boolean isLastPage;
    // Set while a page request is on its way, so a second stop at the bottom sends no duplicate.
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.disease_detail_layout);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
        refreshData();
	}

    private void bindListeners(){
        medicineListView.setOnItemClickListener(new MedicineListItemClickListener(this));
        medicineListView.setOnScrollListener(new MedicineListScrollListener(this));
        actionBar.setFunButton("用药咨询", new ConsultLoginClickListener(this));
    }

    private void initViews(){
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_medicine_list_loading);
        ImageView bgImageView = (ImageView) this.findViewById(R.id.iv_event_banner);
        String catTitle = getIntent().getStringExtra("title_name");
        actionBar.setTitle(catTitle);
        actionBar.hideAction();
        actionBar.showBackButton(new MedicineListBackListener(this));
        actionBar.showFunButton();

        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.project_wait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        LayoutInflater inflater = LayoutInflater.from(this);
        // The footer is inflated with no parent and added before setAdapter is called, as older
        // ListView versions require for header and footer views.
        endFlagView = inflater.inflate(R.layout.end_load_flag, null);

        medicineListView = (ListView)this.findViewById(R.id.druglist);
        medicineListView.addFooterView(endFlagView);

        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("adImageUrls");

        // Add banner views.
        if(imageUrls != null && imageUrls.size() > 0) {
            // With no image URLs in the Intent, bannerView stays null, which skips the timer's
            // message and the bitmap recycling in onDestroy.
            bannerView = new BannerImageView(this);
            bannerView.setmImageViews(imageUrls);
            medicineListView.addHeaderView(bannerView);
            bannerView.showFirstPage();
        }

        adapter = new MedicineListAdapter(this);
        medicineListView.setAdapter(adapter);

        // The consult button is hidden when this fetch returns nothing.
        new FetchDetailTask(0, this).execute();
    }

    private void refreshData()
    {
        // medicineList is null on the first call, so only the adapter is emptied then.
        if(medicineList != null) {
            medicineList.clear();
        }
        adapter.clear();
        requestMedicines();
    }

    @Override
    public void onShopDetail(ShopDetail detail){
        if(detail != null) {
            bannerData = detail;
        } else {
            actionBar.hideFunButton();
        }
    }

    final void requestMedicines()
    {
        if (NetworkUtils.isNetworkAvailable()) {
            // The full-screen loading view shows only for the first page; later pages rely on the
            // list footer.
            if(!isLastPage && currentPage == 0){
                loadingLayout.setVisibility(View.VISIBLE);
            }

            String categoryName = getIntent().getStringExtra("category_id");
            isLoading = true;
            // The last argument is the offset to continue from: "0" before any page has arrived,
            // otherwise the accumulated page's getOffset() as a string.
            new SubmitRequestTask(this).execute(categoryName, "weight", "desc", medicineList != null ? medicineList.getOffset() + "" : 0 + "");
        }else {
            // When offline, nothing is sent and isLoading keeps its value; the loading view is
            // hidden and a toast is shown.
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this,
                    R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the three extras this activity reads, so the keys must match those used in initViews
     * and requestMedicines; a null imageUrls list means no banner.
     */
    public static void putPageArgs(Intent intent, String title, String categoryId, ArrayList imageUrls) {
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title_name", title);
        intent.putStringArrayListExtra("adImageUrls", imageUrls);
    }

    @Override
    public void onResponse(MedicinePage result) {
        // Cleared before the null check, so a failed request with a null result still lets another
        // request be sent.
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);

        if(result != null){
            isLastPage = !result.isHasMore();

            if(medicineList == null) {
                // The first reply object becomes the accumulating page and later replies are
                // appended into it; the adapter is always given its whole medicine list.
                medicineList = result;
            } else {
                medicineList.append(result);
            }

            adapter.setItems(medicineList.getMedicines());
            adapter.notifyDataSetChanged();

            // 加载更多
            if(currentPage != 0) {
                // Later pages return the list to the row and pixel offset stored under x and y in
                // the medicinePosition preferences; missing keys give row 0 at offset 0.
                SharedPreferences sPreferences = getSharedPreferences("medicinePosition", 0);
                int x = sPreferences.getInt("x", 0);
                int y = sPreferences.getInt("y", 0);
                medicineListView.setSelectionFromTop(x, y);
            } else {
                medicineListView.setSelection(0);
            }

            if(isLastPage){
                endFlagView.setVisibility(View.GONE);
            }
            // For example, a reply with offset 20 sets currentPage to 20, so the next reply
            // restores the saved position instead of jumping to the top.
            currentPage = result.getOffset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MedicineListActivity");
        MobclickAgent.onResume(this);

        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MedicineListActivity");

        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each element of the banner's view list is cast to ImageView and its bitmap recycled;
        // System.gc is requested only when there is no banner to recycle.
        if(bannerView != null && bannerView.getmImageViews() != null && bannerView.getmImageViews().size() > 0){
            int count = bannerView.getmImageViews().size();
            for(int i = 0; i < count; ++i){
                BitmapRecycler.recycle((ImageView) bannerView.getmImageViews().get(i));
            }
        } else {
            System.gc();
        }

        YDLApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        bannerScheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run comes five seconds after start, then one every five seconds, on the
        // scheduler thread rather than the UI thread.
        bannerScheduler.scheduleAtFixedRate(new BannerRefreshTask(),
                5, 5, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        // shutdown cancels further periodic runs, but a run already under way still finishes and
        // may post one more message.
        bannerScheduler.shutdown();
        super.onStop();
    }

    private class BannerRefreshTask implements Runnable{
        @Override
        public void run() {
            if(bannerView != null){
                // Locks on the object stored as the banner's tag, which must be a ViewPager, or
                // the cast fails.
                synchronized ((ViewPager) bannerView.getTag()) {
                    refreshHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

}
