/*
 * Shows the user's message list, which RecordsRefreshTask fetches and delivers back through
 * onMessages. The loading view is shown in initViews and hidden when a reply arrives; when offline
 * no request is sent, so it stays visible. The static needsReload flag lets other screens ask for
 * a fresh fetch: onResume checks it, shows the loading view again, refetches and clears it.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.message.MessageListCallback;
import com.renvinix.yaodongli.app.adapter.MessageAdapter;
import com.renvinix.yaodongli.app.async.update.RecordsRefreshTask;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageCenterActivity extends Activity implements MessageListCallback {

    private ListView messageListView;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private MessageAdapter messageAdapter;
    /**
     * Static, so it is shared by every instance and outlives this activity; MyAssetsActivity sets
     * it each time it opens.
     */
    public static boolean needsReload;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        loadMessages();
    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.hideAction();
        actionBar.setTitle(R.string.message_center);
        actionBar.showBackButton(new MessageCenterBackListener(this));
        actionBar.setCustomIconImage(R.drawable.setting);
        actionBar.showCustomIcon();
        actionBar.setCustomIconClick(new MessageCenterSettingListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.ll_message_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_no_message);

        messageListView = (ListView) findViewById(R.id.lv_message);
        messageAdapter = new MessageAdapter(this);
        messageListView.setAdapter(messageAdapter);
    }

    private void loadMessages() {
        // There is no else branch: when offline, the loading view keeps showing and no message is
        // given.
        if (NetworkUtils.isNetworkAvailable()) {
            new RecordsRefreshTask(this).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MessageCenterActivity");
        MobclickAgent.onResume(this);

        StatService.onResume(this);

        // If the flag was already set before onCreate, the first resume starts a second fetch
        // right after the one onCreate began.
        if(needsReload) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadMessages();
            needsReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MessageCenterActivity");

        StatService.onPause(this);
    }

    @Override
    public void onMessages(ArrayList list) {
        // The loading view is hidden on every reply, whether or not it holds items.
        loadingLayout.setVisibility(View.GONE);
        // An empty or null list hides the list and shows the empty view. A later reload with
        // items shows the list again.
        if (list == null || list.size() == 0) {
            messageListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        messageListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        messageAdapter.setItems(list);
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

}
