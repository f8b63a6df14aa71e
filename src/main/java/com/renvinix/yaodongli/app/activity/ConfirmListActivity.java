/*
 * Builds and submits an order from the shopping cart. The cart is read from the CartStore service
 * and split into normal items and special items, meaning restricted items or items with OTC type 3
 * or 4. The default shipping address is loaded in the background, and the price is requested from
 * the server. Server replies arrive in onJsonResult: requestType 2 fills the price fields and
 * requestType 1 handles the outcome of submitting. Child screens for address, coupon, special-item
 * photos and delivery time report back through onActivityResult, which updates fields and usually
 * requests the price again. GlobalParams.currentCoupon is shared global state that this screen
 * reads, replaces, persists and resets.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.address.OrderResponseListener;
import com.renvinix.yaodongli.app.adapter.OrderConfirmAdapter;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.DateUtil;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.address.LoadSummaryTask;
import com.renvinix.yaodongli.app.task.order2.SendRequestTask;
import com.renvinix.yaodongli.app.task.order2.StringRequestTask;
import com.renvinix.yaodongli.app.task.order2.UploadImagesTask;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.ImageViewItem;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.OrderRequest;
import com.renvinix.yaodongli.framework.entity.OrderSubmission;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for its own views and as the callback for the address
 * and JSON tasks it starts, so every result lands back on this activity.
 */
