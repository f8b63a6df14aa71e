/*
 * Routes page navigations: URLs starting with "tel" open the dialer, those starting with "sms"
 * open a message compose screen, and all others load in the same WebView. When a page finishes,
 * the loading overlay is hidden and the web view shown.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 监听加载网页过程；检测拨号或发信息
 */

class WebViewNavigationClient extends WebViewClient {

    final YDLWebViewActivity activity;

    WebViewNavigationClient(YDLWebViewActivity activity) {
        this.activity = activity;
    }

    // 跳转Intent,指定它要启动拨号界面(ACTION_DIAL)，且数据(data)为“tel:+电话号码”
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 检测是否是拨号或信息
        if (!TextUtils.isEmpty(url) && url.startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("sms")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            // An empty URL fails both prefix checks and is also handed to loadUrl.
            view.loadUrl(url);
        }

        // Returning true tells the WebView the app handled the URL itself, including the loadUrl
        // case.
        return true;
    }

    // 加载成功后才显示
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }
}
