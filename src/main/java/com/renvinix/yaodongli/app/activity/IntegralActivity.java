/*
 * Shows the user's points page: onCreate inflates the layout, looks up the views and immediately
 * starts a PromotionLoadTask, which reports back through onPagedList. That callback fills in the
 * total and the record list, or hides the content and shows a network toast when the result is
 * null. The loading layout is shown before the task starts and is hidden in onPagedList in both
 * cases. Lifecycle hooks register the activity with YDLApplication and report page visits to two
 * analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.RecordAdapter;
import com.renvinix.yaodongli.app.callback.product.PagedList2Callback;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.store.PromotionLoadTask;
import com.renvinix.yaodongli.framework.entity.PagedList2;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * Implements PagedList2Callback so that the task started in loadIntegral can hand its result back
 * to onPagedList.
 */
public class IntegralActivity extends Activity implements PagedList2Callback {
    private TextView integralNumberView;
    private LinearLayout loadingLayout;
    private IncludeListView integralList;
    ScrollView contentScroll;
    private RecordAdapter integralAdapter;
    private YDLActionbar actionBar;
    private LinearLayout ruleLayout;
    /**
     * 页面载入时调用
     *
     * @param savedInstanceState 保存当前Activity状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // Registered here and removed again in onDestroy, so the application's list holds this
        // activity only while it exists.
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
    }

    /**
     * 添加监听器
     */
    private void bindListeners() {
        ruleLayout.setOnClickListener(new IntegralRuleClickListener(this));
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("我的积分");
        actionBar.hideAction();
        actionBar.showBackButton(new IntegralCloseListener(this));
        contentScroll = (ScrollView) findViewById(R.id.sv_integral);
        integralList = (IncludeListView) findViewById(R.id.ilv_integral);
        integralNumberView = (TextView) findViewById(R.id.tv_integral_number);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_integral_loading);
        integralAdapter = new RecordAdapter();
        ruleLayout = (LinearLayout) findViewById(R.id.rl_rule);
        // The adapter is created twice; only this second instance is attached to the list and
        // filled in onPagedList.
        integralAdapter = new RecordAdapter();
        integralList.setAdapter(integralAdapter);
        // Loading starts from initViews, so every view used by onPagedList must already be looked
        // up above this call.
        loadIntegral();
    }
    /**
     * 加载积分数据
     */
    private void loadIntegral() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The task is given this activity as its callback, and onPagedList receives whatever it
        // returns, including null.
        new PromotionLoadTask(this).execute();
    }

    @Override
    public void onPagedList(PagedList2 integralNumbers) {
        loadingLayout.setVisibility(View.GONE);
        // A null result counts as a failed load: the content scroll is hidden and a
        // network-disconnect toast is shown.
        if (integralNumbers != null) {
            contentScroll.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the total into text, so a total of 120
            // shows as "120".
            integralNumberView.setText("" + integralNumbers.getTotal());
            // When items are null, only the total is updated and the list keeps its previous rows.
            if (integralNumbers.getItems() != null) {
                ArrayList results = integralNumbers.getItems();
                integralAdapter.setItems(results);
                integralAdapter.notifyDataSetChanged();
                // Queued on the view's message queue, so the scroll reset runs after this callback
                // returns rather than during the adapter update.
                contentScroll.post(new IntegralScrollResetRunnable(this));
            }
        } else {
            contentScroll.setVisibility(View.GONE);
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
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
        // The same page name is passed to onPageEnd in onPause, so each start is paired with an
        // end.
        MobclickAgent.onPageStart("IntegralActivity");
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
        MobclickAgent.onPageEnd("IntegralActivity");
        // 百度统计
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