public class ConfirmListActivity extends Activity implements View.OnClickListener,
		OrderResponseListener, JsonResultCallback {
	/**
	 * Set from the address's location in fillAddress; buildOrderForm forwards it only when
	 * isCoordinate accepts it.
	 */
	private String coordinate; //收货坐标

	private YDLActionbar actionBar;
	private RelativeLayout commitLayout;
	private LinearLayout couponLayout;
	private LinearLayout addressLayout;
	private LinearLayout noAddressLayout;
	private LinearLayout loadingLayout;
	private LinearLayout timeLayout;
	private LinearLayout couponHintLayout;
	private TextView buyerNameView;
	private TextView hopeTimeView;
	private TextView buyerPhoneView;
	private TextView payAmountView;
	private TextView couponPriceView;
	private TextView realPaymentView;
	private TextView otcPhotoView;
	private TextView freightNameView;
	private TextView freightNumberView;
	private TextView addressView;
	private TextView couponHintView;
	private Button confirmButton;
	private Button confirmEnableButton;

	private ScrollView scrollView;

	private IncludeListView itemListView;
	private OrderConfirmAdapter cartAdapter;
	private SharedPreferences couponPrefs;
	private View lineView;
	EditText remarksEdit;
	/**
	 * Set to true in classifyCartItems for an item whose specialId is 1; together with
	 * hasPrescriptionDrug it picks the hint text on otcPhotoView.
	 */
	private boolean hasRestrictedDrug;
	private boolean hasPrescriptionDrug;
	/**
	 * Starts true in initViews and is recomputed after the special-item photo screen; when false,
	 * buildOrderForm and joinItemIds use normalItems instead of cartItems.
	 */
	private boolean allItemsSelected;
	/**
	 * Id of the address shown on screen, passed to the address list and to UploadImagesTask; it
	 * stays 0 until fillAddress runs.
	 */
	private int addressId;
	/**
	 * cartItems and allCartItems hold the same list reference after loadCartItems, so removing
	 * from one also changes the other.
	 */
	private ArrayList cartItems;
	private ArrayList allCartItems;
	private ArrayList normalItems;
	private ArrayList specialItems;
	/**
	 * cartIdList and quantityList are parallel lists, one entry per item, that get joined into the
	 * cartIds and cartQuantities strings.
	 */
	private ArrayList cartIdList;
	private ArrayList quantityList;
	private CartStore cartRepository;
	/**
	 * Photos returned by the special-item screen; they are handed to UploadImagesTask when the
	 * order is confirmed.
	 */
	private ArrayList prescriptionBitmaps;
	int couponId;
	String cartIds;
	String cartQuantities;
	/**
	 * Delivery time chosen on the time screen; buildOrderForm uses it unless it is null, empty or
	 * the text "null".
	 */
	private String setTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_list);
		MobclickAgent.updateOnlineConfig(this);
		// Registers the activity in the application's list; onDestroy removes it again.
		YDLApplication.getInstance().addActivity(this);
		// initViews must run first because bindListeners attaches to the views it looks up.
		initViews();
		bindListeners();
	}

	private void initViews()
	{
		// initViews is called again after coupon results, failed submissions and request 98654,
		// and each call starts with fresh empty lists, which is why onActivityResult saves
		// prescriptionBitmaps around that call.
		prescriptionBitmaps = new ArrayList();
		cartIdList = new ArrayList();
		specialItems = new ArrayList();
		normalItems = new ArrayList();
		cartItems = new ArrayList();
		quantityList = new ArrayList();
		// Runs before classifyCartItems, which reads the cart list this fills.
		loadCartItems();
		scrollView = (ScrollView) this.findViewById(R.id.sv_confirm);
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle(R.string.order);
		actionBar.showBackButton(new ConfirmListDoneClickListener(ConfirmListActivity.this));
		couponHintView = (TextView) findViewById(R.id.tv_coupon_hint);
		hopeTimeView = (TextView) findViewById(R.id.tv_hope_time);
		commitLayout = (RelativeLayout) findViewById(R.id.rl_commit_order);
		confirmEnableButton = (Button) findViewById(R.id.btn_confirm_order_enable);
		confirmButton = (Button) findViewById(R.id.btn_confirm_order);
		buyerNameView = (TextView) findViewById(R.id.tv_confirm_buyer_name);
		buyerPhoneView = (TextView) findViewById(R.id.tv_confirm_buyer_phone);
		payAmountView = (TextView) findViewById(R.id.tv_confirm_pay_amount);
		couponPriceView = (TextView) findViewById(R.id.tv_confirm_coupon_price);
		realPaymentView = (TextView) findViewById(R.id.tv_real_payment);
		otcPhotoView = (TextView) findViewById(R.id.tv_otc_photo);
		freightNameView = (TextView) findViewById(R.id.tv_freight_name);
		freightNumberView = (TextView) findViewById(R.id.tv_freight_number);
		addressView = (TextView) findViewById(R.id.tv_receiving_address);
		couponLayout = (LinearLayout) findViewById(R.id.ll_confirm_coupon);
		couponHintLayout = (LinearLayout) findViewById(R.id.ll_show_coupon_hint);
		timeLayout = (LinearLayout) findViewById(R.id.ll_set_time);
		remarksEdit = (EditText) findViewById(R.id.et_remarks);
		// The cursor stays hidden until the remark field is tapped.
		remarksEdit.setCursorVisible(false);
		lineView = (View) findViewById(R.id.confirm_view_line);
		allItemsSelected = true;
		itemListView = (IncludeListView) findViewById(R.id.ilv_confirm);
		itemListView.setEnabled(false);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_confirm_order_loading);
		addressLayout = (LinearLayout) findViewById(R.id.ll_confirm_address);
		noAddressLayout = (LinearLayout) findViewById(R.id.ll_confirm_no_address);
		// The "coupon" preference decides whether the coupon row is shown at all; mode 0 is
		// private mode.
		couponPrefs = this.getSharedPreferences("coupon", 0);
		if (!couponPrefs.getBoolean("coupon", false))
		{
			// With coupons off, the row and its divider are hidden, and the global coupon is
			// replaced by the -1 placeholder so that buildOrderForm sends type -1.
			couponLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			resetCoupon();
		} else if (couponPrefs.getBoolean("coupon", false))
		{
			if (GlobalParams.currentCoupon == null
					|| GlobalParams.currentCoupon.getCouponId() == null)
			{
				// A missing coupon or coupon id is replaced by the placeholder; a coupon that has
				// an id but no specialId gets "-1", so later reads find a value.
				resetCoupon();
			} else if (GlobalParams.currentCoupon.getSpecialId() == null)
			{
				GlobalParams.currentCoupon.setSpecialId("-1");
			}
		}
		// The adapter must exist before classifyCartItems fills it.
		cartAdapter = new OrderConfirmAdapter(this);
		itemListView.setAdapter(cartAdapter);
		// Loads in the background; the address is shown when onAddressSelected is called.
		loadAddress();
		classifyCartItems();
	}

	private void bindListeners()
	{
		confirmButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		noAddressLayout.setOnClickListener(this);
		otcPhotoView.setOnClickListener(this);
		scrollView.setOnTouchListener(new ConfirmListTouchListener(
				ConfirmListActivity.this));
		couponLayout.setOnClickListener(new SelectCouponClickListener(
				ConfirmListActivity.this));
		remarksEdit.setOnClickListener(new ShowCursorClickListener(
				ConfirmListActivity.this));
		timeLayout.setOnClickListener(new ConsigneeTimeClickListener(
				ConfirmListActivity.this));
	}

	private void loadAddress()
	{
		new LoadSummaryTask(this).execute();
	}

	@Override
	public void onAddressSelected(ShippingAddress address)
	{
		// A null address opens SubmitAddressActivity with empty fields and id -1 to create one;
		// its result comes back as request code 78976.
		if (address != null)
		{
			// 用户有地址
			fillAddress(address);
		} else
		{
			// 用户无地址
			noAddressLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
			Intent intent = new Intent(this, SubmitAddressActivity.class);
			intent.putExtra("name", "");
			intent.putExtra("phone", "");
			intent.putExtra("address", "");
			intent.putExtra("community", "");
			intent.putExtra("id", -1);
			intent.putExtra("regionName", "");
			intent.setFlags(64);

			this.startActivityForResult(intent, 78976);
		}
	}

	private void fillAddress(ShippingAddress address)
	{
		if (address != null)
		{
			addressLayout.setVisibility(View.VISIBLE);
			noAddressLayout.setVisibility(View.GONE);
			coordinate = address.getLocation();
			addressId = address.getId();
			String consignee = address.getConsignee();
			String phone = address.getPhone();
			String city = address.getCity();
			String community = address.getCommunity();
			String address_detail = address.getAddress();

			// The server can send the literal text "null", which is never displayed.
			if (!"null".equals(consignee))
			{
				buyerNameView.setText(consignee);
			}
			if (!"null".equals(phone))
			{
				buyerPhoneView.setText(phone);
			}
			// Only the city is followed by a space, and the community and the detail are joined
			// with no separator: city "A", community "B", detail "C" gives "A BC", and a city of
			// "null" gives "BC".
			StringBuffer buffer = new StringBuffer();
			if (city != null && !"null".equals(city) && !("").equals(city))
			{
				buffer.append(city + " ");
			}
			if (community != null && !"null".equals(community)
					&& !("").equals(community))
			{
				buffer.append(community);
			}
			if (address_detail != null && !"null".equals(address_detail)
					&& !("").equals(address_detail))
			{
				buffer.append(address_detail);
			}
			// onClick treats empty text here as "no address set" and blocks submission.
			addressView.setText(buffer);
		}
	}

	private void loadCartItems()
	{
		// 加载购物车数据
		cartRepository = (CartStore) ServiceFactory.getInstance().getService(
				CartStore.class);
		cartItems = cartRepository.getItems();
		allCartItems = cartItems;
	}

	private void classifyCartItems()
	{
		try
		{
			// 拆单逻辑
			for (CartItem item : new ArrayList<CartItem>((ArrayList<CartItem>) allCartItems))
			{
				if (item.getQuantity() == 0)
				{
					cartItems.remove(item);
					continue;
				}

				cartIdList.add(item.getMedicineId());
				quantityList.add(item.getQuantity());
				// A restricted item skips the OTC check below, so an item that is both restricted
				// and prescription sets only hasRestrictedDrug.
				if (item.getSpecialId() == 1)
				{ // 含有限定品
					specialItems.add(item);
					hasRestrictedDrug = true;
					continue;
				}

				if (item.getOtcType() == 3 || item.getOtcType() == 4)
				{
					// 含有OTC药和处方药
					specialItems.add(item);
					hasPrescriptionDrug = true;
				} else
				{
					normalItems.add(item);
				}
			}

		} catch (Exception e)
		{
			// finish only schedules the close, so the joins, the adapter update and the price
			// request below still run after an exception.
			setResult(Activity.RESULT_OK, getIntent());
			finish();

		}
		// Joins with commas: ids 12 and 7 become "12,7".
		cartIds = TextUtils.join(",", cartIdList);
		cartQuantities = TextUtils.join(",", quantityList);

		cartAdapter.setItems(cartItems);
		cartAdapter.notifyDataSetChanged();

		// The photo row appears only when there are special items, and its text depends on which
		// of the two flags are set.
		if (specialItems.size() < 1)
		{
			otcPhotoView.setVisibility(View.GONE);
		} else
		{
			otcPhotoView.setVisibility(View.VISIBLE);
			if (hasRestrictedDrug && hasPrescriptionDrug)
			{
				otcPhotoView
						.setText("购买处方药和麻黄碱类药品,"
								+ "需要上传处方与身份证\n点击查看特殊药品列表,上传照片");
			} else if (hasPrescriptionDrug)
			{
				otcPhotoView.setTextSize(14);
				otcPhotoView.setText("购买处方药，需要上传处方\n点击查看特殊药品列表,上传照片");
			} else if (hasRestrictedDrug)
			{
				otcPhotoView.setTextSize(14);
				otcPhotoView.setText("购买麻黄碱类药品，需要上传身份证\n点击查看特殊药品列表,上传照片");
			}
		}

		loadOrderPrice();
	}

	private void loadOrderPrice()
	{
		// The loading view stays up until the requestType 2 reply hides it in onJsonResult.
		loadingLayout.setVisibility(View.VISIBLE);

		// buildOrderForm returns null for an empty cart, and that null is passed to the task as
		// is.
		OrderSubmission orderSubmission = buildOrderForm();
		new SendRequestTask(orderSubmission, this).execute(new String[0]);
	}

	/**
	 * 重置优惠券信息
	 */
	private void resetCoupon()
	{
		// Placeholder coupon: price "0.0", threshold "0", id and specialId "-1", type "null". It
		// is persisted through saveToPreferences.
		GlobalParams.currentCoupon = new Coupon();
		GlobalParams.currentCoupon.setPrice("0.0");
		GlobalParams.currentCoupon.setUseThreshold("0");
		GlobalParams.currentCoupon.setCouponId("-1");
		GlobalParams.currentCoupon.setSpecialId("-1");
		GlobalParams.currentCoupon.setType("null");
		GlobalParams.currentCoupon.saveToPreferences();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Both address rows open the address list with the current addressId, and the result comes
		// back as request code 10.
		case R.id.ll_confirm_address:
		case R.id.ll_confirm_no_address:
			if (NetworkUtils.isNetworkAvailable())
			{
				Intent intent = new Intent(ConfirmListActivity.this,
						ShoppingAddressActivity.class);
				intent.putExtra("addressId", addressId);
				this.startActivityForResult(intent, 10);
			} else
			{
				Toast.makeText(this, R.string.network_disconnect,
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tv_otc_photo:
			// Sends the special items to OTCActivity for photos; the reply is handled as request
			// code 59.
			Intent intent = new Intent(ConfirmListActivity.this,
					OTCActivity.class);
			intent.putParcelableArrayListExtra("specialMedicine", specialItems);
			intent.putExtra("isShowView", true);
			startActivityForResult(intent, 59);
			break;
		case R.id.btn_confirm_order:
			// Empty address text means fillAddress has not shown an address yet.
			if (addressView.getText().toString() == null
					|| addressView.getText().toString().equals(""))
			{
				Toast.makeText(this, R.string.please_set_address,
						Toast.LENGTH_SHORT).show();
				break;
			} else
			{
				if (NetworkUtils.isNetworkAvailable())
				{
					OrderSubmission orderForm = buildOrderForm();
					// Uploads the collected photos together with the order; the server's answer
					// arrives as requestType 1 in onJsonResult.
					new UploadImagesTask(orderForm, this, prescriptionBitmaps,
							this.addressId).execute();
					// The submit button is hidden until onJsonResult restores it, so the order is
					// not sent twice while the upload runs.
					confirmButton.setVisibility(View.GONE);
					confirmEnableButton.setVisibility(View.VISIBLE);
				} else
				{
					Toast.makeText(this, R.string.network_disconnect,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 with no data reloads the default address; otherwise the returned address is
		// shown directly.
		if (requestCode == 10 && resultCode == RESULT_OK)
		{
			if (data == null)
			{
				loadAddress();
			} else
			{
				ShippingAddress address = (ShippingAddress) data
						.getSerializableExtra("shoppingAddress");
				fillAddress(address);
			}
		} else if (requestCode == 45 && resultCode == RESULT_OK
				&& data != null)
		{
			// Request 45 is the coupon screen. A price other than "0.0" switches from the hint
			// text to the coupon amount row.
			Bundle couponResult = data.getExtras();
			String couponPrice = couponResult.getString("couponPrice");
			couponId = couponResult.getInt("couponId");
			String type = couponResult.getString("type");
			int specialId = couponResult.getInt("specialId");
			if (!couponPrice.equals("0.0"))
			{
				couponHintView.setVisibility(View.GONE);
				couponHintLayout.setVisibility(View.VISIBLE);

			}
			applyCoupon(couponPrice, couponId, specialId, type);
			// When all items are included, the whole screen is rebuilt and priced again; the
			// photos are saved first and put back, because initViews replaces the photo list.
			if (allItemsSelected)
			{
				ArrayList uploadedBitmaps = prescriptionBitmaps;
				initViews();
				prescriptionBitmaps = uploadedBitmaps;
			} else
			{
				loadOrderPrice();
			}

		} else if (requestCode == 78976 && data != null)
		{
			if (resultCode == RESULT_OK)
			{
				loadAddress();
			} else
			{
				String address = LocationManager.getInstance(
						YDLApplication.appContext).getLocationName();
				new CustomDialog.Builder(this).setTitle("请新建收货地址")
						.setMessage("您当前的地址是\n" + address)
						.setPositiveButton("选择地址", new ShoppingAddressDialogListener(this))
						.setCancelable(true).create("gps").show();
			}
		} else if (requestCode == 59 && resultCode == RESULT_OK && data != null)
		{
			// Request 59 returns the photos, which are appended to prescriptionBitmaps, and the
			// special items the user confirmed.
			Bundle photosResult = data.getExtras();
			ArrayList<ImageViewItem> prescriptions = photosResult
					.getParcelableArrayList("bitmap");
			if (prescriptions != null && prescriptions.size() > 0)
			{
				int size = prescriptions.size();
				for (int i = 0; i < size; i++)
				{
					Bitmap bm = prescriptions.get(i).getBitmap();
					prescriptionBitmaps.add(bm);
				}
			}
			ArrayList<CartItem> confirmCartItems = photosResult
					.getParcelableArrayList("cartItem");
			normalItems.removeAll(specialItems);
			// When the confirmed count differs from the special-item count, the list and the id
			// lists are cleared so they are rebuilt from normalItems below.
			if (confirmCartItems.size() != specialItems.size())
			{
				cartAdapter.clear();
				cartIdList.clear();
				quantityList.clear();
			}

			// Re-reads the cart so cartItems reflects the store before the counts are compared.
			loadCartItems();
			// 是否加载全部购物车,如果是,则根据去重后购物车的大小判断分单是否提交完毕

			allItemsSelected = cartItems.size() == normalItems.size()
					+ confirmCartItems.size();

			// With fewer confirmed items than cart items, the confirmed items join normalItems,
			// the list shows only normalItems, and their ids and quantities are appended and
			// joined again.
			if (confirmCartItems != null
					&& confirmCartItems.size() < cartItems.size())
			{
				if (confirmCartItems.size() != 0)
				{
					normalItems.addAll(confirmCartItems);
				} else
				{
					otcPhotoView.setVisibility(View.GONE);
				}
				cartAdapter.setItems(normalItems);
				cartAdapter.notifyDataSetChanged();
				int size = normalItems.size();
				for (int i = 0; i < size; i++)
				{
					cartIdList.add(((CartItem) normalItems.get(i)).getMedicineId());
					quantityList.add(((CartItem) normalItems.get(i)).getQuantity());
				}
				cartIds = TextUtils.join(",", cartIdList);
				cartQuantities = TextUtils.join(",", quantityList);

			}
			// From here on, the confirmed items count as the special items.
			specialItems = confirmCartItems;
			// With nothing left to order the screen closes; otherwise the price is requested again
			// for the remaining items.
			if (cartIdList.size() == 0 && normalItems.size() == 0)
			{
				this.finish();
			} else
			{
				loadOrderPrice();
			}

		}else if(requestCode == 98654 && resultCode == RESULT_OK && data != null){
			initViews();
		} else if (requestCode == 533637 && resultCode == RESULT_OK
				&& data != null)
		{
			// Request 533637 is the time screen: "time" is the display text and "setTime" is the
			// value sent with the order.
			Bundle timeResult = data.getExtras();
			String time = timeResult.getString("time");
			setTime = timeResult.getString("setTime");
			hopeTimeView.setText(time);
			loadOrderPrice();
		}
	}

	private void applyCoupon(String couponPrice, int couponId, int specialId,
			String type)
	{
		// Updates the shown coupon amount and the persisted global coupon, which buildOrderForm
		// reads.
		couponPriceView.setText(couponPrice);
		GlobalParams.currentCoupon.setPrice(couponPrice);
		GlobalParams.currentCoupon.setCouponId(couponId + "");
		GlobalParams.currentCoupon.setSpecialId(specialId + "");
		GlobalParams.currentCoupon.setType(type);
		GlobalParams.currentCoupon.saveToPreferences();
	}

	/**
	 * Builds a comma list of item ids from the given items: ids 3 and 8 give "3,8," and then the
	 * trailing comma is cut to "3,8". An empty list returns null.
	 */
	private String joinItemIds(ArrayList cartItems)
	{
		StringBuilder buffer = new StringBuilder();
		for (CartItem item : (ArrayList<CartItem>) cartItems)
		{
			buffer.append(item.getItemId()).append(",");
		}
		if (buffer.length() > 0)
		{
			return buffer.deleteCharAt(buffer.length() - 1).toString();
		}
		return null;
	}

	private OrderSubmission buildOrderForm()
	{
		// Returns null for a null or empty cart; callers pass that result on unchecked.
		if (cartItems == null || cartItems.isEmpty())
		{
			return null;
		}
		int[] cartIds = null;
		int[] quantities = null;
		OrderRequest orderForm = new OrderRequest();
		// Takes the medicine ids and quantities from the whole cart or only from normalItems,
		// depending on allItemsSelected; the two arrays stay index-aligned.
		if (allItemsSelected)
		{
			cartIds = new int[cartItems.size()];
			quantities = new int[cartItems.size()];
			for (int i = 0; i < cartItems.size(); i++)
			{
				CartItem cartItem = (CartItem) cartItems.get(i);
				cartIds[i] = cartItem.getMedicineId();
				quantities[i] = cartItem.getQuantity();
			}
		} else
		{
			cartIds = new int[normalItems.size()];
			quantities = new int[normalItems.size()];
			for (int i = 0; i < normalItems.size(); i++)
			{
				CartItem cartItem = (CartItem) normalItems.get(i);
				cartIds[i] = cartItem.getMedicineId();
				quantities[i] = cartItem.getQuantity();
			}
		}

		orderForm.setMedicineIds(cartIds);
		orderForm.setQuantities(quantities);
		orderForm.setRemark(remarksEdit.getText().toString());

		// Without a chosen time, the current time from DateUtil is sent.
		if(setTime != null && !setTime.equals("") && !setTime.equals("null")){
			orderForm.setDeliveryTime(setTime);
		}else{
			orderForm.setDeliveryTime(DateUtil.getCurrentTime());
		}

		orderForm.setAddress(addressView.getText().toString());
		orderForm.setPhone(buyerPhoneView.getText().toString());
		orderForm.setConsignee(buyerNameView.getText().toString());
		// With no coordinate, no location is set; a coordinate that fails isCoordinate is sent as
		// an empty string.
		if (this.coordinate != null)
		{
			if (isCoordinate(this.coordinate))
			{
				orderForm.setLocation(this.coordinate);
			}else{
				orderForm.setLocation("");
			}
		}
		OrderSubmission orderSubmission = new OrderSubmission();
		if (GlobalParams.currentCoupon != null
				&& GlobalParams.currentCoupon.getCouponId() != null)
		{
			// The coupon id string is parsed as an int; the placeholder "-1" gives type -1, and
			// text that is not numeric would throw NumberFormatException.
			int couponIdValue = Integer.valueOf(
					GlobalParams.currentCoupon.getCouponId()).intValue();
			orderSubmission.setType(couponIdValue);
		}else{
			orderSubmission.setType(-1);
		}

		orderSubmission.setRequest(orderForm);

		return orderSubmission;
	}

	public boolean isCoordinate(String coordinate)
	{
		// The whole string must be two decimals joined by a comma, each with 1 to 3 digits before
		// the point: "116.40,39.90" matches, while "116,39", "-74.0,40.7" or text with spaces do
		// not.
		Pattern p = Pattern.compile("\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+");
		Matcher m = p.matcher(coordinate);
		return m.matches();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The page start here is paired with the page end in onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ConfirmListActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ConfirmListActivity");
		StatService.onPause(this);
	}

	/**
	 * 直接返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key closes the screen with RESULT_OK and the original intent; the key is
			// then still passed on to super.
			setResult(Activity.RESULT_OK, getIntent());
			finish();// back button
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onJsonResult(JSONObject jsonResult, int requestType)
	{
		Double totalCost, couponValue, deliveryCost, realCost;
		String deliveryCostName;
		boolean hasCoupon;
		// requestType 1 is the submission outcome. A missing or unreadable status leaves status
		// null, which falls through to the failure branch.
		if (requestType == 1)
		{
			String status = null;
			if (jsonResult != null)
			{
				try
				{
					status = jsonResult.getString("status");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				if ("ok".equals(status))
				{
					Intent intent = new Intent(ConfirmListActivity.this,
							DetailOrderActivity.class);
					intent.setFlags(1234987);
					// Opens the order detail with the returned id (default -1) and pharmacy name.
					intent.putExtra("id",
							JsonUtil.getInt(jsonResult, "id", -1));
					intent.putExtra(
							"shopName",
							JsonUtil.getString(jsonResult, "pharmacyName",
									(String) null));
					intent.putExtra("from", "confirm_order");
					// 各个activity是否进行初始化操作
					AppFlags.resetFlagA = false;
					AppFlags.resetFlagB = false;
					AppFlags.resetFlagC = false;
					AppFlags.resetFlagD = false;
					String joinCartIds;
					// Sends the item ids of exactly the items just ordered, then clears the whole
					// local cart store.
					if (allItemsSelected)
					{
						joinCartIds = joinItemIds(cartItems);
					} else
					{
						joinCartIds = joinItemIds(normalItems);
					}
					new StringRequestTask(joinCartIds).execute();
					cartRepository.clear();
					startActivity(intent);
					confirmEnableButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
					// 优惠券置零处理
					if (GlobalParams.currentCoupon != null
							&& GlobalParams.currentCoupon.getCouponId() != null)
					{
						GlobalParams.currentCoupon.setPrice("0.0");
						GlobalParams.currentCoupon.setUseThreshold("0");
						GlobalParams.currentCoupon.setCouponId("-1");
						GlobalParams.currentCoupon.setSpecialId("-1");
						GlobalParams.currentCoupon.setType("null");
						GlobalParams.currentCoupon.saveToPreferences();
					}
					finish();
				} else
				{
					// On a failed status, the server message is shown, the screen and listeners
					// are rebuilt, and the submit button comes back.
					Toast.makeText(
							this,
							JsonUtil.getString(jsonResult, "message",
									(String) null), Toast.LENGTH_SHORT).show();
					initViews();
					bindListeners();
					confirmEnableButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);

				}
			} else
			{
				// A null reply restores the submit button so the user can retry.
				Toast.makeText(this, R.string.network_disconnect,
						Toast.LENGTH_SHORT).show();
				confirmEnableButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
			}

		} else if (requestType == 2)
		{
			// requestType 2 is the price reply; the content is shown and the loading view hidden
			// whatever the outcome.
			this.scrollView.setVisibility(View.VISIBLE);
			this.commitLayout.setVisibility(View.VISIBLE);
			this.loadingLayout.setVisibility(View.GONE);
			if (jsonResult == null)
			{
				Toast.makeText(ConfirmListActivity.this,
						R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			} else
			{
				String result = JsonUtil.getString(jsonResult, "status",
						(String) null);
				// Only an "ok" status updates the fields; any other status leaves the previous
				// values on screen.
				if ("ok".equals(result))
				{

					// Each amount defaults to 0.0 when it is absent.
					totalCost = JsonUtil.getDouble(jsonResult, "totalCost",
							0.0);
					couponValue = JsonUtil.getDouble(jsonResult,
							"couponValue", 0.0);
					deliveryCost = JsonUtil.getDouble(jsonResult,
							"deliveryCost", 0.0);
					realCost = JsonUtil.getDouble(jsonResult, "realCost",
							0.0);
					deliveryCostName = JsonUtil.getString(jsonResult,
							"deliveryCostName", (String) null);
					hasCoupon = JsonUtil.getBoolean(jsonResult, "hasCoupon",
							false);
					// A total of 0 closes the screen with RESULT_OK instead of showing prices.
					if (totalCost.doubleValue() != 0)
					{
						try
						{
							couponId = JsonUtil.getInt(jsonResult, "couponId",
									-1);
						} catch (Exception e)
						{
							couponId = -1;
						}

						// hasCoupon true with couponValue 0 shows the "coupon available" hint;
						// hasCoupon false shows the "no coupon" hint; hasCoupon with a value such
						// as 5.0 shows the amount row.
						if (hasCoupon && couponValue.doubleValue() == 0.0)
						{
							couponHintView.setVisibility(View.VISIBLE);
							couponHintView.setText("有可用优惠券");

							this.couponHintLayout.setVisibility(View.GONE);

						} else if (!hasCoupon)
						{
							this.couponHintLayout.setVisibility(View.GONE);

							couponHintView.setVisibility(View.VISIBLE);
							couponHintView.setText("没有可用优惠券");
						} else
						{
							this.couponHintLayout.setVisibility(View.VISIBLE);
							couponHintView.setVisibility(View.GONE);

						}
						payAmountView.setText(totalCost + "");
						couponPriceView.setText(couponValue + "");
						freightNameView.setText(deliveryCostName);
						freightNumberView.setText(deliveryCost + "");
						// A realCost of 23.5 is shown as "￥23.5".
						realPaymentView.setText("￥" + realCost);
					} else
					{
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}

				}
			}

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		YDLApplication.getInstance().removeActivity(this);
	}
}
