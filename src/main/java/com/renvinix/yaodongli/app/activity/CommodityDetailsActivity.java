/*
 * Shows one catalogue item and lets the user redeem it. The item id comes from the intent, and a
 * CatalogLoadTask is started only when the network is available. onProduct fills the image, price,
 * web content and exchange button, then hides the loading layout. Clicks on the exchange button go
 * to ExchangeClickListener, and onJsonResult turns the reply's status into a toast and, on
 * success, opens ExchangeRecordActivity.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.product.ProductCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.store.CatalogLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.Product;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CommodityDetailsActivity extends Activity implements ProductCallback, JsonResultCallback {

	private YDLActionbar actionBar;
	private LinearLayout loadingLayout;
	private ImageView detailImage;
	private TextView priceText, exchangeButton;
	private WebView contentWebView;
	/**
	 * Defaults to -1 when the intent has no "commId" extra; that value is still passed to
	 * CatalogLoadTask.
	 */
	int commId;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		loadDetails();
		bindExchangeListener();
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.hideAction();
		actionBar.showBackButton(new CommodityCloseClickListener(this));
		actionBar.setTitle("商品详情");

		loadingLayout = (LinearLayout) findViewById(R.id.ll_comm_details_loading);
		loadingLayout.setVisibility(View.VISIBLE);

		detailImage = (ImageView) findViewById(R.id.comm_details_img);
		priceText = (TextView) findViewById(R.id.comm_price);
		exchangeButton = (TextView) findViewById(R.id.comm_exchange_btn);
		contentWebView = (WebView) findViewById(R.id.comm_content);
		contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");

		Intent intent = getIntent();
		commId = intent.getIntExtra("commId", -1);

		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void loadDetails() {
		// Offline, nothing is requested, and the loading layout stays visible because only
		// onProduct hides it.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		new CatalogLoadTask(this, commId).execute();
	}

	private void bindExchangeListener() {
		exchangeButton.setOnClickListener(new ExchangeClickListener(this));
	}

	@Override
	public void onProduct(Product result) {
		// A null product leaves every view at its layout default, but the loading layout is still
		// hidden.
		if (result != null) {
			bindDetails(result);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void bindDetails(Product details) {
		String imgUrl = details.getImageUrl();
		int price = details.getValue();
		boolean canBuy = details.isCanBuy();
		String status = details.getState();
		String content = details.getDocUrl();

		// Empty strings and the literal text "null" are skipped. A value without "http" anywhere
		// is treated as relative: "/img/a.jpg" becomes ApiEndpoints.baseUrl + "/img/a.jpg".
		if (imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
			if (!imgUrl.contains("http")) {
				imgUrl = ApiEndpoints.baseUrl + imgUrl;
			}
			ImageLoader.getInstance().displayImage(imgUrl, detailImage, displayOptions);
		}

		// For example, a value of 120 shows "120 积分", while -1 clears the text.
		if (isValidScore(price)) {
			String priceTextStr = price + " 积分";
			priceText.setText(priceTextStr);
		} else {
			priceText.setText("");
		}
		// The document path is always joined to ApiEndpoints.baseUrl, unlike the image URL, which
		// may already be absolute.
		if (!TextUtils.isEmpty(content)) {
			contentWebView.loadUrl(ApiEndpoints.baseUrl + content);
		}

		// The server's state text replaces the button label only when it is non-empty; otherwise
		// the layout's label stays.
		if (!TextUtils.isEmpty(status)) {
			exchangeButton.setText(status);
		}
		// The button is clickable only when the product allows buying, and the background marks
		// which case applies.
		if (canBuy) {
			exchangeButton.setBackgroundResource(R.drawable.btn_green_selector);
			exchangeButton.setEnabled(true);
		} else {
			exchangeButton.setBackgroundResource(R.drawable.exchage_gray_btn_shape);
			exchangeButton.setEnabled(false);
		}
	}

	@Override
	public void onJsonResult(JSONObject result, int exchageType) {
		// Missing keys give null, so a reply without "status" falls through to the fixed failure
		// toast.
		String status = JsonUtil.getString(result, "status", (String) null);
		String message = JsonUtil.getString(result, "message", (String) null);
		// With "ok" or "failed", the server's message is shown as it is; only "ok" opens the
		// exchange record screen.
		if ("ok".equals(status)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, ExchangeRecordActivity.class));
		} else if ("failed".equals(status)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "兑换失败", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isValidScore(int score) {
		// The int's decimal string can never equal "null", so only -1 makes this return false.
		if (score != -1 && !"null".equals("" + score)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CommodityDetailsActivity");
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CommodityDetailsActivity");
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
