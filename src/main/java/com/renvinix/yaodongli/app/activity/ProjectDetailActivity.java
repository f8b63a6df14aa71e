/*
 * Shows one detail screen with a header image and a list of rows, filled from two background tasks
 * started in initViews. Their results come back through the callback methods: onShopDetail keeps
 * the detail or hides the consult button, and onDescriptionStep hides the loading view, sets the
 * title, loads the image and fills the list. Offline, no task starts, the empty content is shown
 * at once and a toast is raised. A result for request code 4568 reruns initViews, so the whole
 * screen is rebuilt and both tasks are fetched again. The lifecycle hooks register the screen with
 * the application and report page start and end to two analytics SDKs.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.MedicineListAdapter;
import com.renvinix.yaodongli.app.callback.EntityCallback;
import com.renvinix.yaodongli.app.callback.doctor.DoctorDetailCallback2;
import com.renvinix.yaodongli.app.customView.BitmapRecycler;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.LoadItemTask;
import com.renvinix.yaodongli.app.task.catalog.FetchDetailTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.DescriptionStep;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;

public class ProjectDetailActivity extends Activity implements
        DoctorDetailCallback2, EntityCallback {

    private IncludeListView listView;

    private ImageView imageView;

    private YDLActionbar actionBar;

    private LinearLayout loadingView;

    /**
     * Created in initViews and filled only by onDescriptionStep, which requires initViews to have
     * run first.
     */
    MedicineListAdapter adapter;

    /**
     * Set only when onShopDetail gets a non-null detail; a later null result leaves the earlier
     * value in place.
     */
    ShopDetail project;

    ScrollView scrollView;

    private DisplayImageOptions imageOptions;

    /**
     * Kept across reruns of initViews so the action bar keeps the last loaded title instead of
     * going blank.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.project_detail_activity);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindItemClick();
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new ProjectDetailItemClickListener(
                this));

    }

    /**
     * Also called again from onActivityResult, so every step here must tolerate a second run:
     * views are looked up again, a new empty adapter replaces the old list contents, and the
     * loading view is shown again until the fetch finishes.
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.showBackButton(new ProjectDetailCloseClickListener(this));
        actionBar.showFunButton();
        actionBar.setFunButton(this.getString(R.string.medicine_consult),
                new ProjectDetailConsultClickListener(this));

        loadingView = (LinearLayout) findViewById(R.id.ll_project_detail_loading);
        loadingView.setVisibility(View.VISIBLE);

        imageView = (ImageView) findViewById(R.id.iv_network_project);

        listView = (IncludeListView) findViewById(R.id.liv_project_detail);
        adapter = new MedicineListAdapter(this);
        listView.setAdapter(adapter);

        // On the first call title is still null. The real title is set in onDescriptionStep, and a
        // rerun after onActivityResult reuses the last loaded title.
        actionBar.setTitle(this.title);

        scrollView = (ScrollView) findViewById(R.id.sv_project_detail);
        // The content stays hidden behind the loading view until onDescriptionStep, or until the
        // offline branch below swaps them.
        scrollView.setVisibility(View.GONE);

        // Images are cached on disk but not in memory, and RGB_565 stores 2 bytes per pixel
        // instead of the 4 of ARGB_8888, which halves the bitmap size.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        if (NetworkUtils.isNetworkAvailable()) {

            // Falls back to 1 when the launching intent carries no "id" extra.
            int id = this.getIntent().getIntExtra("id", 1);

            new LoadItemTask(id, this).execute();
            new FetchDetailTask(0, this).execute();
        } else {
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShopDetail(ShopDetail project) {
        // A null detail hides the consult button added in initViews, so that button is only
        // offered once a detail has loaded.
        if (project != null) {
            this.project = project;
        } else {
            actionBar.hideFunButton();
        }
    }

    @Override
    public void onDescriptionStep(DescriptionStep pic) {
        // The loading view is swapped for the content before the null check, so a failed load
        // still ends the spinner.
        loadingView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        if (pic == null) {
            imageView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            return;
        }
        this.title=pic.getTitle();
        actionBar.setTitle(this.title);
        String url = pic.getContent();
        // Treats null, the empty string and the literal text "null" alike as having no image.
        if (url == null || url.equals("") || url.equals("null")) {
            imageView.setVisibility(View.GONE);
        } else {
            // relative image paths are resolved against the API base
            if (!(url.contains("http"))) {
                // Any url that contains "http" anywhere is used as is; for example "/img/a.png"
                // becomes baseUrl followed by "/img/a.png".
                url = ApiEndpoints.baseUrl + url;
            }

            ImageLoader.getInstance().displayImage(url, imageView,
                    imageOptions);
        }
        // Rows are replaced only when the step has at least one item; an empty or null list keeps
        // whatever the adapter already holds.
        if (pic.getItems() != null && pic.getItems().size() > 0) {
            adapter.setItems(pic.getItems());
            adapter.notifyDataSetChanged();
            // Posted to the view's message queue, so the runnable runs after the current callback
            // returns and the changed rows have been handed to the list.
            scrollView.post(new ProjectDetailScrollTopRunnable(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only an OK result with non-null data reloads; any other request code or result is
            // ignored.
            case 4568:
                if (resultCode == RESULT_OK && data != null) {
                    initViews();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ProjectDetailActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ProjectDetailActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapRecycler.recycle(imageView);
		YDLApplication.getInstance().removeActivity(this);
    }
}
