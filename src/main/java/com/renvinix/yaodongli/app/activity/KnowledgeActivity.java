/*
 * Shows a paged list of knowledge entries. onCreate builds the views and listeners, then
 * loadKnowledge starts either an online SelectionLoadTask for the current pageId or, with no
 * network, a DefaultSelectionLoadTask; both pass this activity as the callback. onSelectionResult
 * receives the entries. Online results are appended and advance pageId, while offline results
 * replace the list. After either, the adapter built over knowledgeItems is told to refresh.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvinix.yaodongli.app.adapter.DiscoverAdapter;
import com.renvinix.yaodongli.app.callback.product.SelectionCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.store.DefaultSelectionLoadTask;
import com.renvinix.yaodongli.app.task.store.SelectionLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.SelectionResult;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * desc:知识列表页面
 *
 */
public class KnowledgeActivity extends Activity implements SelectionCallback {
    private LinearLayout loadingView;
    private YDLActionbar actionBar;
    private DiscoverAdapter adapter;
    View footerView;
    ListView listView;

    /**
     * pageId starts at 0 and after each online load takes the position returned in the response,
     * so the next SelectionLoadTask asks for the page after it.
     */
    int pageId,unusedFlag, unusedIndex;
    int unusedCounter;
    /**
     * The list handed to DiscoverAdapter in initViews; onSelectionResult changes it and then calls
     * notifyDataSetChanged.
     */
    ArrayList knowledgeItems = new ArrayList();
    /**
     * Set from response.isSelected() on each online result that is not null.
     */
    boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        initListeners();
        loadData();
    }

    private void initListeners() {
        listView.setOnScrollListener(new KnowledgeScrollListener(this));
        listView.setOnItemClickListener(new KnowledgeItemClickListener(this));
    }

    private void initViews() {
        footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);
        listView = (ListView) findViewById(R.id.ptrlv_knowledge);
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.showBackButton(new KnowledgeCloseListener(this));
        actionBar.setTitle(R.string.fragment_title_knowledge);
        loadingView = (LinearLayout) findViewById(R.id.ll_knowledge_loading);
        adapter = new DiscoverAdapter(this, knowledgeItems);
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        loadKnowledge();
    }

    private void loadKnowledge(){
        if (NetworkUtils.isNetworkConnected()) {
            loadingView.setVisibility(View.VISIBLE);
            // pageId is read when the task is built, so a load started before the previous result
            // arrives asks for the same page again.
            SelectionLoadTask knowledgeLoadTask = new SelectionLoadTask(this, pageId);
            knowledgeLoadTask.execute(new String[0]);
        } else {
            loadingView.setVisibility(View.GONE);
            new DefaultSelectionLoadTask(this).execute(new Void[0]);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart("KnowledgeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("KnowledgeActivity");
        StatService.onPause(this);
    }

    @Override
    public void onSelectionResult(SelectionResult response) {
        // Connectivity is checked again at result time, so if the network drops between request
        // and reply, an online result goes through the offline branch and replaces the list.
        if(NetworkUtils.isNetworkConnected()){
            loadingView.setVisibility(View.GONE);
            if(response != null){
                hasMore = response.isSelected();
                if(response.getEntries() != null && response.getEntries().size() > 0){
                    knowledgeItems.addAll(response.getEntries());
                }
                adapter.notifyDataSetChanged();
                // Only pages after the first restore a scroll spot, read from the
                // "knowledgePosition" preferences (mode 0 is private): x is the item position and
                // y the pixel offset from the top, both 0 when absent. The first page (pageId 0)
                // scrolls to the top.
                if(pageId != 0){
                    SharedPreferences sharedPreferences = getSharedPreferences("knowledgePosition", 0);
                    int x=sharedPreferences.getInt("x", 0);
                    int y=sharedPreferences.getInt("y", 0);
                    listView.setSelectionFromTop(x, y);
                }else{
                    listView.setSelection(0);
                }
                footerView.setVisibility(View.GONE);
                // Updated last, so the pageId != 0 check above still sees the page that was
                // requested; e.g. a reply with position 1 makes the next load ask for page 1.
                pageId = response.getPosition();
            }
        }else{
            footerView.setVisibility(View.GONE);
            // The offline branch checks response for null, like the online branch.
            if(response != null && response.getEntries() != null && response.getEntries().size() > 0){
                // Cleared first so that repeated offline loads do not duplicate entries; a null or
                // empty response leaves the current list as it is.
                knowledgeItems.clear();
                knowledgeItems.addAll(response.getEntries());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
