/*
 * Opens the content linked from a tapped discount message. The message's article picks the
 * destination: an "external" article opens in the in-app web view with its url, name and essay id,
 * and an "internal" one opens the project detail screen with its id. Nothing opens when the
 * message has no article, when its activity has expired, or when the article type is empty or any
 * other value.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.message.ActivityInfo;
import com.renvinix.yaodongli.framework.entity.message.LinkItem;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.NotificationTarget;

class DiscountMessageItemClickListener implements AdapterView.OnItemClickListener {
    final DiscountMessageActivity activity;

    DiscountMessageItemClickListener(DiscountMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message2 message = (Message2) parent.getAdapter().getItem(position);
        // The loading footer's row holds no message, so a tap on it is ignored.
        if (message == null) {
            return;
        }
        LinkItem essayObject = message.getArticle();
        NotificationTarget activityObject = message.getTarget();
        // Starts as not finished, so a message without a target or without activity info counts as
        // still running.
        boolean activityFinished = false;
        if (null != activityObject) {
            ActivityInfo activityStatus = activityObject.getActivity();
            if (activityStatus != null) {
                activityFinished = activityStatus.isExpires();
            }
        }
        // e.g. an external article whose activity reports isExpires() as true is not opened at
        // all.
        if (essayObject != null && !activityFinished) {
            String essayType = essayObject.getType();
            // An empty type opens nothing; the type must be non-null, because equals is called on
            // it next.
            if (!"".equals(essayType)) {
                if (essayType.equals("external")) {
                    // This branch sends getEssayId under "id", while the internal branch sends
                    // getId, so the two destinations receive different identifiers under the same
                    // key.
                    int essayId = essayObject.getEssayId();
                    Intent webView = new Intent(activity, YDLWebViewActivity.class);
                    webView.setFlags(64);
                    String url = essayObject.getUrl();
                    String title = essayObject.getName();
                    webView.putExtra("docUrl", url);
                    webView.putExtra("title", title);
                    webView.putExtra("id", essayId);
                    activity.startActivity(webView);
                } else if (essayType.equals("internal")) {
                    int projectId = essayObject.getId();
                    Intent projectDetail = new Intent(activity, ProjectDetailActivity.class);
                    projectDetail.putExtra("id", projectId);
                    activity.startActivity(projectDetail);
                }
            }
        }
    }
}
