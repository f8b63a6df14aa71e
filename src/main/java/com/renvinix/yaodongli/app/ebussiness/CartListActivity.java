/*
 * Shows the signed-in user's shopping cart and lets them adjust it, delete items or move to
 * checkout. When the user is signed in and online, the cart and the shipping-fee info are loaded
 * in the background. The loaded items are copied into two parallel lists, one for normal mode and
 * one for edit mode, and are then checked against stock. Items with zero stock are deleted on the
 * server, and counts above stock are cut down and sent as updates. refreshView then draws
 * whichever list the edit flag selects and totals the checked items. Pressing buy copies the
 * checked items into CartService and opens the confirm screen.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.login.SetPasswordActivity;
import com.renvinix.yaodongli.app.startUp.AccountState;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.cart.CartInfo;
import com.renvinix.yaodongli.framework.cart.CartInfoService;
import com.renvinix.yaodongli.framework.ebussiness.CartItem;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaodongli.framework.ebussiness.CartRepository;
import com.renvinix.yaodongli.framework.ebussiness.CartStockInfo;
import com.renvinix.yaodongli.framework.medicine.MedicineDetailApi;
import com.renvinix.yaogeili.R;
import com.raldalia.common.service.ServiceFactory;
import com.raldalia.common.json.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Also acts as the CartAdapter's row callback. The adapter hands back row views with a position,
 * and the position always indexes cartItems, even while the adapter is showing selectedItems.
 */
