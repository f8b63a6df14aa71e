/*
 * Shows address search results when a message with arg1 0 arrives. It hides the loading overlay,
 * shows the list and fills allAdapter from LocationManager's search items. Messages with any other
 * arg1 are ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.toast.ToastUtil;
import com.renvinix.yaodongli.framework.entity.LocationManager;

import java.util.ArrayList;

/**
 * 显示地址搜索结果
 */
class ChoiceAddressHandler extends Handler {

    final ChoiceAddressActivity activity;

    ChoiceAddressHandler(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.textListView.setVisibility(View.VISIBLE);

            ArrayList searchItems = LocationManager.getInstance(YDLApplication.appContext).getSearchItems();
            // A null or empty result leaves the adapter's earlier contents in place and only asks
            // the user, by toast, to try another keyword.
            if (searchItems != null && searchItems.size() > 0) {
                activity.allAdapter.setItems(searchItems);
                activity.allAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(activity, "请尝试输入其他搜索关键字");
            }
        }
    }
}
