/*
 * Shows the detail page for one medicine, whose id is read from the "medicineId" preferences.
 * Background tasks fetch the detail, the default address, the cart count and the stock. When the
 * detail arrives, bindMedicineData fills the banner pager, the dots, the info text and the
 * description list. The cart and address screens are opened for a result, and onActivityResult
 * reloads the comments, the detail or the whole page depending on the request code. Cart changes
 * wait in pendingCartItem and hasPendingCartSync until a sync task sends cartItems to the cart
 * service.
 */
package com.renvinix.yaodongli.app.medicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.address.ShoppingAddressActivity;
import com.renvinix.yaodongli.app.ebussiness.CartListActivity;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.ui.weel.MyViewPager;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.address.AddressApi;
import com.renvinix.yaodongli.framework.address.AddressKeys;
import com.renvinix.yaodongli.framework.comment.api.CommentApi;
import com.renvinix.yaodongli.framework.comment.api.CommentResult;
import com.renvinix.yaodongli.framework.ebussiness.CartItem;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.medicine.MedicineDetailApi;
import com.renvinix.yaodongli.framework.medicine.MedicineImage;
import com.renvinix.yaodongli.framework.medicine.MedicineInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtils;
import com.raldalia.core.util.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MedicineDetailActivity extends Activity {
	/**
	 * Set true only when the cart list returns OK for request 45.
	 */
	private boolean cartRefreshed;

	private TextView nameView;
	private TextView priceView;
	/**
	 * Items sent to the cart service on sync; onKeyDown appends pendingCartItem here before
	 * syncing, and each run of initViews replaces it with a new empty list.
	 */
	ArrayList cartItems;
	/**
	 * Gets one dot per picture in picture order, so dot i matches pager page i.
	 */
	LinearLayout pointsContainer;// 显示banner点
	private FrameLayout cartBadgeLayout;
	/**
	 * Cart count from CartCountLoadTask; refreshCartBadge shows it only when it is above zero and
	 * the user is logged in.
	 */
	int cartBadgeCount;
	/**
	 * Copied from the detail by updateStockState; 0 and -1 both disable the cart button, and any
	 * other value enables it.
	 */
	int stockStatus;
	private ImageView recommendIconView;
	private CartService2 cartService;
	/**
	 * Set only when DetailLoadTask gets a non-null detail; bindMedicineData and updateStockState
	 * read it, so they must not run before it is set.
	 */
	MedicineInfo medicineInfo;
	MyViewPager headlineViewPager;
	/**
	 * Page views of the banner pager; HeadlinePagerAdapter adds and removes these same objects, so
	 * each ImageView serves exactly one page.
	 */
	ArrayList headlineViews;
	ImageView currentHeadlineImage;
	private HeadlinePagerAdapter headlineAdapter;
	private LinearLayout headImageLayout;
	private com.d.a.b.c_2 imageOptions;
	RelativeLayout defaultAddressLayout;
	/**
	 * Read from the "medicineId" preferences under "id", or -1 when absent; the same value goes to
	 * both the detail task and the stock task.
	 */
	int medicineId;
	private RelativeLayout noDefaultAddressLayout;
	private LinearLayout noShoppingCartLayout;
	private YDLActionbar actionBar;
	private TextView addressView;
	private TextView namePhoneView;
	private RelativeLayout bottomBarLayout;
	private LinearLayout consultPhoneLayout;
	private String currentImageUrl;
	private RelativeLayout justBuyButton;
	private TextView chartHintView;
	private TextView writeUserSayView;
	private LinearLayout cartButtonLayout;// 购物车lineLayout
	private LinearLayout descriptionTabButton;
	private TextView descriptionTabText;
	private LinearLayout ratingTabLayout;
	private TextView ratingTabText;
	private LinearLayout userSayContainer;
	private LinearLayout descriptionLayout;
	private IncludeListView userSayListView;
	private ListView descriptionListView;
	private DescriptionAdapter descriptionAdapter;
	private TextView cartCountView;
	private TextView specificationsView;
	private TextView attendingView;
	private LinearLayout loadingLayout;
	/**
	 * Taken from the loaded detail's id rather than from medicineId; it is used to reload comments
	 * after request 23.
	 */
	int commentTargetId;
	CommentAdapter commentAdapter;
	private ImageView consultIconView;
	/**
	 * Result of StockLoadTask, kept apart from stockStatus, which comes from the detail.
	 */
	int stockState;
	private ArrayList cachedItems;

	/**
	 * Cart item waiting for a sync; onKeyDown adds it to cartItems only while hasPendingCartSync
	 * is true.
	 */
	CartItem pendingCartItem;
	/**
	 * True while a cart change has not been synced; cleared when Back starts a sync, or when a
	 * sync reply has status "ok".
	 */
	boolean hasPendingCartSync;
	/**
	 * Set before the page reloads after the address or cart screen, so that bindMedicineData
	 * removes the old dots and pages instead of appending to them.
	 */
	private boolean needsReload;
	/**
	 * Single toast reused by showToast.
	 */
	private Toast toastMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with the application first; bindListeners must follow initViews because it
		// attaches to the views that initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_info_detail_layout);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();

	}

	// 绑定控件
	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("药品详情");
		actionBar.showLeftButton();
		actionBar.setLeftButtonListener(new ActionBarBackListener(this));
		// 绑定/初始化以下控件
		nameView = (TextView) findViewById(R.id.medicine_detail_name);
		specificationsView = (TextView) findViewById(R.id.tv_specifications_detail);
		priceView = (TextView) findViewById(R.id.medicine_detail_price);
		attendingView = (TextView) findViewById(R.id.tv_attending);
		pointsContainer = (LinearLayout) findViewById(R.id.ll_points);

		// The cart service obtained here is the one used by the count, stock and sync tasks.
		cartService = (CartService2) ServiceFactory.getInstance().getService(CartService2.class);
		cartBadgeLayout = (FrameLayout) findViewById(R.id.fl_char_shopping);

		consultPhoneLayout = (LinearLayout) findViewById(R.id.ll_consult_phone);
		headImageLayout = (LinearLayout) findViewById(R.id.ll_head_imageView);
		noShoppingCartLayout = (LinearLayout) findViewById(R.id.ll_no_shopping_char);
		defaultAddressLayout = (RelativeLayout) findViewById(R.id.rl_show_default_address);
		noDefaultAddressLayout = (RelativeLayout) findViewById(R.id.rl_no_default_address);
		loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_medicine_info);
		bottomBarLayout = (RelativeLayout) findViewById(R.id.rl_medicine_info_bottom);
		// Hidden while loading and shown once DetailLoadTask finishes or the device is offline.
		scrollView = (ScrollView) findViewById(R.id.ScrollView_detail);
		headlineViewPager = (MyViewPager) findViewById(R.id.vp_headline);
		cartCountView = (TextView) findViewById(R.id.tv_drug_detail_number);
		addressView = (TextView) findViewById(R.id.tv_medicine_address);
		namePhoneView = (TextView) findViewById(R.id.tv_medicine_info_name_phone);
		chartHintView = (TextView) findViewById(R.id.tv_chart_hint);

		headlineAdapter = new HeadlinePagerAdapter();
		headlineViews = new ArrayList();

		// 加载图片初始化
		imageOptions = new com.d.a.b.c_2.a_2().a(true).b(true).a(Bitmap.Config.RGB_565).a();
		// 用户讨论区
		userSayContainer = (LinearLayout) findViewById(R.id.user_say_container);
		// 药物说明书区
		descriptionLayout = (LinearLayout) findViewById(R.id.shuomingshu);

		// 字符与点击事件
		ratingTabLayout = (LinearLayout) findViewById(R.id.user_rating);
		descriptionTabButton = (LinearLayout) findViewById(R.id.shuomingshubtn);
		descriptionTabText = (TextView) findViewById(R.id.shuomingshutx);

		// 加入购物车
		writeUserSayView = (TextView) findViewById(R.id.write_user_say);
		cartButtonLayout = (LinearLayout) findViewById(R.id.ll_chart);
		justBuyButton = (RelativeLayout) findViewById(R.id.just_buy_btn);
		consultIconView = (ImageView) findViewById(R.id.iv_consult);
		ratingTabText = (TextView) findViewById(R.id.user_rating_tx);

		// 初始化一些列表元素
		commentAdapter = new CommentAdapter(this);
		userSayListView = (IncludeListView) findViewById(R.id.user_say);// 用户讨论区
		userSayListView.setAdapter(commentAdapter);
		descriptionListView = (ListView) findViewById(R.id.descriptionlist);
		descriptionAdapter = new DescriptionAdapter();
		// The lists are created before loadMedicineInfo starts the tasks, so initViews also serves
		// as the full page reload after the cart list returns.
		cachedItems = new ArrayList();

		// 已选购商品List
		cartItems = new ArrayList();
		// 加载药品sp数据
		loadMedicineInfo();
		// 默认说明书显示
		showDescriptionTab();
	}

	/**
	 * 返回结果并关闭当前页面
	 */

	final void finishWithResult() {

		// Hands back the launching intent itself as result data, together with RESULT_OK.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * 加载药品信息的sp
	 */
	private void loadMedicineInfo() {

		// Offline, the page is shown as it is and nothing is fetched; online, the content stays
		// hidden behind the loading view until DetailLoadTask completes.
		if (NetworkUtils.isNetworkAvailable()) {
			scrollView.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			// The id comes from shared preferences, not from the intent, so the caller must store
			// it under "id" before opening this screen.
			SharedPreferences medicineStatuSharedPreferences = getSharedPreferences("medicineId", Context.MODE_PRIVATE);
			medicineId = medicineStatuSharedPreferences.getInt("id", -1);
			// 加载默认地址信息
			if (LoginManager.isLoggedIn()) {
				// The address is only fetched for a logged-in user; otherwise the no-address row
				// is shown at once.
				new AddressLoadTask().execute();
			} else {
				defaultAddressLayout.setVisibility(View.GONE);
				noDefaultAddressLayout.setVisibility(View.VISIBLE);
			}
			// 加载购物车数据
			new CartCountLoadTask().execute();
			// 启动药品详情加载异步操作
			new DetailLoadTask(medicineId).execute();
			// Each task updates its own views when it finishes; only DetailLoadTask hides the
			// loading view and binds the page.
			new StockLoadTask().execute(medicineId);
		} else {

			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 将药品数据(medicineInfo)绑定
	 */
	private void bindMedicineData() {
		// 用于加载评论的id
		commentTargetId = medicineInfo.getId();
		// 顶部图片集合
		pictureUrls = medicineInfo.getPictures();
		// Without this step a second bind would add a second set of dots after the first; for
		// example, 3 pictures bound twice would give 6 dots.
		if (this.needsReload) {
			pointsContainer.removeAllViews();
			headlineViewPager.removeAllViews();
			headlineViews.clear();
		}
		// 如果顶部栏为空,则隐藏
		if (pictureUrls == null || pictureUrls.size() == 0) {
			// With no pictures the banner is hidden, and the getChildAt(0) call below is not
			// reached on an empty dot container.
			headImageLayout.setVisibility(View.GONE);
		} else {// 否则遍历添加顶部显示栏
			for (int i = 0; i < pictureUrls.size(); i++) {
				currentHeadlineImage = new ImageView(this);
				// 包含http则直接使用，否则加上服务器地址
				if (((MedicineImage) pictureUrls.get(i)).getUrl().contains("http")) {
					currentImageUrl = ((MedicineImage) pictureUrls.get(i)).getUrl();
				} else {
					currentImageUrl = AppConfig.SERVER_URL + ((MedicineImage) pictureUrls.get(i)).getUrl();
				}
				// 如果网络可以,就加载图片,不可以则显示网络错误.
				if (NetworkUtils.isNetworkAvailable()) {
					d_2.a().a(currentImageUrl, currentHeadlineImage, imageOptions);
				} else {
					showNetworkError();
				}
				// 将当前图片加入轮播集合中
				headlineViews.add(currentHeadlineImage);
				// 添加 显示图片状态栏
				View pointsView = new View(this);
				pointsView.setBackgroundResource(R.drawable.white_round);
				// Each dot is 25 by 25 pixels with a 20-pixel left gap.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
				layoutParams.leftMargin = 20;
				pointsView.setLayoutParams(layoutParams);
				pointsContainer.addView(pointsView);
			}
			// 默认第一个点是绿色
			pointsContainer.getChildAt(0).setBackgroundResource(R.drawable.green_round);
		}

		// Setting the adapter after the loop makes the pager read the new size of headlineViews.
		headlineViewPager.setAdapter(headlineAdapter);
		headlineAdapter.notifyDataSetChanged();

		// 药品基本信息
		nameView.setText(medicineInfo.getName());

		// 不为null或空时显示
		if (medicineInfo.getInfoItems().length > 2 && medicineInfo.getInfoItems()[2] != null) {

			// Info item 2 supplies the specification line, which is hidden when its title or value
			// is null, empty, or the literal text "null".
			String specificationsName = medicineInfo.getInfoItems()[2].getTitle();
			String productionName = medicineInfo.getInfoItems()[2].getValue();

			if ((specificationsName == null) || (productionName == null) || specificationsName.equals("") || productionName.equals("") || specificationsName.equals("null") || productionName.equals("null"))
				specificationsView.setVisibility(View.GONE);
			else
				specificationsView.setText(specificationsName + ":  " + productionName);

		}
		priceView.setText(String.valueOf(medicineInfo.getPrice()));

		// Info item 1 supplies the attending line; with fewer than 2 items attendingName is null
		// and the line is hidden.
		String attendingName = medicineInfo.getInfoItems().length > 1 ? medicineInfo.getInfoItems()[1].getValue() : null;
		if ((attendingName == null) || attendingName.equals("") || attendingName.equals("null"))
			attendingView.setVisibility(View.GONE);
		else
			attendingView.setText(medicineInfo.getInfoItems()[1].getTitle() + ":  " + attendingName);

		// 药品说明书数据
		ArrayList items = new ArrayList();
		items.addAll(Arrays.asList(medicineInfo.getInfoItems()));

		// Each insert at index 0 pushes earlier rows down, so info items [A, B] end up as common
		// name, medicine name, A, B.
		items.add(0, new MedicineInfo.InfoItem("药品名", medicineInfo.getName()));
		items.add(0, new MedicineInfo.InfoItem("通用名", medicineInfo.getCommonName()));
		descriptionAdapter.setItems(items);
		descriptionListView.setAdapter(this.descriptionAdapter);
		// 消除分割线
		descriptionListView.setDivider(null);

		// INVISIBLE, unlike GONE, keeps the icon's space in the layout when the medicine is not
		// recommended.
		recommendIconView = (ImageView) findViewById(R.id.recommand_icon);
		if (this.medicineInfo.isRecommended()) {
			recommendIconView.setVisibility(View.VISIBLE);
		} else {
			recommendIconView.setVisibility(View.INVISIBLE);
		}
		updateStockState();

	}

	 /**
	  * Picture list of the current detail, replaced on each bind.
	  */
	 ArrayList pictureUrls;
	 ScrollView scrollView;

	/**
	 * 根据库存状态设置购物车按钮
	 */
	private void updateStockState() {
		// For example, a status of 0 or -1 greys out the button and shows the out-of-stock hint; 5
		// makes it red and clickable.
		stockStatus = medicineInfo.getStockStatus();
		if (stockStatus == 0) {
			cartButtonLayout.setBackgroundColor(0xFF888888);// 灰色
			cartButtonLayout.setEnabled(false);// 不可点击
			chartHintView.setText("暂时缺货");

		} else if (-1 == stockStatus) {
			cartButtonLayout.setBackgroundColor(0xFF888888);// 灰色
			cartButtonLayout.setEnabled(false);// 不可点击
			chartHintView.setText("暂时缺货");
		} else {
			cartButtonLayout.setBackgroundColor(Color.parseColor("#ee262f"));// 红色
			cartButtonLayout.setEnabled(true);// 可点击
			chartHintView.setText("加入购物车");
		}
		// Queued on the UI thread after the button changes above.
		scrollView.post(new StockStateScrollRunnable(this));
	}

	// 轮播图片适配器
	private class HeadlinePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return headlineViews.size();
		}

		/**
		 * Each page object is the view itself, so matching is by identity.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adding needs the view to have no parent, which destroyItem and the removeAllViews
			// call in bindMedicineData keep true.
			container.addView((View) headlineViews.get(position));
			return headlineViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	// 设置监听
	private void bindListeners() {
		headlineViewPager.setOnPageChangeListener(new HeadlinePageChangeListener(this));

		// 立即购买
		justBuyButton.setOnClickListener(new JustBuyClickListener(this));

		// The cart button has both a touch listener and a click listener, and updateStockState can
		// disable it.
		cartButtonLayout.setOnTouchListener(new CartButtonTouchListener(this));
		// 加入购物车
		cartButtonLayout.setOnClickListener(new CartButtonClickListener(this));
		writeUserSayView.setOnClickListener(new WriteUserSayClickListener(this));
		ratingTabLayout.setOnClickListener(new RatingTabClickListener(this));
		descriptionTabButton.setOnClickListener(new DescriptionTabClickListener(this));
		noDefaultAddressLayout.setOnClickListener(new NoDefaultAddressClickListener(this));
		defaultAddressLayout.setOnClickListener(new DefaultAddressClickListener(this));
		consultPhoneLayout.setOnClickListener(new ConsultPhoneClickListener(this));
	}

	/**
	 * Request code 45 is matched in onActivityResult, where an OK reply rebuilds the page through
	 * initViews.
	 */
	final void openCartList() {
		Intent intent = new Intent(this, CartListActivity.class);
		startActivityForResult(intent, 45);
	}

	/**
	 * Request code 49 is matched in onActivityResult, where an OK reply reloads the detail through
	 * loadMedicineInfo.
	 */
	final void openAddressList() {
		Intent intent = new Intent(this, ShoppingAddressActivity.class);
		startActivityForResult(intent, 49);
	}

	final void showNetworkError() {
		Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
	}

	final void refreshCartBadge() {
		// A logged-out user never sees the badge; when logged in, a count of 3 shows "3" and a
		// count of 0 hides the badge.
		if (LoginManager.isLoggedIn()) {
			if (this.cartBadgeCount > 0) {
				this.cartBadgeLayout.setVisibility(View.VISIBLE);
				this.cartCountView.setText(cartBadgeCount + "");
			} else {
				this.cartBadgeLayout.setVisibility(View.GONE);
			}
		} else {
			this.cartBadgeLayout.setVisibility(View.GONE);
		}
	}

	// 离开时,需要同步.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Back key press is handled here (keyCode 4 is KEYCODE_BACK, action 0 is
		// ACTION_DOWN); every other key goes straight to the default handling.
		if ((event.getAction() != 0) || (keyCode != 4))
			return super.onKeyDown(keyCode, event);
		// The flag is cleared before the task starts, so when CartSyncAndExitTask finishes it
		// closes the page rather than opening the cart list, unless the flag was set again in
		// between.
		if (this.hasPendingCartSync) {
			this.hasPendingCartSync = false;
			this.cartItems.add(this.pendingCartItem);
			new CartSyncAndExitTask(this.cartItems).execute();
			return super.onKeyDown(keyCode, event);
		}
		// With nothing to sync, the result is returned at once.
		finishWithResult();
		return super.onKeyDown(keyCode, event);
	}

	private class DetailLoadTask extends AsyncTask<String, Object, MedicineInfo> {
		private int medicineId;

		public DetailLoadTask(int id) {
			medicineId = id;
		}

		protected MedicineInfo doInBackground(String... params) {
			// Uses the id given at construction; the String params are ignored.
			return ((MedicineDetailApi) ServiceFactory.getInstance().getService(MedicineDetailApi.class)).getMedicineDetail(medicineId);
		}

		protected void onPostExecute(MedicineInfo detail) {
			super.onPostExecute(detail);
			loadingLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			if (detail != null) {
				medicineInfo = detail;
				// Without pictures the detail is still bound and bindMedicineData hides the banner.
				// The loading view is hidden in either case.
				bindMedicineData();
			} else {
				// On a null detail, medicineInfo stays unset and no binding happens, so only the
				// toast appears.
				showNetworkError();
			}
		}
	}

	/**
	 * Fetches the default shipping address and shows it or the no-address row; a null reply is
	 * treated as a network failure.
	 */
	private class AddressLoadTask extends AsyncTask<String, Object, JSONObject> {
		protected JSONObject doInBackground(String... params) {
			AddressApi addressApi = (AddressApi) ServiceFactory.getInstance().getService(AddressApi.class);
			return addressApi.getDefaultAddress();
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (result == null) {
				defaultAddressLayout.setVisibility(View.GONE);
				noDefaultAddressLayout.setVisibility(View.VISIBLE);
				showNetworkError();
			} else {
				// The status is read with a null default, so a response without "status" counts as
				// not "ok". When the status is not "ok", both address rows are left as they were.
				if ("ok".equals(JsonUtils.getString(result, "status", (String) null))) {
					// A missing "hasDefault" reads as false and leads to the no-address row.
					boolean hasDefault = JsonUtils.getBoolean(result, "hasDefault", false);
					if (hasDefault) {
						noDefaultAddressLayout.setVisibility(View.GONE);
						defaultAddressLayout.setVisibility(View.VISIBLE);
						String streetAddress = JsonUtils.getString(result, "address", (String) null);
						String community = JsonUtils.getString(result, "community", (String) null);
						String phoneNumber = JsonUtils.getString(result, "phone", (String) null);
						String consignee = JsonUtils.getString(result, "consigne", (String) null);
						String defaultLocation = JsonUtils.getString(result, "location", (String) null);
						// With a community, the address shows the community followed directly by
						// the street, so "Park" and "Road 1" give "ParkRoad 1"; otherwise only the
						// street is shown, and the text "null" is what gets stored for the
						// community.
						if (community != null && !community.equals("")) {
							addressView.setText(community + streetAddress);
						} else {
							community = "null";

							addressView.setText(streetAddress);
						}
						namePhoneView.setText(consignee + "  " + phoneNumber);
						// The address fields are saved to PreferenceStore under the AddressKeys
						// names, so they can be read back without another request.
						PreferenceStore.putString(AddressKeys.CONSIGNEE, consignee);
						PreferenceStore.putString(AddressKeys.PHONE, phoneNumber);
						PreferenceStore.putString(AddressKeys.ADDRESS, streetAddress);
						PreferenceStore.putString(AddressKeys.LOCATION, defaultLocation);
						PreferenceStore.putString(AddressKeys.COMMUNITY, community);
					} else {
						defaultAddressLayout.setVisibility(View.GONE);
						noDefaultAddressLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// 刷新购物车图标的点
	class CartCountLoadTask extends AsyncTask<Void, Object, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return cartService.getCartCount();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The count is stored first, because refreshCartBadge reads cartBadgeCount.
			cartBadgeCount = result;
			refreshCartBadge();
		}
	}

	/**
	 * Queries the stock for the id passed to execute as params[0]; the result only goes to
	 * stockState, while the cart button follows stockStatus from the detail.
	 */
	class StockLoadTask extends AsyncTask<Integer, Object, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			int id = params[0];
			return cartService.queryStock(id);
		}

		@Override
		protected void onPostExecute(Integer result) {
			stockState = result;
		}
	}

	// 同步数据并跳转
	class CartSyncAndExitTask extends AsyncTask<Void, Object, JSONObject> {
		private ArrayList cartItems;

		public CartSyncAndExitTask(ArrayList cartItems) {
			this.cartItems = cartItems;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Sends the activity's cartItems, which is the same list that onKeyDown hands to the
			// constructor.
			return cartService.syncCart(MedicineDetailActivity.this.cartItems);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The next screen is chosen before the reply is checked, so it changes even when the
			// sync fails or the reply is null.
			if (hasPendingCartSync) {
				openCartList();
			} else {
				finishWithResult();
			}

			if (result != null) {
				if ("ok".equals(JsonUtils.getString(result, "status", (String) null))) {
					hasPendingCartSync = false;
				} else {
					Toast.makeText(MedicineDetailActivity.this, "网络较差，购物车数据同步失败", Toast.LENGTH_SHORT).show();
				}
				// The cart button is made clickable again only when a reply arrived.
				cartButtonLayout.setClickable(true);
			}
		}
	}

	/**
	 * Runs the same sync as CartSyncAndExitTask but always goes on to the address list afterwards,
	 * whatever the reply.
	 */
	class CartSyncTask extends AsyncTask<Void, Object, JSONObject> {
		private ArrayList cartItems;

		public CartSyncTask(ArrayList cartItems) {
			this.cartItems = cartItems;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return cartService.syncCart(MedicineDetailActivity.this.cartItems);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				if ("ok".equals(JsonUtils.getString(result, "status", (String) null))) {
					hasPendingCartSync = false;
				} else {
					Toast.makeText(MedicineDetailActivity.this, "网络较差，购物车数据同步失败", Toast.LENGTH_SHORT).show();
				}
				cartButtonLayout.setClickable(true);
			}
			openAddressList();
		}
	}

	class CommentLoadTask extends AsyncTask<String, Object, CommentResult> {
		private int targetId;
		CommentAdapter commentAdapter;

		CommentLoadTask(int targetId, CommentAdapter commentAdapter) {
			this.targetId = targetId;
			this.commentAdapter = commentAdapter;
		}

		@Override
		protected CommentResult doInBackground(String... params) {
			CommentApi commentApi = (CommentApi) ServiceFactory.getInstance().getService(CommentApi.class);
			// The target id is sent as a decimal string, so 12 becomes "12".
			return commentApi.getComments("" + targetId);
		}

		@Override
		protected void onPostExecute(CommentResult result) {
			super.onPostExecute(result);
			if (result != null) {
				ArrayList commentList = result.getCommentList();

				// An empty or missing list leaves the adapter cleared by onActivityResult, so no
				// comments show and a toast asks for one.
				if (commentList != null && commentList.size() > 0) {
					commentAdapter.setComments(commentList);
					commentAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(MedicineDetailActivity.this, "请添加评语！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MedicineDetailActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void showUserSayTab() {
		// Marks the comments tab as selected and the description tab as unselected, and shows the
		// comment area instead of the description.
		ratingTabLayout.setBackgroundResource(R.drawable.right_bg_selected);
		ratingTabText.setTextColor(getResources().getColor(R.color.WHITE));
		descriptionLayout.setVisibility(View.GONE);
		userSayContainer.setVisibility(View.VISIBLE);
		descriptionTabButton.setBackgroundResource(R.drawable.left_bg_unselected);
		descriptionTabText.setTextColor(getResources().getColor(R.color.list_text_color));
	}

	final void showDescriptionTab() {
		userSayContainer.setVisibility(View.GONE);
		descriptionLayout.setVisibility(View.VISIBLE);
		// Also queues DescriptionTabScrollRunnable on the scroll view after the description
		// becomes visible.
		scrollView.post(new DescriptionTabScrollRunnable(this));
		ratingTabLayout.setBackgroundResource(R.drawable.right_bg_unselected);
		ratingTabText.setTextColor(getResources().getColor(R.color.list_text_color));
		descriptionTabButton.setBackgroundResource(R.drawable.left_bg_selected);
		descriptionTabText.setTextColor(getResources().getColor(R.color.WHITE));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs a non-null data intent; -1 in the later branches is the value of
		// RESULT_OK. Request 23 reloads the comments, 49 reloads the detail, and 45 rebuilds the
		// whole page.
		if ((requestCode == 23) && (resultCode == RESULT_OK) && (data != null)) {
			this.commentAdapter.clearComments();
			if (NetworkUtils.isNetworkAvailable()) {
				new CommentLoadTask(this.commentTargetId, this.commentAdapter).execute();
			} else
				showNetworkError();
		} else if ((requestCode == 49) && (resultCode == -1) && (data != null)) {
			this.needsReload = true;
			loadMedicineInfo();
		} else if ((requestCode == 45) && (resultCode == -1) && (data != null)) {
			this.needsReload = true;
			this.cartRefreshed = true;
			// initViews looks up every view again, makes new adapters and lists, and starts all
			// the loads, while needsReload makes the next bind drop the old banner.
			initViews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two calls must stay paired.
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("MedicineDetailActivity");
		scrollView.post(new ResumeScrollRunnable(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("MedicineDetailActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	boolean isFirstLoad = true;

	public static String fromQr = "from_qr";

	public void showToast(String content) {

		// The first call creates the toast; later calls change its text and show it again, so
		// quick calls replace one another instead of stacking.
		if (toastMessage == null) {
			toastMessage = Toast.makeText(this, content, Toast.LENGTH_SHORT);
		} else {
			toastMessage.setText(content);
			toastMessage.setDuration(Toast.LENGTH_SHORT);
		}
		toastMessage.show();

	}
}
