/*
 * Shows a list fetched in the background under a fixed title. initViews sets up the action bar and
 * the list, then loadRules shows the loading view and starts RuleLoadTask. The task asks the
 * StoreGateway service for its catalog list off the UI thread. Back on the UI thread it hides the
 * loading view and fills the adapter when the result is non-empty.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvinix.yaodongli.app.adapter.RuleAdapter;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.contract.StoreGateway;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class RuleActivity extends Activity {

    private LinearLayout loadingView;

    private ListView listView;

    private RuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivity_integral_rule);
        YDLApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        YDLActionbar action = (YDLActionbar) findViewById(R.id.action_bar);
        action.setTitle("积分规则");
        action.hideAction();
        action.showBackButton(new RuleCloseClickListener(this));

        loadingView = (LinearLayout) findViewById(R.id.ll_integral_rule_loading);

        listView = (ListView) findViewById(R.id.lv_rule);
        adapter = new RuleAdapter();
        listView.setAdapter(adapter);

        loadRules();
    }

    private void loadRules() {
        loadingView.setVisibility(View.VISIBLE);
        // Started with no parameters, so params is an empty array in doInBackground.
        new RuleLoadTask().execute();
    }

    /**
     * Non-static inner task, so it can reach the activity's loadingView and adapter when the
     * result arrives.
     */
    private class RuleLoadTask extends AsyncTask<String, Void, ArrayList> {
        @Override
        protected ArrayList doInBackground(String... params) {
            return fetchRules(params);
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            showRules(result);
        }

        /**
         * Runs on the AsyncTask worker thread and must not touch any views.
         */
        protected ArrayList fetchRules(String...params){
            StoreGateway storeGateway = (StoreGateway) ServiceFactory.getInstance().getService(StoreGateway.class);
            return storeGateway.listCatalogs();
        }

        /**
         * Runs on the UI thread via onPostExecute.
         */
        protected void showRules(ArrayList coupons) {
            super.onPostExecute(coupons);
            // The loading view is hidden even when the fetch returns null or an empty list.
            loadingView.setVisibility(View.GONE);
            // A null or empty result leaves the list as it was, empty on first load.
            if (coupons != null && coupons.size() > 0) {
                adapter.setItems(coupons);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RuleActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RuleActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
    }
}
