/*
 * Shows one medicine's detail page: its images, price, instructions, video, tips and
 * recommendations, plus add-to-cart and consult actions. loadData reads the medicine id from
 * shared preferences and starts several background tasks. Their results come back through the
 * callback methods, and onMedicine hands the loaded Medicine to bindMedicine, which fills the
 * views. Cart state lives in the flags firstCartAdd, cartChanged and consultPending, which
 * onOrders checks in that order to decide whether to add the item, open the cart, open the consult
 * chat or finish. The cart (request 45) and the shipping address (request 49) report back to
 * onActivityResult, which reloads the page.
 */
package com.renvinix.yaodongli.app.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.renvinix.yaodongli.app.callback.IntegerIntCallback;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.cart.CartSubmitListener;
import com.renvinix.yaodongli.app.callback.consult.ConsultInfoListener;
import com.renvinix.yaodongli.app.adapter.DescriptionAdapter;
import com.renvinix.yaodongli.app.adapter.MyViewPagerAdapter;
import com.renvinix.yaodongli.app.adapter.RecommendMedicineAdapter;
import com.renvinix.yaodongli.app.customView.CustomScrollView;
import com.renvinix.yaodongli.app.customView.MedicineIntroductionsView;
import com.renvinix.yaodongli.app.customView.WarningDialog;
import com.renvinix.yaodongli.app.customView.ui.HorizontalListView;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.activity.ChatActivity;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.app.task.common.IntegerCallTask;
import com.renvinix.yaodongli.app.task.consult.FetchUserTask;
import com.renvinix.yaodongli.app.async.query.EntityLoadTask;
import com.renvinix.yaodongli.app.async.query.ValueLoadTask;
import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.entity.AlertInfo;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.ChatTextConfig;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaodongli.framework.entity.TextEntity;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class MedicineDetailActivity extends Activity implements
		CartSubmitListener, IntegerIntCallback, JsonResultCallback,
		ConsultInfoListener, CartListener {
	/**
	 * Recommended medicines from the loaded Medicine; when null, the whole recommend section is
	 * hidden.
	 */
	private ArrayList recommendList;
	ArrayList<TextEntity> imageItems;
	/**
	 * One ImageView per head image, backing the pager adapter built in initViews; the bitmaps are
	 * recycled in onDestroy.
	 */
	private ArrayList<ImageView> imageViews;
	private FrameLayout cartBadgeLayout;
	private int stock;
	private DisplayImageOptions displayOptions;
	private HorizontalListView recommendListView;
	private MyViewPagerAdapter pagerAdapter;
	private TextView cartCountText;
	private RecommendMedicineAdapter recommendAdapter;
	private Medicine medicine;
	private RelativeLayout bottomLayout;
	private TextView nameText;
	private TextView priceText;
	private TextView saveMoneyText;
	private TextView specificationsText;
	private TextView indicationText;
	private MedicineIntroductionsView introductionsView;
	private IncludeListView descriptionList;
	private LinearLayout addToCartLayout;
	private LinearLayout otherMedicineLayout;
	private RelativeLayout buyLayout;
	/**
	 * Read from preferences file "medicineId" under key "id", falling back to -1; used for the
	 * load tasks and for the cart item.
	 */
	int medicineId;
	/**
	 * Set by addToCart. While true, the back key submits cartItems and onOrders opens the cart; a
	 * status of "ok" in onJsonResult clears it.
	 */
	boolean cartChanged;
	/**
	 * Set before a reload from onActivityResult so bindMedicine removes the previous dots, pages
	 * and image views before adding new ones; without it the images would be appended twice.
	 */
	private boolean needsRefresh;
	/**
	 * Filled through removeItem and passed on to the chat screen.
	 */
	private int appraiseId;
	/**
	 * Set by onAlert; showConsultDialog and openConsultChat read its texts.
	 */
	AlertInfo consultInfo;
	boolean hasResult;
	/**
	 * Checked by onOrders after cartChanged to decide whether to open the consult chat.
	 */
	private boolean consultPending;
	private LinearLayout loadingLayout;
	CartItem cartItem;
	/**
	 * Cleared and refilled by addToCart, so it holds at most one CartItem when submitted.
	 */
	ArrayList cartItems;
	/**
	 * Badge count: set by onResult type 2 and raised by one on each addToCart.
	 */
	private int cartCount;
	/**
	 * Stays false until the first onOrders or onAlert. The first onOrders with it false adds the
	 * item instead of navigating.
	 */
	boolean firstCartAdd;
	/**
	 * Quantity base from onResult type 1; addToCart pre-increments it, so each add sends one more
	 * than before.
	 */
	int cartItemCount;
	SuperVideoPlayer videoPlayer;
	private LinearLayout recommendLayout;
	RelativeLayout playLayout;
	/**
	 * Absolute video address built in bindMedicine from the medicine's video path.
	 */
	String videoUrl;
	private LinearLayout headImagesLayout;
	private LinearLayout choiceAgeLayout;
	private LinearLayout videoDetailLayout;
	private ViewPager headImagePager;
	private TextView tableNameText;
	LinearLayout pointsLayout;
	/**
	 * Shop or doctor data from addItem, used to fill the chat screen's extras.
	 */
	ShopDetail doctorInfo;
	/**
	 * Kept so showToast reuses one Toast, and a new message replaces the visible one instead of
	 * queueing.
	 */
	private Toast toast;
	private CustomScrollView scrollView;
	/** 库存状态，0 和 -1 都按缺货处理 */
	int stockStatus;
	private TextView cartHintText;
	private LinearLayout tipLayout;
	/** 是否提示 文本 */
	private TextView tipText;
	private LinearLayout consultPhoneLayout;

	private SuperVideoPlayer.VideoPlayCallbackImpl videoCallback = new VideoPlayerListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initViews, because every findViewById there depends on
		// the inflated layout; initViews also starts loading, and the listeners are attached
		// afterwards.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_info_detail_layout);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		setListeners();
	}

	/**
	 * Looks up every view, builds the adapters and ends by calling loadData. A second call, as
	 * onActivityResult makes for request 45, replaces imageViews, the pager adapter and cartItems
	 * with new empty instances before reloading.
	 */
	private void initViews() {
		YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
		actionbar.setTitle(R.string.medicine_detail);
		actionbar.hideAction();
		actionbar.showBackButton(new FavoriteClickListener(this));
		actionbar.setBackImgRec(R.drawable.green_back);
		nameText = (TextView) findViewById(R.id.tv_medicine_detail_name);
		specificationsText = (TextView) findViewById(R.id.tv_specifications_detail);
		priceText = (TextView) findViewById(R.id.tv_medicine_detail_price);
		indicationText = (TextView) findViewById(R.id.tv_indication);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_image_points);
		descriptionList = (IncludeListView) findViewById(R.id.ilv_medicine_description);
		cartBadgeLayout = (FrameLayout) findViewById(R.id.fl_char_shopping);
		consultPhoneLayout = (LinearLayout) findViewById(R.id.ll_consult_phone);
		headImagesLayout = (LinearLayout) findViewById(R.id.ll_head_images);
		saveMoneyText = (TextView) findViewById(R.id.tv_save_money);
		videoDetailLayout = (LinearLayout) findViewById(R.id.ll_video_detail);
		choiceAgeLayout = (LinearLayout) findViewById(R.id.ll_choice_age);
		tipLayout = (LinearLayout) findViewById(R.id.ll_tip_detail);
		tableNameText = (TextView) findViewById(R.id.tv_medicine_table_name);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_medicine_detail_loading);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_medicine_info_bottom);
		scrollView = (CustomScrollView) findViewById(R.id.sv_medicine_info);
		headImagePager = (ViewPager) findViewById(R.id.vp_head_image);
		cartCountText = (TextView) findViewById(R.id.tv_drug_detail_number);
		cartHintText = (TextView) findViewById(R.id.tv_cart_hint);
		playLayout = (RelativeLayout) findViewById(R.id.rl_play);
		tipText = (TextView) findViewById(R.id.tv_tip);
		videoPlayer = (SuperVideoPlayer) findViewById(R.id.svp_medicine);
		videoPlayer.setVideoPlayCallback(videoCallback);
		videoPlayer.setCloseButton(false);
		introductionsView = (MedicineIntroductionsView) findViewById(R.id.image_choice);
		recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
		imageViews = new ArrayList<ImageView>();
		pagerAdapter = new MyViewPagerAdapter(imageViews);
		// Images are cached on disk only and decoded as RGB_565, which takes 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		addToCartLayout = (LinearLayout) findViewById(R.id.ll_add_to_cart);
		otherMedicineLayout = (LinearLayout) findViewById(R.id.ll_other_medicine);
		buyLayout = (RelativeLayout) findViewById(R.id.rl_just_buy);
		cartItems = new ArrayList();
		recommendListView = (HorizontalListView) findViewById(R.id.hlv_recommend_medicines);
		recommendAdapter = new RecommendMedicineAdapter(this);
		recommendListView.setAdapter(recommendAdapter);
		loadData();
	}

	/**
	 * -1 is Activity.RESULT_OK; the launching intent is returned unchanged as the result data.
	 */
	final void finishWithResult() {
		setResult(-1, getIntent());
		finish();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Online, the content and bottom bar stay hidden behind the loading view until onMedicine
		// makes them visible again.
		if (NetworkUtils.isNetworkAvailable()) {
			scrollView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			SharedPreferences mPreferences = getSharedPreferences("medicineId",
					MODE_PRIVATE);
			medicineId = mPreferences.getInt("id", -1);
			FetchUserTask fetchUserTask = new FetchUserTask(this, this);
			fetchUserTask.execute();
			IntegerCallTask integerCallTask = new IntegerCallTask(this, 2);
			integerCallTask.execute();
			// Data for this page arrives asynchronously through onResult, onMedicine, onAlert,
			// addItem and removeItem rather than from these calls.
			new EntityLoadTask(medicineId, this).execute();
			ValueLoadTask valueLoadTask = new ValueLoadTask(this);
			valueLoadTask.execute(medicineId);
		} else {
			// 网络错误处理
			loadingLayout.setVisibility(View.GONE);
			// Offline, the empty content is shown straight away so the page is not stuck on the
			// loading view.
			scrollView.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			// 网络无连接显示
			Toast.makeText(MedicineDetailActivity.this,
					R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 绑定商品
	 */
	private void bindMedicine() {
		// Fills every section from medicine and hides sections whose data is null, empty or the
		// literal text "null". It finishes by choosing the cart bar's state.
		stock = medicine.getStock();
		imageItems = medicine.getImages();
		if (needsRefresh) {
			pointsLayout.removeAllViews();
			headImagePager.removeAllViews();
			imageViews.clear();
		}
		// With no images the whole header is hidden, and the pager still gets its adapter below.
		if (imageItems == null || imageItems.size() == 0) {
			headImagesLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < imageItems.size(); i++) {
				// 获取图片加入到imageViews中
				ImageView iv = new ImageView(this);
				String imageUrl;
				if (imageItems.get(i).getText().contains("http")) {
					imageUrl = imageItems.get(i).getText();
				} else {
					imageUrl = ApiEndpoints.baseUrl + imageItems.get(i).getText();
				}
				if (NetworkUtils.isNetworkAvailable()) {
					ImageLoader.getInstance().displayImage(imageUrl, iv, displayOptions);

				} else {
					// The offline toast is shown once per image, and the empty ImageView is still
					// added so pages and dots stay in step.
					showNetworkError();
				}
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageViews.add(iv);
				// 显示list数目 点
				View point = new View(this);
				point.setBackgroundResource(R.drawable.white_round);
				// 使用布局管理器使其可以控制大小
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						25, 25);
				layoutParams.leftMargin = 20;
				point.setLayoutParams(layoutParams);
				pointsLayout.addView(point);
			}
			// Only reached with at least one image, so child 0 exists; green marks the first page
			// as current and every other dot stays white.
			pointsLayout.getChildAt(0).setBackgroundResource(
					R.drawable.green_round);
		}
		headImagePager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		nameText.setText(medicine.getName());
		tableNameText.setText(medicine.getName() + "说明书");

		// The specification comes from description entry 2 and needs a name and text that are both
		// non-empty and not "null". With fewer than three entries the view keeps its layout
		// default.
		if (medicine.getDescription() != null
				&& medicine.getDescription().length > 2
				&& medicine.getDescription()[2] != null) {
			String speName = medicine.getDescription()[2].getName();
			String speText = medicine.getDescription()[2].getDescription();
			if (speName != null && speText != null && !speName.equals("")
					&& !speText.equals("") && !speName.equals("null")
					&& !speText.equals("null")) {
				specificationsText.setText(speName + ":  " + speText);
			} else {
				specificationsText.setVisibility(View.GONE);
			}
		}
		// Example: price "12.5" and reference "15" show "原价15.00元". A reference of "12.5" or less
		// hides it, and a missing reference leaves saveMoneyText as it was.
		String priceString = medicine.getPrice();
		if (priceString != null && !"".equals(priceString)) {
			priceText.setText(priceString);
			Float priceFloat = Float.parseFloat(priceString);
			String savePriceString = medicine.getGovernmentReferentialPrice();
			if (savePriceString != null && !"".equals(savePriceString)) {
				float savePriceFloat = Float.parseFloat(savePriceString);
				if (savePriceFloat > priceFloat) {
					saveMoneyText.setVisibility(View.VISIBLE);
					saveMoneyText.setText("原价"
							+ String.format("%.2f", savePriceFloat) + "元");
				} else {
					saveMoneyText.setVisibility(View.GONE);
				}
			}
		} else {
			priceText.setVisibility(View.GONE);
		}

		String indString = "";
		Medicine.MedicineSection[] medicineSection = medicine.getDescription();
		// Entry 1 of the description is used as the indication. The guard checks that the array
		// has at least two entries before reading index 1.
		if (medicineSection != null && medicineSection.length > 1) {
			indString = medicineSection[1].getDescription();
		}
		// A missing entry, an empty description or the text "null" all hide the indication.
		if (indString == null || indString.equals("") || indString.equals("null")) {
			indicationText.setVisibility(View.GONE);
		} else {
			indicationText.setText(medicine.getDescription()[1].getName() + ":  "
					+ indString);
		}
		String videoTitle = medicine.getVideoTitle();
		// With no title the player keeps its default title; nothing else depends on it.
		if (videoTitle == null || "null".equals(videoTitle)
				|| "".equals(videoTitle)) {
		} else {
			videoPlayer.setVideoViewTitle(videoTitle);
		}
		String videoUrlString = medicine.getVideoUrl();
		if (videoUrlString == null || "null".equals(videoUrlString)
				|| "".equals(videoUrlString)) {
			videoDetailLayout.setVisibility(View.GONE);
		} else {
			// Same relative-path rule as the head images.
			if (!videoUrlString.contains("http")) {
				videoUrl = ApiEndpoints.baseUrl + videoUrlString;
			} else {
				videoUrl = videoUrlString;
			}
			videoDetailLayout.setVisibility(View.VISIBLE);
			playLayout.setVisibility(View.VISIBLE);

		}

		// Illustrated instructions fill the choice-age section and also decide below whether the
		// tip is shown.
		ArrayList cartoonList = medicine.getCartoonInstructions();
		if (cartoonList != null && cartoonList.size() > 0) {
			choiceAgeLayout.setVisibility(View.VISIBLE);
			introductionsView.showIntroductions(cartoonList, this);
		} else {
			choiceAgeLayout.setVisibility(View.GONE);
		}
		String tips = medicine.getTips();// 获取提醒的数据
		if (tips == null || "null".equals(tips) || "".equals(tips)) {
			tipLayout.setVisibility(View.GONE);
		} else {
			tipText.setText(tips);
			// 当提醒存在时才显示
			if (choiceAgeLayout.getVisibility() != View.VISIBLE
					&& videoDetailLayout.getVisibility() != View.VISIBLE) {
				// A tip is only shown next to the illustrated instructions or the video; with both
				// hidden, it is hidden too.
				tipLayout.setVisibility(View.GONE);
			} else {
				tipLayout.setVisibility(View.VISIBLE);
			}
		}

		// 说明书条目
		Medicine.MedicineSection[] medicineSections = medicine
				.getDescription();
		// The medicine name is put first as entry 0. The adapter is only attached when the
		// medicine has its own sections, so a list holding just the name is never shown.
		ArrayList descriptions = new ArrayList();
		if (medicineSections != null) {
			descriptions.addAll(Arrays.asList(medicineSections));
		}
		// 商品名称作为第一个
		descriptions.add(0, new Medicine.MedicineSection(
				getString(R.string.medicine_name), medicine.getName()));
		DescriptionAdapter descriptionAdapter = new DescriptionAdapter();
		if (medicineSections != null && medicineSections.length > 0) {
			descriptionList.setAdapter(descriptionAdapter);
			descriptionAdapter.clear();
			descriptionAdapter.setItems(descriptions);
			descriptionAdapter.notifyDataSetChanged();
		}
		// 推荐商品
		recommendList = medicine.getRecommendMedicines();
		if (recommendList != null) {
			recommendAdapter.setItems(recommendList);
			recommendAdapter.notifyDataSetChanged();
			recommendLayout.setVisibility(View.VISIBLE);
		} else {
			recommendLayout.setVisibility(View.GONE);
		}

		loadingLayout.setVisibility(View.GONE);
		// Without a location the add-to-cart bar is shown greyed and disabled with the gps_out
		// hint, and stock is not checked.
		if (LocationManager.getInstance(YDLApplication.appContext).locationReady) {
			// 数据加载完成后更新购物车布局
			updateCartButton();
		} else {
			addToCartLayout.setVisibility(View.VISIBLE);
			otherMedicineLayout.setVisibility(View.GONE);
			addToCartLayout.setBackgroundColor(Color.GRAY);
			addToCartLayout.setEnabled(false);
			cartHintText.setText(R.string.gps_out);
		}
	}

	/**
	 * 更新购物车
	 */
	private void updateCartButton() {
		// Stock values 0 and -1 both count as sold out and offer the substitute search. Any other
		// value shows add-to-cart; INVISIBLE keeps the bar's space in the layout.
		stockStatus = medicine.getStock();
		if (stockStatus == 0) {
			otherMedicineLayout.setVisibility(View.VISIBLE);
			addToCartLayout.setVisibility(View.INVISIBLE);
			// 缺货显示
			showSoldOut();
		} else if (-1 == stockStatus) {
			otherMedicineLayout.setVisibility(View.VISIBLE);
			addToCartLayout.setVisibility(View.INVISIBLE);
			// 缺货显示
			showSoldOut();
		} else {
			otherMedicineLayout.setVisibility(View.GONE);
			addToCartLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示 spannable string 抽出
	 */
	private void showSoldOut() {
		// Appends two spaces and the two-character sold-out word, then covers those last two
		// characters with the soldout image. Bounds are set to the drawable's own size because
		// ImageSpan draws within them.
		String name = nameText.getText().toString();
		SpannableString sp = new SpannableString(name + "  " + "缺货");
		// 获取图片资源
		Drawable drawable = getResources().getDrawable(
				R.drawable.soldout);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}
		ImageSpan imageSpan = new ImageSpan(drawable,
				ImageSpan.ALIGN_BASELINE);
		sp.setSpan(imageSpan, sp.length() - 2, sp.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		nameText.setText(sp);
	}

	/**
	 * 设置监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	private void setListeners() {
		// Each listener is its own class holding this activity and calling back into its
		// package-visible methods.
		playLayout.setOnClickListener(new VideoPlayClickListener(this));

		headImagePager.setOnPageChangeListener(new DotIndicatorPageListener(this));
		// 立即购买
		buyLayout.setOnClickListener(new CollectClickListener(this));
		bottomLayout.setOnTouchListener(new ButtonColorTouchListener(this));
		// 加入购物车
		addToCartLayout.setOnClickListener(new AddToCartClickListener(this));
		//电话咨询
		consultPhoneLayout.setOnClickListener(new ConsultClickListener(this));
		// 查找其他药品
		otherMedicineLayout.setOnClickListener(new SubstituteClickListener(this));
		// 推荐 接口 商品
		recommendListView.setOnItemClickListener(new MedicineItemClickListener(this));
	}

	/**
	 * 开始会话
	 */
	final void startConsult() {
		// Does nothing unless the chat client is logged in. reloadPending makes the consult
		// history reload, and the chat partner's details go into the "huanxin" preferences file
		// while the intent carries the message.
		if (ChatManager.getInstance().isLoggedIn()) {
			ConsultHistoryFragment.reloadPending = true;
			String searchMessage = "你好，我想买的【" + medicine.getName()
					+ "】暂时缺货，是否有同类药品推荐？";
			SharedPreferences mPreferences = getSharedPreferences(
					"huanxin", MODE_PRIVATE);
			Intent intent = new Intent(MedicineDetailActivity.this,
					ChatActivity.class);
			SharedPreferences.Editor editor = mPreferences.edit();

			intent.putExtra("type", 1);
			intent.putExtra("searchMsg", searchMessage);
			editor.putInt("appraiseId", appraiseId);
			if (doctorInfo != null) {
				if (doctorInfo.getName() != null) {
					editor.putString("userName", doctorInfo.getName());
				} else {
					editor.putString("userName", "");
				}
				editor.putString("userId", doctorInfo.getHuanxinUsername());
				editor.putString("imageUrl", doctorInfo.getImageUrl()).apply();
			}

			startActivity(intent);
		}
	}

	/**
	 * 添加到购物车
	 */
	final void addToCart() {
		// Replaces the list with a single item. Example: onResult type 1 gave 3, so the item
		// carries quantity 4 and the badge goes up by one. CartFragment.needsLoad tells the cart
		// tab to reload.
		cartChanged = true;
		cartItems.clear();
		cartItem = new CartItem();
		cartItem.setMedicineId(medicineId);
		cartItem.setQuantity(++cartItemCount);
		cartItems.add(cartItem);
		CartFragment.needsLoad = true;
		showToast(getString(R.string.add_to_cart_succeed));
		cartCount++;

		updateCartBadge();
	}

	/**
	 * Colours the message up to its first comma, checking the full-width "，" before ",". Example:
	 * "Out of stock, ask a doctor" colours "Out of stock" with text_color_d00000 and the rest with
	 * text_color_20; with no comma the whole text uses the first colour.
	 */
	final void showConsultDialog() {
		try {
			String message = consultInfo.getMessage();
			SpannableString spannableString = new SpannableString(message);
			if (message.contains("，")) {
				String preString = message.split("，")[0];
				setTwoColorSpan(message, spannableString, preString);
			} else if (message.contains(",")) {
				// Split limit -1 keeps empty parts, so a message starting with "," gets an empty
				// first part and is coloured entirely with the second colour.
				String preString = message.split(",", -1)[0];
				setTwoColorSpan(message, spannableString, preString);
			} else {
				spannableString.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.text_color_d00000)), 0,
						message.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			new WarningDialog.Builder(this)
					.setTitle(consultInfo.getTitle())
					.setMessage(spannableString)
					.setPositiveButton(consultInfo.getRightButtonTitle(),
							new DetailDialogPositiveListener(this))
					.setNegativeButton(consultInfo.getLeftButtonTitle(),
							new DetailDialogNegativeListener(this))
					.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设定 两种颜色
	 */
	private void setTwoColorSpan(String message,
			SpannableString spannableString, String preString) {
		// The first span covers [0, length) and the second covers [length, end), so the comma
		// itself takes the second colour.
		int length = preString.length();
		spannableString.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.text_color_d00000)), 0, length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.text_color_20)), length, message.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 打开购物车列表
	 */
	final void openCart() {
		// Request code 45 is matched in onActivityResult, which rebuilds the page when the cart
		// returns OK.
		startActivityForResult(new Intent(this, CartListActivity.class), 45);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need RESULT_OK (-1) and non-null data. 49 is the shipping address and just
		// reloads data; 45 is the cart and rebuilds the views, which also reloads.
		if (requestCode == 49 && resultCode == -1 && data != null) {
			needsRefresh = true;
			loadData();
		} else if (requestCode == 45 && resultCode == -1 && data != null) {
			needsRefresh = true;
			initViews();
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int type) {
		// Only type 2 is handled. An "ok" status marks the cart as synced, and any other status
		// shows a failure toast. The shipping address opens in every case, even when json is null.
		if (type == 2) {
			if (json != null) {
				String result = JsonUtil.getString(json, "status",
						(String) null);
				if ("ok".equals(result)) {
					cartChanged = false;
				} else {
					Toast.makeText(this, R.string.cart_sycn_failed,
							Toast.LENGTH_SHORT).show();
				}
				addToCartLayout.setClickable(true);
			}
			openShippingAddress();
		}
	}

	@Override
	public void onResult(Integer count, int type) {
		// Type 1 sets the quantity base used by addToCart; type 2 sets the badge count and redraws
		// it.
		if (type == 1) {
			cartItemCount = count;
		} else if (type == 2) {
			cartCount = count;
			updateCartBadge();
		}
	}

	@Override
	public void onMedicine(Medicine medicine) {
		// The content is shown even when loading failed, so the page leaves the loading state
		// before the error toast appears.
		scrollView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		if (medicine != null) {
			this.medicine = medicine;
			bindMedicine();
		} else {
			showNetworkError();
		}
	}

	@Override
	public void onOrders(ArrayList cartItems) {
		// Checked in order: the first call adds the item; after that, pending cart changes open
		// the cart, then a pending consult opens the chat, and otherwise the page finishes with
		// RESULT_OK.
		if (!firstCartAdd) {
			addToCart();
			firstCartAdd = true;
		} else if (cartChanged) {
			cartChanged = false;
			openCart();
		} else if (consultPending) {
			openConsultChat();
		} else {
			finishWithResult();
		}
	}

	/**
	 * 开始会话
	 */
	final void openConsultChat() {
		// Unlike startConsult, this passes the partner data as intent extras and sends
		// consultInfo's consult message, or "" when it has none.
		if (ChatManager.getInstance().isLoggedIn()) {
			ConsultHistoryFragment.reloadPending = true;
			Intent intent = new Intent(MedicineDetailActivity.this,
					ChatActivity.class);
			intent.putExtra("doctor", doctorInfo);
			intent.putExtra("type", 1);
			intent.putExtra("appraiseId", appraiseId);
			if (consultInfo.getConsultMessage() != null) {
				intent.putExtra("searchMsg", consultInfo.getConsultMessage());
			} else {
				intent.putExtra("searchMsg", "");
			}
			if (doctorInfo.getName() != null) {
				intent.putExtra("userName", doctorInfo.getName());
			} else {
				intent.putExtra("userName", "");
			}
			intent.putExtra("userId", doctorInfo.getHuanxinUsername());
			intent.putExtra("imageUrl", doctorInfo.getImageUrl());

			startActivity(intent);
		}
	}

	@Override
	public void onAlert(AlertInfo consultInfo) {
		// Loading consult info marks the first add as done, so a later onOrders does not add
		// the item automatically.
		firstCartAdd = true;
		// Marks that consult info has arrived, whether or not it is null.
		hasResult = true;
		this.consultInfo = consultInfo;
		if (this.consultInfo != null) {
			showConsultDialog();
		}
	}

	private void openShippingAddress() {
		startActivityForResult(
				new Intent(this, ShoppingAddressActivity.class), 49);
	}

	final void showNetworkError() {
		Toast.makeText(this, R.string.network_disconnect,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新购物车角标
	 */
	private void updateCartBadge() {
		// The badge shows only for a logged-in user with a positive count, e.g. 2 shows "2", and 0
		// hides it.
		if (GlobalParams.isLoggedIn()) {
			if (cartCount > 0) {
				cartBadgeLayout.setVisibility(View.VISIBLE);
				cartCountText.setText(cartCount + "");
			} else {
				cartBadgeLayout.setVisibility(View.GONE);
			}
		} else {
			cartBadgeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back with unsent changes, the flag is cleared before SubmitOrderTask runs, so a later
		// back press finishes instead of submitting again. The task's result comes back through
		// onOrders, and the key event is still passed to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (cartChanged) {
					cartChanged = false;
					new SubmitOrderTask(cartItems, "true", this).execute();
				} else {
					finishWithResult();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is started here and ended in onPause, keyed by the same page
		// name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MedicineDetailActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MedicineDetailActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		// Pausing the video and showing the play overlay means the user must tap to resume after
		// returning.
		videoPlayer.pausePlay(true);
		playLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees head-image bitmaps before the activity leaves the application's list.
		recycleImages();
		YDLApplication.getInstance().removeActivity(this);
	}

	public void showToast(String message) {
		// Reusing the one Toast lets rapid adds update the text instead of stacking toasts.
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	@Override
	public void setBundle(ChatTextConfig message) {

	}

	@Override
	public void addItem(ShopDetail shopDetail) {
		// A null result leaves any earlier shop data in place.
		if (shopDetail != null) {
			this.doctorInfo = shopDetail;
		}
	}

	@Override
	public void removeItem(int id) {
		// The id received here is stored as appraiseId for the chat screens.
		this.appraiseId = id;
	}

	@Override
	public void replaceAll(ArrayList datas) {

	}

	/**
	 * 清空图片占用的内存
	 */
	public void recycleImages() {
		// Each ImageView's drawable is cast to BitmapDrawable. It is detached from the view before
		// its bitmap is recycled, so the view never draws a recycled bitmap, and a garbage
		// collection is requested afterwards.
		if(imageViews!= null&&imageViews.size()>0){
			int length = imageViews.size();
			for (int i = 0;i<length;i++){
				BitmapDrawable drawable = (BitmapDrawable) imageViews.get(i).getDrawable();
				if(drawable!= null){
					Bitmap bitmap = drawable.getBitmap();
					imageViews.get(i).setImageDrawable(null);
					if(bitmap!= null&&!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
			System.gc();
		}
	}
}
