/*
 * Lists the user's coupon records page by page and lets a record be removed after a long press.
 * onCreate builds the views, attaches listeners and calls loadAssets, which starts RecordSaveTask
 * with currentPage and the type "coupon". Each page arrives in onPageResult, which adds its items
 * to assetList and refills MixedRecordAdapter. A delete reply arrives in onJsonResult with work id
 * 0, and removeSelectedAsset then drops selectedAsset from the list. Opening this screen also sets
 * MessageCenterActivity.needsReload, so the message center refetches when it next resumes.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.message.AssetsListCallback;
import com.renvinix.yaodongli.app.adapter.MixedRecordAdapter;
import com.renvinix.yaodongli.app.async.update.RecordSaveTask;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.PageResult;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Paged list of the user's "coupon" records, with long-press delete handled through
 * onJsonResult.
 */
public class MyAssetsActivity extends Activity implements JsonResultCallback, AssetsListCallback {

    /**
     * Starts empty; the first non-empty page replaces it with that page's own list object, and
     * later pages are appended into that object.
     */
    ArrayList assetList = new ArrayList<>();
    ListView assetsListView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private int currentPage;
    View footerView;
    private MixedRecordAdapter assetsAdapter;

    int pageSize;
    int pageCount;
    int totalCount;
    boolean hasMore;

    /**
     * The record a delete applies to; ArrayList.remove(Object) finds it in assetList by equals.
     */
    Message2 selectedAsset;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
        loadAssets();
    }

    private void bindListeners() {
        assetsListView.setOnItemClickListener(new CouponItemClickListener(this));
        assetsListView.setOnScrollListener(new MyAssetsScrollListener(this));
        assetsListView.setOnItemLongClickListener(new AssetLongClickListener(this));
    }

    private void initViews() {
        // Set before any data loads, so returning to the message center triggers its reload in
        // onResume.
        MessageCenterActivity.needsReload = true;
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.setTitle(R.string.assents);
        actionBar.showBackButton(new AssetsCloseClickListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.ll_assents_loading);
        assetsListView = (ListView)this.findViewById(R.id.lv_assents);
        emptyLayout = (LinearLayout)this.findViewById(R.id.ll_no_message);

        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.end_load_flag, null);
        assetsListView.addFooterView(footerView);

        assetsAdapter = new MixedRecordAdapter();
        assetsListView.setAdapter(assetsAdapter);
    }

    final void loadAssets() {
        if (NetworkUtils.isNetworkAvailable()) {
            // The loading view shows only for the first request; later pages keep it hidden.
            if (currentPage != 0) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }

            // currentPage is 0 for the first request and afterwards whatever onPageResult last
            // stored.
            new RecordSaveTask(this, currentPage, "coupon")
                    .execute();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyAssetsActivity");

        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyAssetsActivity");

        StatService.onPause(this);
    }

    @Override
    public void onPageResult(PageResult result) {
        loadingLayout.setVisibility(View.GONE);

        if(result != null){
            hasMore = !result.isHasMore();
            // A page with null or no items leaves assetList unchanged but still refreshes the
            // adapter and the scroll position.
            if(result.getItems() != null && result.getItems().size() > 0) {
                if(assetList.size() == 0) {
                    assetList = result.getItems();
                } else {
                    assetList.addAll(result.getItems());
                }
            }

            assetsAdapter.setItems(assetList);
            assetsAdapter.notifyDataSetChanged();

            // 加载更多
            if(currentPage != 0) {
                // Later pages restore the row and pixel offset stored under x and y in the
                // assetsPosition preferences; missing keys give row 0 at the top.
                SharedPreferences sPreferences = getSharedPreferences("assetsPosition", 0);
                int x = sPreferences.getInt("x", 0);
                int y = sPreferences.getInt("y", 0);
                assetsListView.setSelectionFromTop(x, y);
            } else {
                assetsListView.setSelection(0);
            }

            // The end-of-list footer is hidden after every reply that is not null.
            footerView.setVisibility(View.GONE);
            // The next request passes this result's getTotal() value as its page argument.
            currentPage = result.getTotal();
        }
    }

    @Override
    public void onJsonResult(JSONObject result, int workId) {
        // Only work id 0 is handled as the delete reply; any other id is ignored.
        if(workId == 0) {
            String status = JsonUtil.getString(result, "status", "");
            // Any status other than "ok" is shown as a toast as it stands, including a missing
            // key, which reads as an empty string.
            if ("ok".equals(JsonUtil.getString(result, "status", ""))) {
                removeSelectedAsset();
                Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void removeSelectedAsset(){
        // Does nothing when no record is selected or the list is empty; the empty view appears
        // once the last record is removed.
        if(selectedAsset != null && assetList.size() > 0){
            assetList.remove(selectedAsset);
            assetsAdapter.setItems(assetList);
            assetsAdapter.notifyDataSetChanged();
            if(assetList.size() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