public class CartListActivity extends Activity implements View.OnClickListener,
		CartItemListener {
	private IncludeListView chart_list;

	RelativeLayout ly_pay;

	RelativeLayout ll_choice_medicine;

	LinearLayout chartAllChoiceLayout, littleChoiceLayout;

	private LinearLayout ll_show_price, ll_go_shopping, tipsLayout, ll_all_choice, partCalculateLayout, allCalculateLayout;

	private LinearLayout ll_catr_delete;

	private TextView payNumberView;

	private ScrollView sl_sticky;

	private Toast toast;

	/**
	 * When true, refreshView shows selectedItems with the delete bar. When false, it shows
	 * cartItems with the pay bar and the total. In the shown code only ClearCartTask assigns it,
	 * and it sets it back to false.
	 */
	boolean edit = false;

	private Button bt_go_shopping, buyButton, deleteButton;

	/**
	 * Text of the action bar's right button. bindRowButtons compares it with "编辑" to choose the
	 * minus-button listener for rows whose count is 1.
	 */
	String editText;
	private View chart_list_line;

	/**
	 * The normal-mode list. It is kept index-aligned with selectedItems: both are filled together
	 * in LoadCartTask, and zero-stock entries are removed from both at the same index.
	 */
	ArrayList<CartItem> cartItems = new ArrayList<>();

	/**
	 * The edit-mode list. It holds separate copies of the same items in the same order, so
	 * checking a row here does not change the checked state used for the pay total.
	 */
	ArrayList<CartItem> selectedItems = new ArrayList<>();

	/**
	 * Recomputed from zero on every non-edit refreshView, so it only ever reflects the currently
	 * checked items.
	 */
	private double sumTotalMoney;

	CartAdapter cartAdapter;

	int choice;

	CartService cartService;

	private CartRepository cartRepository;

	YDLActionbar mActionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示布局
		setContentView(R.layout.chart_list_layout);
		// Registers this activity with the application object before any view work starts.
		YDLApplication.getInstance().addActivity(this);

		initViews();
		bindListeners();
	}

	private void initViews() {
		// Reset on each call because initViews also runs again from onActivityResult.
		choice = 0;
		// 服务初始化
		cartService = ServiceFactory.getInstance().getService(CartService.class);

		cartRepository = ServiceFactory.getInstance().getService(CartRepository.class);

		// 标题栏
		mActionbar = (YDLActionbar) findViewById(R.id.action_bar);
		mActionbar.setTitle("购物车");

		mActionbar.showLeftButton();
		// BackClickListener receives the activity so it can act on it when the left button is
		// tapped.
		mActionbar.setLeftClickListener(new BackClickListener(this));

		mActionbar.showRightButton();

		editText = "编辑";
		// UpdateQuantityTask is installed as the click handler of the right button.
		mActionbar.setRightButton(editText, new UpdateQuantityTask(this));

		// 找控件
		chart_list = (IncludeListView) findViewById(R.id.chartlist);
		payNumberView = (TextView) findViewById(R.id.tv_chart_payNumber);
		sl_sticky = (ScrollView) findViewById(R.id.sl_sticky);
		bt_go_shopping = (Button) findViewById(R.id.bt_go_shopping);
		deleteButton = (Button) findViewById(R.id.bt_chart_delete);
		tipsLayout = (LinearLayout) findViewById(R.id.pb_tips_medicine_char);
		buyButton = (Button) findViewById(R.id.bt_chart_buy);

		ll_go_shopping = (LinearLayout) findViewById(R.id.ll_go_shopping);
		ll_all_choice = (LinearLayout) findViewById(R.id.ll_all_choice);
		ll_catr_delete = (LinearLayout) findViewById(R.id.ll_catr_delete);
		ly_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		ll_show_price = (LinearLayout) findViewById(R.id.ll_show_price);
		ll_choice_medicine = (RelativeLayout) findViewById(R.id.rl_choice_medicine);
		chart_list_line = findViewById(R.id.chartlist_line);
		chartAllChoiceLayout = (LinearLayout) findViewById(R.id.iv_chart_all_choice);
		littleChoiceLayout = (LinearLayout) findViewById(R.id.iv_little_choice);
		allCalculateLayout = (LinearLayout) findViewById(R.id.iv_all_calculate);
		partCalculateLayout = (LinearLayout) findViewById(R.id.iv_part_calculate);

		// The adapter must exist and be attached before checkLoginAndLoad runs, because the load
		// tasks and refreshView call setItems and notifyDataSetChanged on it.
		cartAdapter = new CartAdapter(this, this);
		chart_list.setAdapter(cartAdapter);

		checkLoginAndLoad();

	}

	/**
	 * Chooses among three paths: signed in and online loads from the server, signed in and offline
	 * redraws from the in-memory lists, and signed out shows the empty state.
	 */
	private void checkLoginAndLoad() {
		if (LoginManager.hasUser()) {
			if (NetworkUtils.isNetworkAvailable()) {
				// Hides the edit button, the pay bar and the list, and shows the loading tips
				// while the two tasks run. The tips stay visible until a later refreshView,
				// syncCart or showEmptyState hides them.
				mActionbar.hideRightButton();
				ly_pay.setVisibility(View.GONE);
				sl_sticky.setVisibility(View.GONE);
				tipsLayout.setVisibility(View.VISIBLE);
				// The two tasks are independent. CartInfoLoader only saves the shipping values,
				// which the buy branch of onClick reads later.
				new LoadCartTask().execute();
				new CartInfoLoader().execute();
			} else {
				tipsLayout.setVisibility(View.GONE);
				sl_sticky.setVisibility(View.VISIBLE);
				// On a fresh screen cartItems is still empty, so refreshView ends in
				// showEmptyState, which hides the scroll view again. The toast then reports the
				// lost network.
				refreshView();
				Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
			}
		} else {
			showEmptyState();
		}
	}

	/**
	 * Called only from LoadCartTask.showCart after a non-empty load. When the network is down,
	 * this method changes nothing on screen.
	 */
	private void syncCart() {
		if (NetworkUtils.isNetworkAvailable()) {
			if (cartItems.size() > 0) {
				new SyncCartTask().execute();
			} else {
				tipsLayout.setVisibility(View.GONE);
				ll_go_shopping.setVisibility(View.VISIBLE);
				ly_pay.setVisibility(View.GONE);
				ll_choice_medicine.setVisibility(View.GONE);
				mActionbar.hideRightButton();
				sl_sticky.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Redraws the screen from the edit flag and the two lists. Tasks, clicks and other callers
	 * outside this class use it after any change to the lists. Example: checked items priced
	 * "12.5" × 2 and "3.3" × 1 give 25.0 + 3.3 = 28.3, which is displayed as "28.3".
	 */
	final void refreshView() {
		if (cartItems.size() == 0) {
			showEmptyState();
		} else {
			tipsLayout.setVisibility(View.GONE);
			ll_go_shopping.setVisibility(View.GONE);
			sl_sticky.setVisibility(View.VISIBLE);
			chart_list_line.setVisibility(View.VISIBLE);
			mActionbar.showRightButton();
			if (edit) {
				ll_choice_medicine.setVisibility(View.VISIBLE);
				ly_pay.setVisibility(View.GONE);
				// setItems is called on every redraw because LoadCartTask replaces the list
				// objects, so the adapter must be handed the current reference each time.
				cartAdapter.setItems(selectedItems);
				cartAdapter.notifyDataSetChanged();
				updateSelectAllState();
			} else {
				ll_choice_medicine.setVisibility(View.GONE);
				ly_pay.setVisibility(View.VISIBLE);
				cartAdapter.setItems(cartItems);
				sumTotalMoney = 0;
				for (int j = 0; j < cartItems.size(); j++) {
					if (cartItems.get(j).isChecked()) {
						CartItem item = cartItems.get(j);
						// Price is stored as text and parsed here. A price that is not numeric
						// makes Double.valueOf throw NumberFormatException.
						double groupMoney = Double.valueOf(item.getPrice()) * item.getCount();
						sumTotalMoney += groupMoney;
					}
				}
				double sum = roundPrice(sumTotalMoney);
				// Concatenating with an empty string formats zero as "0.0". The buy branch of
				// onClick compares against exactly that text to detect an empty order.
				payNumberView.setText(sum + "");
				cartAdapter.notifyDataSetChanged();
				updateSelectAllState();
			}

		}
	}

	/**
	 * Shown both when the user is signed out and when the cart loads with no items.
	 */
	private void showEmptyState() {
		mActionbar.hideRightButton();
		ll_go_shopping.setVisibility(View.VISIBLE);
		ly_pay.setVisibility(View.GONE);
		ll_choice_medicine.setVisibility(View.GONE);
		sl_sticky.setVisibility(View.GONE);
		tipsLayout.setVisibility(View.GONE);
	}

	private void bindListeners() {
		buyButton.setOnClickListener(this);
		bt_go_shopping.setOnClickListener(this);
		littleChoiceLayout.setOnClickListener(this);
		chartAllChoiceLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		partCalculateLayout.setOnClickListener(this);
		allCalculateLayout.setOnClickListener(this);
		ll_show_price.setOnClickListener(null);
		ll_catr_delete.setOnClickListener(null);

		// The activity is passed into both touch listeners so they can reach its state.
		chart_list.setOnTouchListener(new CartInfoTask(this));
		buyButton.setOnTouchListener(new CartBuyTouchListener(this));
	}

	/**
	 * Picks the select-all icon for the mode in view. If every item in the current list is
	 * checked, the "all" icon shows; otherwise the "partial" icon shows. Example: 3 items with 2
	 * checked shows the partial icon. An empty list counts as all checked, but refreshView only
	 * calls this method when cartItems is non-empty.
	 */
	private void updateSelectAllState() {
		if (edit) {
			int count = 0;
			for (CartItem cartItem : selectedItems) {
				if (cartItem.isChecked()) {
					count++;
				}
			}

			int selectedSize = selectedItems.size();

			if (selectedSize == count) {
				littleChoiceLayout.setVisibility(View.GONE);
				chartAllChoiceLayout.setVisibility(View.VISIBLE);
			} else {
				littleChoiceLayout.setVisibility(View.VISIBLE);
				chartAllChoiceLayout.setVisibility(View.GONE);

			}

		} else {
			int count = 0;
			for (CartItem cartItem : cartItems) {
				if (cartItem.isChecked()) {
					count++;
				}
			}

			int selectedSize = cartItems.size();

			if (selectedSize == count) {
				partCalculateLayout.setVisibility(View.GONE);
				allCalculateLayout.setVisibility(View.VISIBLE);
			} else {
				partCalculateLayout.setVisibility(View.VISIBLE);
				allCalculateLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The parameter shadows the field of the same name. SyncCartTask passes its changedItems here.
	 * value is a comma-separated list of cart ids with no trailing comma. Example: ("12,15",
	 * [item]) starts DeleteItemsTask, which then chains an update. ("12,15", []) starts
	 * ClearCartTask only. ("", [item]) starts UpdateCartTask only. ("", []) starts nothing.
	 */
	private void removeItems(String value, ArrayList<CartItem> selectedItems) {
		// value不为空，并且selectedItems的size>0，执行删除并且更新
		if (!"".equals(value) && selectedItems.size() > 0) {
			new DeleteItemsTask(value, selectedItems).execute();
		}
		// value不为空，并且selectedItems的size=0，执行删除
		if (!"".equals(value) && selectedItems.size() == 0) {
			new ClearCartTask(value).execute();
		}
		// value为空，并且selectedItems的size>0，执行更新
		if (selectedItems.size() > 0 && "".equals(value)) {
			new UpdateCartTask(selectedItems).execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_go_shopping:
			Intent mainIntent = new Intent(this, MainTabActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			break;
		// Unchecks every edit-list item and flips the icons directly. The pay-mode items and the
		// total are left alone.
		case R.id.iv_chart_all_choice:
			choice = 854;
			chartAllChoiceLayout.setVisibility(View.GONE);
			littleChoiceLayout.setVisibility(View.VISIBLE);
			for (int i1 = 0; i1 < selectedItems.size(); i1++) {

				selectedItems.get(i1).setChecked(false);
			}

			cartAdapter.setItems(selectedItems);
			cartAdapter.notifyDataSetChanged();
			break;
		case R.id.iv_little_choice:
			choice = 833;
			littleChoiceLayout.setVisibility(View.GONE);
			chartAllChoiceLayout.setVisibility(View.VISIBLE);
			for (int i1 = 0; i1 < selectedItems.size(); i1++) {

				selectedItems.get(i1).setChecked(true);
			}

			cartAdapter.setItems(selectedItems);
			cartAdapter.notifyDataSetChanged();
			break;
		// Builds a comma-terminated id string from the checked edit-list items, for example
		// "7,9,". It also records their indexes. Both are handed to DeleteConfirmListener, which
		// runs when the user confirms the dialog.
		case R.id.bt_chart_delete:
			if (NetworkUtils.isNetworkAvailable()) {
				StringBuffer sb = new StringBuffer();
				ArrayList<Integer> positions = new ArrayList<>();
				for (int i1 = 0; i1 < selectedItems.size(); i1++) {

					if (selectedItems.get(i1).isChecked()) {
						sb.append(selectedItems.get(i1).getCartId()).append(",");
						positions.add(i1);
					}
				}
				if (positions.size() > 0) {
					new DialogHelper.ConfirmDialogBuilder(this).setMessage("确认删除药品？")
							.setCancelable(true).setPositiveButton("确定", new DeleteConfirmListener(this, positions, sb))
							.setNegativeButton("取消", null).setTitle("")
							.show();

				} else {
					showToast("请您先选择要删除的商品");
				}
			} else {
				showToast("网络较差，请您稍后操作");
			}

			break;
		// Unchecks every pay-mode item and redraws. The total is then shown as "0.0", the text the
		// buy branch treats as nothing to buy.
		case R.id.iv_all_calculate:
			choice = 854;
			allCalculateLayout.setVisibility(View.GONE);
			partCalculateLayout.setVisibility(View.VISIBLE);
			for (int i1 = 0; i1 < cartItems.size(); i1++) {

				cartItems.get(i1).setChecked(false);
			}
			refreshView();
			payNumberView.setText("0.0");
			break;
		// Checks every pay-mode item. refreshView then recomputes the total from all items.
		case R.id.iv_part_calculate:
			choice = 833;
			partCalculateLayout.setVisibility(View.GONE);
			allCalculateLayout.setVisibility(View.VISIBLE);
			for (int i1 = 0; i1 < cartItems.size(); i1++) {

				cartItems.get(i1).setChecked(true);
			}
			refreshView();
			break;
		// Saves the shown total and the cached shipping value before any checks run.
		// Double.parseDouble throws if the saved shipping value is not numeric, for example before
		// CartInfoLoader has succeeded.
		case R.id.bt_chart_buy:
			LoginManager.setPayAmount(payNumberView.getText()
					.toString());
			LoginManager.setPost(Double
					.parseDouble(CartInfo.getSavedPost()) + "");
			if (AccountState.isLoggedIn()) {
				if (!payNumberView.getText().toString().equals("0.0")) {
					Intent intent = new Intent(this, ConfirmListActivity.class);
					CartService cartService = ServiceFactory.getInstance().getService(
							CartService.class);
					// The local cartService shadows the field. It is emptied so that the confirm
					// screen sees only this order's items.
					if (cartService.getItems().size() > 0) {
						cartService.clear();
					}
					// Each checked item is rebuilt field by field into a new CartItem, marked
					// checked, and added to CartService. The rows in this activity are not handed
					// over.
					for (CartItem cartItem : cartItems) {
						if (cartItem.isChecked()) {
							CartItem cartItem2 = new CartItem();
							cartItem2.setCartId(cartItem
									.getCartId());
							cartItem2.setMedicineId(cartItem
									.getMedicineId());
							cartItem2.setPrice(cartItem
									.getPrice());
							cartItem2.setStoreId(cartItem
									.getStoreId());
							cartItem2.setStoreName(cartItem
									.getStoreName());
							cartItem2.setName(cartItem
									.getName());
							cartItem2.setSpec(cartItem
									.getSpec());
							cartItem2.setImageUrl(cartItem
									.getImageUrl());
							cartItem2.setManufacturer(cartItem
									.getManufacturer());
							cartItem2.setChecked(true);
							cartItem2.setCount(cartItem
									.getCount());
							cartService.add(cartItem2);
						}
					}
					// Both branches use the same request code, so onActivityResult reloads the
					// cart after either the confirm screen or the password screen returns.
					startActivityForResult(intent, 630);
				} else {
					Toast.makeText(this, "请您先添加商品到购物车",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				// 跳转到设置密码界面进行设置密码的操作
				Intent intent = new Intent(this, SetPasswordActivity.class);
				intent.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				startActivityForResult(intent, 630);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the request matches, the result is -1 (Activity.RESULT_OK) and an
		// Intent came back. initViews then looks up the services again, rebuilds the adapter and
		// repeats the login and load flow.
		if (requestCode == 630) {
			if (resultCode == -1) {
				if (data != null) {
					initViews();
				}
			}
		}

	}

	/**
	 * Fetches the cart off the UI thread with the repository call in doInBackground, then rebuilds
	 * both lists on the UI thread in onPostExecute.
	 */
	private class LoadCartTask extends AsyncTask<Void, Void, ArrayList<CartItem>> {

		@Override
		protected ArrayList<CartItem> doInBackground(Void... params) {
			return loadCart(params);
		}

		@Override
		protected void onPostExecute(ArrayList<CartItem> result) {
			showCart(result);
		}

		protected ArrayList<CartItem> loadCart(Void... params) {

			return cartRepository.getCartItems();
		}

		protected void showCart(ArrayList<CartItem> result) {
			// Everything is cleared first, so a null or empty result leaves an empty cart, and
			// refreshView then shows the empty state.
			cartAdapter.clear();
			cartItems.clear();
			selectedItems.clear();

			if (result != null && result.size() > 0) {
				// The fields are replaced with new lists sized to the result. Each list gets its
				// own copy() of every item, in the same order, which keeps the two lists
				// index-aligned.
				cartItems = new ArrayList<CartItem>(result.size());
				selectedItems = new ArrayList<CartItem>(result.size());
				for (CartItem item : result) {
					cartItems.add(item.copy());
					selectedItems.add(item.copy());
				}
				syncCart();
			} else {
				refreshView();
			}
		}

	}

	/**
	 * Loads shipping-fee data in the background and caches it through CartInfo.savePostInfo only
	 * when the status is "ok". Null or failed results are ignored without a message.
	 */
	private class CartInfoLoader extends AsyncTask<String, Void, CartInfo> {

		@Override
		protected CartInfo doInBackground(String... params) {
			return fetchCartInfo(params);
		}

		@Override
		protected void onPostExecute(CartInfo result) {
			handleCartInfo(result);
		}

		protected CartInfo fetchCartInfo(String... params) {
			CartInfoService service = ServiceFactory.getInstance().getService(
					CartInfoService.class);
			return service.getCartInfo();
		}

		protected void handleCartInfo(CartInfo result) {
			super.onPostExecute(result);
			if (result != null && "ok".equals(result.getStatus()) != false) {
				CartInfo.savePostInfo(result.getPost(), result.getPostLimit());
			}
		}

	}

	// 同步(检查库存)购物车
	class SyncCartTask extends AsyncTask<Void, Void, ArrayList<CartStockInfo>> {
		/**
		 * Holds comma-terminated ids of zero-stock items. A new task is created on each sync, so
		 * this starts empty every time.
		 */
		private StringBuffer errorInstruction = new StringBuffer();
		/**
		 * Holds cartItems entries whose count was lowered to the available stock. These are passed
		 * on as the update list.
		 */
		private ArrayList<CartItem> changedItems = new ArrayList<>();

		@Override
		protected ArrayList<CartStockInfo> doInBackground(Void... params) {
			return requestSync(params);
		}

		@Override
		protected void onPostExecute(ArrayList<CartStockInfo> result) {
			applySync(result);
		}

		protected ArrayList<CartStockInfo> requestSync(Void... params) {

			// Sends the current cartItems to the repository, which returns stock records that are
			// matched by medicine id.
			return cartRepository.checkStock(cartItems);
		}

		/**
		 * For each cart item, finds the stock record with the same medicine id. Zero stock removes
		 * the item from both lists. Stock below the count lowers the count in both lists to the
		 * stock. Example: count 5 with stock 3 becomes 3 and the item is queued for update.
		 */
		protected void applySync(ArrayList<CartStockInfo> result) {
			if (result != null && result.size() > 0) {
				// 将改变的库存操作删除和改变库存
				for (int i = 0; i < cartItems.size(); i++) {
					for (CartStockInfo cartStockInfo : result) {
						if (cartItems.get(i).getMedicineId() == cartStockInfo.getMedicineId()) {
							if (cartStockInfo.getStock() == 0) {
								errorInstruction.append(cartItems.get(i)
										.getCartId()).append(",");
								// A zero-stock item is removed from both lists at index i, so the
								// two lists must stay the same length and order; i is stepped
								// back so the element that slides into index i is checked next.
								cartItems.remove(i);
								selectedItems.remove(i);
								i--;
								break;
							} else if (cartStockInfo.getStock() != 0 && cartStockInfo
									.getStock() < cartItems.get(i)
									.getCount()) {
								cartItems.get(i).setCount(
										cartStockInfo.getStock());
								selectedItems
										.get(i).setCount(
												cartStockInfo.getStock());
								changedItems.add(cartItems.get(i));
							}

						}
					}

				}

				// With nothing removed and nothing capped the screen just redraws. Otherwise the
				// trailing comma is dropped, so "12,15," becomes "12,15", and removeItems chooses
				// the server calls.
				if (errorInstruction.length() == 0 && changedItems.size() == 0) {
					refreshView();
				} else {
					String finalPromptString = "";
					if (errorInstruction.length() > 0) {
						finalPromptString = errorInstruction.deleteCharAt(
								errorInstruction.length() - 1).toString();
					}
					removeItems(finalPromptString, changedItems);
				}

			} else {
				refreshView();
			}
		}

	}

	// 更新当前修改的商品数量与库存
	class UpdateCartTask extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * Shadows the activity's selectedItems. It must be non-empty, because handleUpdate reads
		 * element 0. Both callers only start this task with a non-empty list.
		 */
		ArrayList<CartItem> selectedItems;

		@Override
		protected JSONObject doInBackground(Void... params) {
			return sendUpdate(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			handleUpdate(result);
		}

		public UpdateCartTask(ArrayList<CartItem> selectedItems) {
			this.selectedItems = selectedItems;
		}

		protected JSONObject sendUpdate(Void... params) {

			return cartRepository.updateItems(selectedItems);
		}

		protected void handleUpdate(JSONObject result) {
			if (result != null) {
				// On "ok", only the first item's count is copied onto every edit-list item with
				// the same medicine id, and then the screen redraws. A null result does nothing
				// and shows no toast.
				if ("ok".equals(JsonUtils.getString(result, "status", null))) {
					// success
					for (CartItem item : CartListActivity.this.selectedItems) {
						if (item.getMedicineId() == selectedItems
								.get(0).getMedicineId()) {
							item.setCount(selectedItems
									.get(0).getCount());
						}
					}
					refreshView();
				} else {
					Toast.makeText(CartListActivity.this,
							"修改库存不足药品数量发生错误", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	// 删除多条记录(同时也改变库存)
	class DeleteItemsTask extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * Comma-separated cart ids to delete. The list holds the items whose counts are updated
		 * once the delete succeeds.
		 */
		private String id;
		private ArrayList<CartItem> list;

		@Override
		protected JSONObject doInBackground(Void... params) {
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			handleDelete(result);
		}

		public DeleteItemsTask(String id, ArrayList<CartItem> list) {
			this.id = id;
			this.list = list;
		}

		protected JSONObject requestDelete(Void... params) {

			return cartRepository.deleteItems(id);
		}

		protected void handleDelete(JSONObject result) {
			if (result != null) {
				// The update is chained only after a successful delete, so the two server calls
				// happen in that order and a failed delete skips the update.
				if ("ok".equals(JsonUtils.getString(result, "status", null))) {
					// 删除并更新

					new UpdateCartTask(list).execute();
				} else {
					Toast.makeText(CartListActivity.this, "删除并更新错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	// 清除购物车中无库存的商品
	class ClearCartTask extends AsyncTask<Void, Void, JSONObject> {
		/**
		 * Comma-separated cart ids of zero-stock items. The local lists had these removed already
		 * in SyncCartTask.
		 */
		private String name;

		@Override
		protected JSONObject doInBackground(Void... params) {
			return requestClear(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			handleClear(result);
		}

		public ClearCartTask(String name) {
			this.name = name;
		}

		protected JSONObject requestClear(Void... params) {

			return cartRepository.deleteItems(name);
		}

		protected void handleClear(JSONObject result) {
			if (result != null) {
				// On success the screen leaves edit mode, the right button's label is reset, and
				// the list redraws from the already reduced cartItems.
				if ("ok".equals(JsonUtils.getString(result, "status", null))) {
					// 清除成功
					edit = false;
					editText = "编辑";
					mActionbar.setName(editText);
					refreshView();
				} else {
					Toast.makeText(CartListActivity.this, "清除购物车中无库存药品发生错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@Override
	public void bindItemRow(TextView plus, TextView sum, int position) {
		// Indexes cartItems by the adapter's position, which relies on the two lists staying
		// aligned.
		bindRowButtons(plus, sum, cartItems.get(position));
	}

	@Override
	public void bindCountLayouts(LinearLayout sumlayout, LinearLayout dislayout, final int position,
			Double groupMoney) {
		bindCountClicks(sumlayout, dislayout, position, groupMoney);

	}

	@Override
	public void bindLayoutClick(LinearLayout layout, int position) {
		bindRowLayout(layout, cartItems.get(position));

	}

	private void bindRowLayout(LinearLayout layout, CartItem cartInfo) {
		layout.setOnClickListener(new RowClickListener(this,cartInfo));

	}

	/**
	 * Only the last listener set on the minus view takes effect. At count 1 with the label "编辑" it
	 * gets MinusClickListener; at count 1 with any other label it keeps ItemMinusListener; above 1
	 * it gets DecreaseClickListener. At count 1 the minus button is also drawn with the disabled
	 * background.
	 */
	private void bindRowButtons(TextView plus, TextView sum, CartItem cartItem) {
		int number = cartItem.getCount();
		// 添加商品
		plus.setOnClickListener(new ItemClickListener(this,cartItem));
		// 删减商品
		sum.setOnClickListener(new ItemMinusListener(this,cartItem));
		if (number == 1) {
			if (editText.equals("编辑")) {
				sum.setOnClickListener(new MinusClickListener(this));
			}
			sum.setBackgroundResource(R.drawable.minus_dis_selected);
		} else {
			sum.setOnClickListener(new DecreaseClickListener(this,cartItem));
			sum.setBackgroundResource(R.drawable.btn_minus_selector);
		}

	}

	/**
	 * Both listeners get the activity and the row position. groupMoney is accepted here but not
	 * passed on.
	 */
	private void bindCountClicks(LinearLayout sumlayout, LinearLayout dislayout, final int position, Double groupMoney) {
		sumlayout.setOnClickListener(new CountIncreaseListener(this,position));
		dislayout.setOnClickListener(new CountDecreaseListener(this,position));

	}

	/**
	 * Rounds to two decimals by formatting and parsing, e.g. 37.499 becomes 37.5. The text goes
	 * through Locale.US, so the decimal point is the "." that parseDouble expects.
	 */
	private double roundPrice(double sumMoney) {
		String str = String.format(Locale.US, "%.2f", sumMoney);
		return Double.parseDouble(str);
	}

	/**
	 * Reuses one Toast, so a rapid series of messages replaces the text in place instead of
	 * queueing several toasts.
	 */
	public void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Checks the server stock of the first item's medicine after a count change. The item list it
	 * holds shadows the activity field, must be non-empty, and only element 0 is checked.
	 */
	class StockCheckTask extends AsyncTask<String, Void, JSONObject> {
		private ArrayList<CartItem> selectedItems;

		@Override
		protected JSONObject doInBackground(String... params) {
			return fetchStock(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			handleStock(result);
		}

		public StockCheckTask(ArrayList<CartItem> selectedItems) {
			this.selectedItems = selectedItems;
		}

		protected JSONObject fetchStock(String... params) {

			MedicineDetailApi service = ServiceFactory.getInstance().getService(
					MedicineDetailApi.class);
			return service.getMedicineStock(selectedItems.get(0).getMedicineId());
		}

		protected void handleStock(JSONObject result) {
			super.onPostExecute(result);
			// The status is read with a null default and compared from the literal, so a
			// response without "status" is not "ok".
			if (result != null && "ok".equals(JsonUtils.getString(result,
					"status", null))) {
				// A missing "stock" field reads as -1, so any count exceeds it and the count is
				// lowered. Example: count 4 with stock 3 makes the count 3, followed by a redraw
				// and a "库存不足" toast.
				int stockPrice = JsonUtils.getInt(result,
						"stock", -1);
				if (stockPrice < selectedItems.get(0).getCount()) {
					selectedItems.get(0).setCount(
							selectedItems.get(0).getCount() - 1);
					refreshView();
					showToast("库存不足");
				} else {
					// 更新
					new UpdateCartTask(selectedItems).execute();
					// The new count is copied at once onto every edit-list item with the same
					// medicine id. UpdateCartTask copies it again when its result arrives.
					for (CartItem item : CartListActivity.this.selectedItems) {
						if (item.getMedicineId() == selectedItems
								.get(0).getMedicineId()) {
							item.setCount(selectedItems.get(0).getCount());
						}
					}
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back press, returns RESULT_OK with the launching Intent before finishing. The event
		// is still passed to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told the page has started on resume. It is told the page has
		// ended in onPause, so the two always pair up.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CartListActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CartListActivity");
	}
}
