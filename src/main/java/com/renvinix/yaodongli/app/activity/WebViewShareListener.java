/*
 * Opens ShareActivity for the share id fixed at construction, tagging the request with the
 * "knowledge" flag. The web activity stays open underneath, since it is not finished.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击分享按钮
 */

class WebViewShareListener implements  View.OnClickListener {

    final YDLWebViewActivity activity;
    final int shareId;

    WebViewShareListener(YDLWebViewActivity activity, int shareId) {
        this.activity = activity;
        this.shareId = shareId;
    }

    @Override
    public void onClick(View v) {
        Intent newIntent = new Intent(activity, ShareActivity.class);
        newIntent.putExtra("id", shareId);
        newIntent.putExtra("flag", "knowledge");
        activity.startActivity(newIntent);
    }
}
