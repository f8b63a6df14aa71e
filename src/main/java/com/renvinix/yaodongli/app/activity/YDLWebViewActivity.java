/*
 * Shows a web page in a WebView under the app's action bar. onCreate builds the URL from the
 * "docUrl" extra, adding ApiEndpoints.baseUrl unless it has an http or https scheme. It takes the
 * title from "title" and shows a share icon only for a non-zero "id" extra. The WebView gets
 * JavaScript, storage, cache and geolocation settings, some set by reflection where a missing
 * method is only logged. It also gets a geolocation prompt client and a navigation client before
 * loading. The activity registers with the application on create, unregisters on destroy, and
 * reports page start and end to analytics.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import com.renvinix.yaodongli.app.customView.LoadingDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;

/**
 * 默认的网页浏览页面
 */
public class YDLWebViewActivity extends Activity {

	WebView webView;
	LinearLayout loadingLayout;
	/**
	 * Keeps its initial value when the docUrl extra is missing or empty.
	 */
	String url = "";
	
	private LoadingDialog customDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydl_webview_layout);
		// Paired with removeActivity in onDestroy.
		YDLApplication.getInstance().addActivity(this);
		// 0 is both the default and the no-share value, so a missing extra hides the share icon.
		int shareId = getIntent().getIntExtra("id", 0);
		YDLActionbar actionbar = (YDLActionbar)findViewById(R.id.action_bar);
		actionbar.setTitle(R.string.health_knowledge);
		actionbar.hideAction();
		if (shareId == 0) {
			actionbar.hideShareIcon();
		} else {
			actionbar.showShareIcon();
			actionbar.setShareIcon(new WebViewShareListener(this, shareId));
		}
		actionbar.showBackButton(new WebViewCloseListener(this));
		loadingLayout = (LinearLayout)findViewById(R.id.ll_webview_loading);
		// Shown before any page starts loading.
		loadingLayout.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.wv_result_detail);
		// Binds the analytics JavaScript interface before any page is loaded.
		StatService.bindJSInterface(this, webView);
		String docUrl = getIntent().getStringExtra("docUrl");
		String title = getIntent().getStringExtra("title");
		
		// A non-null title extra replaces the default title set above.
		if (title != null) {
			actionbar.setTitle(title);
		}
		
		if (docUrl != null && !"".equals(docUrl)) {
			if (isWebUrl(docUrl)) {
				url = docUrl;
			} else {
				url = ApiEndpoints.baseUrl + docUrl;
			}
		} 
		// Back-key handling goes to WebViewBackKeyListener, which gets this activity.
		webView.setOnKeyListener(new WebViewBackKeyListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// Cached content is used whenever present, even if expired; the network is used only when
		// nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setSupportMultipleWindows(true);  
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // auto fit
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setDatabaseEnabled(true); 
		// The geolocation permission database lives in the app's private "database" directory,
		// which getDir creates if absent.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();    
		webView.getSettings().setGeolocationDatabasePath(dir); 
		webView.getSettings().setDomStorageEnabled(true);
		// Runtime class of the settings object, used for the reflective calls below. Each lookup
		// has its own try, so one missing method does not skip the rest.
		Class<?> websettings = webView.getSettings().getClass();
		
        try
        {
            // getDeclaredMethod finds only methods declared on that exact class, not inherited
            // ones, so the lookup can fail and is then just logged.
            Method m2 = websettings.getDeclaredMethod("setDomStorageEnabled", Boolean.TYPE);
            m2.invoke(webView.getSettings(), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        //appCacheMaxSize
        try
        {
            Method m3 = websettings.getDeclaredMethod("setAppCacheMaxSize", long.class);
            // 1024 * 1024 * 8 = 8,388,608 bytes, i.e. 8 MiB.
            m3.invoke(webView.getSettings(), 1024 * 1024 * 8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        //appCachePath
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        try
        {
            Method m4 = websettings.getDeclaredMethod("setAppCachePath", String.class);
            m4.invoke(webView.getSettings(), appCachePath);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        //allowFileAccess  
        if (webView.getSettings() != null) 
        {  
        	webView.getSettings().setAllowFileAccess(true);  
        }
        
        //appCacheEnabled
        try
        {
            Method m6 = websettings.getDeclaredMethod("setAppCacheEnabled", Boolean.TYPE);
            m6.invoke(webView.getSettings(), true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
		// Both clients are set before loadUrl, so the first load already goes through them.
		webView.setWebChromeClient(new GeolocationChromeClient(this));
		webView.setWebViewClient(new WebViewNavigationClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so start and end pair
		// up.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("YDLWebViewActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("YDLWebViewActivity");
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}

	private static boolean isWebUrl(String value) {
		String scheme = Uri.parse(value).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Static, so it holds no implicit activity reference. The context it is given must be able to
	 * show a dialog, as the activity here can.
	 */
	static final class GeolocationChromeClient extends WebChromeClient {

		private final Context context;

		GeolocationChromeClient(Context context) {
			this.context = context;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// Allowing, denying and cancelling each answer the callback. Retain is always false,
			// so the choice is not remembered and the prompt returns on the next request.
			new AlertDialog.Builder(context)
					.setMessage("Allow " + origin + " to access your location?")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

	}
	
}
