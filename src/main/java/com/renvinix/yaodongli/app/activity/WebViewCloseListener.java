/*
 * Finishes YDLWebViewActivity on click, closing the page at once instead of stepping back through
 * its history.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 关闭button
 */

class WebViewCloseListener implements View.OnClickListener {

    final YDLWebViewActivity activity;

    WebViewCloseListener(YDLWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
