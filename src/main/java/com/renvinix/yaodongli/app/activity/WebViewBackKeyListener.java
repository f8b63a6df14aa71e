/*
 * Makes the back key walk the web view's history. On key down it goes back one page when possible
 * and otherwise finishes the activity. Other keys and key-up events return false for default
 * handling.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 监听返回键
 */

class WebViewBackKeyListener implements View.OnKeyListener{

    final YDLWebViewActivity activity;

    WebViewBackKeyListener(YDLWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                } else {
                    activity.finish();
                }
                return true;
            }
        }
        return false;
    }
}
