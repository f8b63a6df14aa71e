/*
 * Shows a paged list of exchange records. ProductLoadTask fetches one page for nextPage and
 * delivers it to onPagedList. Each page is appended to records, the whole list is handed to the
 * adapter, and pages after the first restore a scroll position saved in the "exchangeRecordXY"
 * preferences. The footer is hidden once the response says no more pages exist. onResume and
 * onPause report page start and end to both analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.ExchangeRecordAdapter;
import com.renvinix.yaodongli.app.callback.product.PagedListCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.store.ProductLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.PagedList;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ExchangeRecordActivity extends Activity implements PagedListCallback {
    private LinearLayout loadingLayout;
    private RelativeLayout noRecordLayout;

    /**
     * Holds every record received so far; each non-empty page is appended to it.
     */
    ArrayList records;
    /**
     * Starts at 0, which marks the first request. After each non-empty page it becomes the total
     * from the response.
     */
    int nextPage;

    private ExchangeRecordAdapter recordAdapter;
    private View footerView;

    ListView listView;

    /**
     * Updated from every non-null response, including one with an empty page.
     */
    boolean hasMore;

    int savedX, savedY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        loadRecords();
        bindListeners();
    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);
        actionBar.hideAction();
        actionBar.showBackButton(new ExchangeRecordCloseListener(this));
        actionBar.setTitle(getString(R.string.exchange_record));
        noRecordLayout = (RelativeLayout) findViewById(R.id.rl_no_record);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_exchange_record_loading);
        listView = (ListView) findViewById(R.id.lv_record_list);
        // On older Android versions a footer must be added before setAdapter, so this order
        // matters.
        listView.addFooterView(footerView);
        recordAdapter = new ExchangeRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        loadingLayout.setVisibility(View.VISIBLE);
        records = new ArrayList();
    }

    private void loadRecords() {
        if (NetworkUtils.isNetworkAvailable()) {
            ProductLoadTask task = new ProductLoadTask(this, nextPage);
            task.execute();
        } else {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new ExchangeRecordItemClickListener(this));
        listView.setOnScrollListener(new ExchangeRecordScrollListener(this));
    }

    /**
     * The loading panel is hidden both before and after handling, whatever the outcome; a null
     * entity only shows a toast.
     */
    @Override
    public void onPagedList(PagedList entity) {
        loadingLayout.setVisibility(View.GONE);
        if(entity != null){
            hasMore = entity.isHasMore();
            // getItems must return a list, because size is called on it at once.
            ArrayList tempList = entity.getItems();
            if (tempList.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                records.addAll(tempList);
                recordAdapter.setItems(records);
                recordAdapter.notifyDataSetChanged();
                // The first page scrolls to the top. Later pages restore the row position x and
                // pixel offset y read from preferences, each defaulting to 0; nothing in this file
                // writes them.
                if(nextPage != 0){
                    SharedPreferences sharedPreferences = getSharedPreferences("exchangeRecordXY", Context.MODE_PRIVATE);
                    int x = sharedPreferences.getInt("x", 0);
                    int y = sharedPreferences.getInt("y", 0);
                    listView.setSelectionFromTop(x, y);
                }else{
                    listView.setSelection(0);
                }
                // The footer is hidden when no more pages remain. The no-more-data toast appears
                // only when the page is not the first.
                if(!hasMore){
                    footerView.setVisibility(View.GONE);
                    if(nextPage != 0){
                        Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    }
                }
                // For example, a response with a total of 20 makes the next request pass 20. An
                // empty page leaves nextPage unchanged.
                nextPage = entity.getTotal();
            }else if(records.size() == 0){
                noRecordLayout.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }else{
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExchangeRecordActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExchangeRecordActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
