// Stand-in for the Baidu Mobile Stat SDK (not served): keeps the page being shown and the web views
// bound to it in memory; nothing is reported anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    private static Object resumedPage;
    private static final List<WebView> boundWebViews = new ArrayList<WebView>();

    private StatService() {
    }

    public static synchronized void onResume(Context context) {
        resumedPage = context;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPage == context) {
            resumedPage = null;
        }
    }

    public static synchronized void onResume(Fragment fragment) {
        resumedPage = fragment;
    }

    public static synchronized void onPause(Fragment fragment) {
        if (resumedPage == fragment) {
            resumedPage = null;
        }
    }

    public static synchronized void bindJSInterface(Context context, WebView webView) {
        if (webView != null && !boundWebViews.contains(webView)) {
            boundWebViews.add(webView);
        }
    }
}
