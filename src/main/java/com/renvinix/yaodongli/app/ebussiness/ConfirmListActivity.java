/*
 * Shows an order confirmation screen built from the local cart. It splits cart items into special
 * items (special flag 1, or drug type 3 or 4) and normal items, asks the server for the price of
 * the current selection, and submits the order. Shared state lives in instance fields and in the
 * global LoginManager.coupon. Results from child screens (address, coupon, special-item photos,
 * delivery time) arrive in onActivityResult, which either reprices through loadPrice or rebuilds
 * everything through initViews. On success, the ordered cart entries are deleted on the server,
 * the local cart is cleared, the coupon is reset, and FinishListActivity opens.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.app.address.ShoppingAddressActivity;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.otc.ImageViewItem;
import com.renvinix.yaodongli.app.otc.OTCActivity;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.TimeUtils;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.ab.AddressKeys;
import com.renvinix.yaodongli.framework.coupon.Coupon;
import com.renvinix.yaodongli.framework.ebussiness.CartItem;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.ebussiness.OrderApi2;
import com.renvinix.yaodongli.framework.ebussiness.OrderHelper;
import com.renvinix.yaodongli.framework.ebussiness.OrderRequest;
import com.renvinix.yaodongli.framework.ebussiness.OrderSubmission;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtils;
import com.raldalia.core.util.storage.LocalStorage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the confirm button, the address row and the photo hint; the
 * other rows get anonymous listeners in bindListeners.
 */
public class ConfirmListActivity extends Activity implements View.OnClickListener {

    private ScrollView contentScrollView;
    private RelativeLayout commitOrderLayout;
    /**
     * Made visible by loadPrice and hidden again by PriceQueryTask.showPrice, whether the price
     * query succeeds or not.
     */
    private LinearLayout loadingLayout;
    /**
     * Looked up from the same layout id as contentScrollView, so both fields point at the same
     * view.
     */
    private ScrollView confirmScrollView;
    private View confirmView;

    private LinearLayout addressLayout;
    private Button confirmButton;
    /**
     * Takes the place of confirmButton while a submission is running; handleSubmitResult swaps the
     * two back.
     */
    private Button confirmEnabledButton;
    private TextView buyerNameView;
    private TextView buyerPhoneView;
    private TextView payAmountView;
    private TextView couponPriceView;

    private TextView otcPhotoHint;

    private TextView bottomMoneyView;
    private TextView freightNameView;
    private TextView freightNumberView;
    private TextView shopAreaView;

    private ItemAdapter itemAdapter;
    private IncludeListView itemListView;
    private LinearLayout couponLayout;
    private LinearLayout otcMarkLayout;
    private LinearLayout setTimeLayout;

    private TextView couponHintView;//优惠券提醒
    private TextView hopeTimeView;//上门时间
    private YDLActionbar actionBar;

    SharedPreferences couponPrefs;

    /**
     * Holds cart items that need a photo: those with special flag 1 or drug type 3 or 4. It is
     * sent to OTCActivity and replaced by the list that screen returns.
     */
    private ArrayList specialItems;
    /**
     * When useAllItems is false, only these items are priced, submitted and deleted from the
     * server cart.
     */
    private ArrayList normalItems;

    //商品数据相关
    private ArrayList cartItems;
    /**
     * Parallel lists of item ids and counts, joined with commas into itemIdsText and
     * itemCountsText. For example, ids 12 and 7 with counts 1 and 3 give "12,7" and "1,3".
     */
    private ArrayList itemIds;
    private ArrayList itemCounts;

    String itemIdsText;
    String itemCountsText;

    private CartService orderService;
    private CartService2 orderService2;
    private String couponPrice;
    /**
     * Set from the coupon screen's result, then overwritten by the couponId of each successful
     * price response, falling back to -1.
     */
    int couponId;
    private String couponType;
    /**
     * -1 means no coupon is chosen. It is sent to CouponListActivity and saved into
     * LoginManager.coupon as a string.
     */
    private int specialId = -1;
    EditText noteEdit;
    /**
     * Both flags are only ever set to true, in refreshItemsView; initViews does not clear them, so
     * once set they stay set while this activity lives.
     */
    boolean hasRxItems;
    boolean hasControlledItems;
    /**
     * Comes from the "setTime" extra of SetTimeActivity. If it is null, empty or "null", the
     * request uses TimeUtils.getDefaultTime() instead.
     */
    private String selectedTime;
    boolean enabled = true;
    /**
     * Bitmaps gathered from OTCActivity results. They build up across repeated visits, and each
     * one is encoded into the submission.
     */
    private ArrayList prescriptionImages;
    /**
     * True means the order covers the whole cart; false means only normalItems. initViews sets it
     * to true, and the photo-screen result recomputes it.
     */
    private boolean useAllItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before showBuyerInfo and bindListeners, because both of those use
        // views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list);

        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
        YDLApplication.getInstance().addActivity(this);

        initViews();
        showBuyerInfo();
        bindListeners();
    }

    /**
     * Runs from onCreate and again after a failed submission. Each setOn...Listener call replaces
     * the view's earlier listener, so calling this twice does not stack handlers.
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        otcPhotoHint.setOnClickListener(this);
        // Touching the page hides the note cursor. Returning false lets the ScrollView still
        // handle the touch as a scroll.
        confirmScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                noteEdit.setCursorVisible(false);
                return false;
            }
        });
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到商品有优惠券的商品列表
                    Intent mIntent = new Intent(ConfirmListActivity.this, CouponListActivity.class);
                    // Sends the whole cart and the current coupon state. The result comes back
                    // under request code 45.
                    mIntent.putParcelableArrayListExtra("cartItem", cartItems);
                    mIntent.putExtra("couponPrice", couponPriceView.getText().toString());
                    mIntent.putExtra("couponId", couponId);
                    mIntent.putExtra("specialId", specialId);
                    startActivityForResult(mIntent, 45);
            }
        });
        noteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page to vertical offset 500 before showing the cursor in the note
                // field.
                confirmScrollView.smoothScrollTo(0, 500);
                noteEdit.setCursorVisible(true);
            }
        });
        setTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmListActivity.this, SetTimeActivity.class);
                // The code 533637 matches the delivery-time branch of onActivityResult.
                startActivityForResult(intent, 533637);
            }
        });
    }

    private void initViews() {
        // This method also runs again after a coupon change, a failed submit and request code
        // 98654. Fresh item lists are created here so items are not appended twice; collected
        // prescription photos are kept.
        if (prescriptionImages == null) {
            prescriptionImages = new ArrayList();
        }
        itemIds = new ArrayList();
        specialItems = new ArrayList();
        normalItems = new ArrayList();
        cartItems = new ArrayList();
        itemCounts = new ArrayList();

        //加载购物车数据
        loadCartItems();
        orderService2 = (CartService2) ServiceFactory.getInstance().getService(CartService2.class);
        confirmScrollView = (ScrollView) findViewById(R.id.ScrollView_confirm);
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.order);
        actionBar.showBackButton();
        actionBar.setOnBackClickListener(new YDLActionbar.OnBackClickListener() {
            @Override
            public void onClick() {
                // The back arrow ends the screen with RESULT_OK and the launching intent, the same
                // as the hardware back key in onKeyDown.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        couponHintView = (TextView) findViewById(R.id.tv_coupon_hint);
        hopeTimeView = (TextView) findViewById(R.id.tv_hope_time);
        contentScrollView = (ScrollView) findViewById(R.id.ScrollView_confirm);
        commitOrderLayout = (RelativeLayout) findViewById(R.id.rl_commit_order);
        confirmEnabledButton = (Button) findViewById(R.id.bt_confirm_order_enable);
        confirmButton = (Button) findViewById(R.id.bt_confirm_order);
        buyerNameView = (TextView) findViewById(R.id.tv_confirm_buyer_name);
        buyerPhoneView = (TextView) findViewById(R.id.tv_confirm_buyer_phone);
        payAmountView = (TextView) findViewById(R.id.tv_confirm_pay_amount);
        couponPriceView = (TextView) findViewById(R.id.tv_confirm_coupon_price);
        bottomMoneyView = (TextView) findViewById(R.id.tv_show_bottom_money);
        otcPhotoHint = (TextView) findViewById(R.id.tv_otc_photo);
        freightNameView = (TextView) findViewById(R.id.tv_freight_name);
        freightNumberView = (TextView) findViewById(R.id.tv_freight_number);
        shopAreaView = (TextView) findViewById(R.id.tv_shop_area);
        couponLayout = (LinearLayout) findViewById(R.id.ll_confirm_coupon);
        otcMarkLayout = (LinearLayout) findViewById(R.id.ll_otc_mark);
        setTimeLayout = (LinearLayout) findViewById(R.id.ll_set_time);
        noteEdit = (EditText) findViewById(R.id.et_add_note);
        noteEdit.setCursorVisible(false);
        confirmView = findViewById(R.id.confirm_view);

        // A full rebuild always prices and submits the whole cart again, which drops any earlier
        // normal-only selection made after the photo screen.
        useAllItems = true;
 
        itemListView = (IncludeListView) findViewById(R.id.lv_confirm);
        itemListView.setEnabled(false);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_confirm);

        addressLayout = (LinearLayout) findViewById(R.id.ll_confirm_address);
        couponPrefs = getSharedPreferences("coupon", 0);
        // When the "coupon" preference is false or missing, the coupon row and its view are hidden
        // and the global coupon is reset to defaults.
        if (!couponPrefs.getBoolean("coupon", false)) {
            couponLayout.setVisibility(View.GONE);
            confirmView.setVisibility(View.GONE);
            resetCoupon();
        } else if (couponPrefs.getBoolean("coupon", false)) {
            // A coupon that has a user id but no special value gets special id "-1". A coupon
            // without a user id is replaced by defaults.
            if (LoginManager.coupon != null && LoginManager.coupon.getUserId() != null) {
                if (LoginManager.coupon.getSpecial() == null) {
                    LoginManager.coupon.setSpecialId("-1");
                }
            } else {
                resetCoupon();
            }
        }
        //适配器
        itemAdapter = new ItemAdapter(this);
        itemListView.setAdapter(itemAdapter);
        refreshItemsView();
    }

    /**
     * 加载购物车数据
     */
    private void loadCartItems() {
        // Only cartItems is replaced here. itemIds, normalItems and specialItems are left alone,
        // so callers rebuild them themselves.
        orderService = (CartService) ServiceFactory.getInstance().getService(CartService.class);
        cartItems = orderService.getCartItems();
    }


    /**
     * 区分特殊药品与普通商品并刷新列表
     */
    private void refreshItemsView() {

        // The checks run in order: special flag 1 first, then drug type 3 or 4. For example, flag
        // 0 with type 4 goes to specialItems and sets hasControlledItems, while flag 0 with type 1
        // goes to normalItems. Every item, special or not, adds its id and count.
        for (CartItem item : (ArrayList<CartItem>) cartItems) {
            itemIds.add(item.getItemId());
            itemCounts.add(item.getCount());
            if (item.getSpecialFlag() == 1) {
                specialItems.add(item);
                hasRxItems = true;
            } else if (item.getDrugType() == 3 || item.getDrugType() == 4) {
                specialItems.add(item);
                hasControlledItems = true;
            } else if (item.getSpecialFlag() == 1 || item.getDrugType() == 3 || item.getDrugType() == 4) {
            } else {
                normalItems.add(item);
            }
        }
        itemIdsText = TextUtils.join(",", itemIds);
        itemCountsText = TextUtils.join(",", itemCounts);
        // The list shows the whole cart, not only the normal items.
        itemAdapter.setItems(cartItems);
        itemAdapter.notifyDataSetChanged();

        //拍照状态
        if (specialItems.size() < 1) {
            otcPhotoHint.setVisibility(View.GONE);
        } else {
            otcPhotoHint.setVisibility(View.VISIBLE);
            if (hasRxItems && hasControlledItems) {
                otcPhotoHint.setText("购买处方药和麻黄碱类药品,需要上传处方与身份证\n点击查看特殊药品列表,上传照片");
            } else if (hasControlledItems) {
                // The smaller text size is applied only to the single-kind messages; the combined
                // message keeps the size from the layout.
                otcPhotoHint.setTextSize(14);
                otcPhotoHint.setText("购买处方药，需要上传处方\n点击查看特殊药品列表,上传照片");
            } else if (hasRxItems) {
                otcPhotoHint.setTextSize(14);
                otcPhotoHint.setText("购买麻黄碱类药品，需要上传身份证\n点击查看特殊药品列表,上传照片");
            }
        }
        // Runs last because buildOrderSubmission reads the lists filled above.
        loadPrice();
    }

    private void loadPrice() {
        // Each call starts a new task. The loading view stays up until that task's showPrice runs.
        loadingLayout.setVisibility(View.VISIBLE);
        new PriceQueryTask().execute();
    }


    /**
     * The default coupon has price "0.0", amount "0", both ids "-1" and the literal type string
     * "null". It is saved right away; a successful submit writes the same values.
     */
    private void resetCoupon() {
        LoginManager.coupon = new Coupon();
        LoginManager.coupon.setPrice("0.0");
        LoginManager.coupon.setAmount("0");
        LoginManager.coupon.setCouponId("-1");
        LoginManager.coupon.setSpecialId("-1");
        LoginManager.coupon.setType("null");
        LoginManager.coupon.save();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_order:
                // An empty area text counts as no address, so the user is asked to set one instead
                // of submitting.
                if (shopAreaView.getText().toString() == null || shopAreaView.getText().toString().equals("")) {
                    Toast.makeText(ConfirmListActivity.this, "亲，忘记提交收货地址了", Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtils.isConnected()) {
                        new SubmitOrderTask().execute();
                        // The buttons are swapped after the task starts so the button stays
                        // replaced while the task runs.
                        confirmButton.setVisibility(View.GONE);
                        confirmEnabledButton.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ConfirmListActivity.this, getString(R.string.network_disconnect),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_confirm_address:
                if (NetworkUtils.isConnected()) {
                    // The code 10 matches the address branch of onActivityResult.
                    startActivityForResult(new Intent(ConfirmListActivity.this, ShoppingAddressActivity.class), 10);
                } else {
                    Toast.makeText(ConfirmListActivity.this, getResources().getText(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_otc_photo:
                Intent intent = new Intent(ConfirmListActivity.this, OTCActivity.class);
                // isShowView is passed as true. The photos and the reduced special list come back
                // under code 59.
                intent.putParcelableArrayListExtra("specialMedicine", specialItems);
                intent.putExtra("isShowView", true);
                startActivityForResult(intent, 59);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            // After an address change, only cartItems is reloaded. An empty cart closes the screen
            // with RESULT_OK; otherwise the address fields are read again from LocalStorage.
            loadCartItems();
            if (cartItems.size() > 0) {
                showBuyerInfo();
            } else {
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } else if (requestCode == 45 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            couponPrice = bundle.getString("couponPrice");
            couponId = bundle.getInt("couponId");
            couponType = bundle.getString("type");
            specialId = bundle.getInt("specialId");
            // Any price other than exactly "0.0" hides the coupon hint. For example, "5.0" hides
            // it and "0.0" leaves it as it was.
            if (!couponPrice.equals("0.0")) {
                couponHintView.setVisibility(View.GONE);
            }
            saveCouponState(couponPrice, couponId, specialId, couponType);
            // If the whole cart is being ordered, everything is rebuilt (which also reprices);
            // otherwise only the normal-only selection is repriced.
            if (useAllItems) {
                initViews();
            } else {
                loadPrice();
            }
        } else if (requestCode == 59 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            ArrayList<ImageViewItem> list = bundle.getParcelableArrayList("bitmap");
            if (list != null && list.size() > 0) {
                // New photos are appended; photos from earlier visits stay in prescriptionImages.
                for (int i = 0; i < list.size(); i++) {
                    Bitmap bitmap = list.get(i).getImage();
                    prescriptionImages.add(bitmap);
                }
            }
            ArrayList<CartItem> temptCartItems = bundle.getParcelableArrayList("cartItem");
            // Removes special items that an earlier visit may have appended to normalItems, so
            // they are not counted twice below.
            normalItems.removeAll(specialItems);
            // If the returned special list differs in size from the current one, the shown list
            // and the id and count lists are cleared before being rebuilt below. For example, 3
            // special items with 1 returned clears them.
            if (temptCartItems.size() != specialItems.size()) {
                itemAdapter.clearItems();
                itemIds.clear();
                itemCounts.clear();
            }
            loadCartItems();
            // For example, a cart of 5 with 3 normal items and 2 returned special items keeps
            // useAllItems true; with only 1 returned it becomes false.
            if (cartItems.size() == normalItems.size() + temptCartItems.size()) {
                useAllItems = true;
            } else {
                useAllItems = false;
            }
            // This runs only when fewer items come back than the cart holds. Returned items join
            // normalItems, the list shows normalItems, and ids and counts are rebuilt from it. An
            // empty return hides the photo hint.
            if (temptCartItems != null && temptCartItems.size() < cartItems.size()) {
                if (temptCartItems.size() != 0) {
                    normalItems.addAll(temptCartItems);
                } else {
                    otcPhotoHint.setVisibility(View.GONE);
                }
                itemAdapter.setItems(normalItems);
                itemAdapter.notifyDataSetChanged();
                for (int i = 0; i < normalItems.size(); i++) {
                    itemIds.add(((CartItem) normalItems.get(i)).getItemId());
                    itemCounts.add(((CartItem) normalItems.get(i)).getCount());
                }
                itemIdsText = TextUtils.join(",", itemIds);
                itemCountsText = TextUtils.join(",", itemCounts);
            }
            // The returned list becomes the special list for the next visit to OTCActivity.
            specialItems = temptCartItems;
            // With nothing left to order the screen closes; otherwise the new selection is
            // repriced.
            if (itemIds.size() == 0 && normalItems.size() == 0) {
                finish();
            } else {
                loadPrice();
            }
        } else if (requestCode == 98654 && resultCode == RESULT_OK && data != null) {
            // Rebuilds the whole screen and reloads the address from LocalStorage.
            initViews();
            showBuyerInfo();
        } else if (requestCode == 533637 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // "time" is only displayed, while "setTime" is the value sent in the request.
            String time = bundle.getString("time");
            selectedTime = bundle.getString("setTime");
            hopeTimeView.setText(time);
            loadPrice();
        }
    }

    /**
     * Updates the shown coupon price and the saved global coupon. The ints are stored as strings,
     * so couponId 12 becomes "12".
     */
    private void saveCouponState(String couponPrice, int couponId, int specialId, String couponType) {
        couponPriceView.setText(couponPrice);
        LoginManager.coupon.setPrice(couponPrice);
        LoginManager.coupon.setCouponId("" + couponId);
        LoginManager.coupon.setSpecialId("" + specialId);
        LoginManager.coupon.setType(couponType);
        LoginManager.coupon.save();
    }

    /**
     * Reads the buyer from LocalStorage. The area name is put in front only when it is non-null,
     * not "null" and not empty; for example, name "A" and area "B" give "A  B", with two spaces.
     */
    private void showBuyerInfo() {
        addressLayout.setVisibility(View.VISIBLE);
        String name = LocalStorage.getString(AddressKeys.NAME);
        String phone = LocalStorage.getString(AddressKeys.PHONE);
        String area = LocalStorage.getString(AddressKeys.AREA);
        String areaName = LocalStorage.getString(AddressKeys.AREA_NAME);
        buyerNameView.setText(name);
        buyerPhoneView.setText(phone);
        if (areaName != null && !areaName.equals("null") && !areaName.equals("")) {
            shopAreaView.setText(areaName + "  " + area);
        } else {
            shopAreaView.setText(area);
        }
    }

    /**
     * Joins cart ids with commas, so ids 3 and 8 give "3,8". An empty list returns null, and that
     * null is what CartSyncTask receives.
     */
    private String joinCartIds(ArrayList list) {
        StringBuffer sb = new StringBuffer();
        for (CartItem item : (ArrayList<CartItem>) list) {
            sb.append(item.getCartId()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return null;
    }

    /**
     * Returns null when the cart is null or empty; both tasks treat null as failure. The local
     * arrays hide the fields of the same name, so the field lists are not used here.
     */
    private OrderSubmission buildOrderSubmission() {
        OrderSubmission submission = null;
        if (cartItems != null && !cartItems.isEmpty()) {
            OrderRequest request = new OrderRequest();
            int[] itemIds = new int[0];
            int[] itemCounts = new int[0];
            // Picks the whole cart or only normalItems, matching the list that handleSubmitResult
            // deletes from the server cart after success.
            if (useAllItems) {
                itemIds = new int[cartItems.size()];
                itemCounts = new int[cartItems.size()];
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem item = (CartItem) cartItems.get(i);
                    itemIds[i] = item.getItemId();
                    itemCounts[i] = item.getCount();
                }
            } else if (!useAllItems) {
                itemIds = new int[normalItems.size()];
                itemCounts = new int[normalItems.size()];
                for (int i = 0; i < normalItems.size(); i++) {
                    CartItem item = (CartItem) normalItems.get(i);
                    itemIds[i] = item.getItemId();
                    itemCounts[i] = item.getCount();
                }
            }
            request.setItemIds(itemIds);
            request.setCounts(itemCounts);
            request.setAddress(shopAreaView.getText().toString());
            if (selectedTime == null || selectedTime.equals("") || selectedTime.equals("null")) {
                request.setTime(TimeUtils.getDefaultTime());
            } else {
                request.setTime(selectedTime);
            }
            request.setNote(noteEdit.getText().toString());
            request.setPhone(LocalStorage.getString(AddressKeys.PHONE));
            request.setName(LocalStorage.getString(AddressKeys.NAME));
            // The stored location is sent only when it matches isCoordinate; in every other case
            // an empty string is sent.
            if (LocalStorage.getString(AddressKeys.LOCATION) != null && !LocalStorage.getString(AddressKeys.LOCATION).equals("null")) {
                String coordinate = LocalStorage.getString(AddressKeys.LOCATION);
                if (isCoordinate(coordinate)) {
                    request.setLocation(coordinate);
                } else {
                    request.setLocation("");
                }
            } else {
                request.setLocation("");
            }
            submission = new OrderSubmission();
            if (LoginManager.coupon != null && LoginManager.coupon.getUserId() != null) {
                // The global special id is parsed with Integer.valueOf, so it must hold a numeric
                // string such as the "-1" written elsewhere in this class.
                LoginManager.coupon.setSpecialIdNumber(Integer.valueOf(LoginManager.coupon.getSpecialId()));
                submission.setCouponId(LoginManager.coupon.getSpecialIdNumber());
            } else {
                submission.setCouponId(-1);
            }
            submission.setRequest(request);
        }
        return submission;
    }

    /**
     * Matches two decimals separated by a comma, each with 1 to 3 whole digits and at least one
     * fraction digit, with no sign or spaces. "116.39,39.91" matches; "-73.9,40.7" and "116,39" do
     * not.
     */
    public boolean isCoordinate(String coordinateStr) {
        String cStr = "\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+";
        return Pattern.compile(cStr).matcher(coordinateStr).matches();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("ConfirmListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("ConfirmListActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key ends the screen with RESULT_OK and the launching intent, just like the
            // action bar's back arrow.
            setResult(RESULT_OK, getIntent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * buildOrderSubmission runs on the background thread and reads activity fields from there;
     * showPrice runs on the UI thread.
     */
    private class PriceQueryTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            return queryPrice(params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            showPrice(json);
        }

        protected JSONObject queryPrice(String... params) {
            OrderSubmission submission = ConfirmListActivity.this.buildOrderSubmission();
            // A null submission returns null here, and showPrice turns that into a toast.
            if (submission == null) {
                return null;
            } else {
                OrderApi2 api = (OrderApi2) ServiceFactory.getInstance().getService(OrderApi2.class);
                // Sends the request JSON together with the global coupon's type string.
                return api.queryPrice(OrderHelper.toJson(submission.getRequest(), submission.getCouponId()),
                        submission.getRequest(), LoginManager.coupon.getType());
            }
        }

        protected void showPrice(JSONObject json) {
            super.onPostExecute(json);
            // Reveals the content and hides the loading view whatever the outcome.
            contentScrollView.setVisibility(View.VISIBLE);
            commitOrderLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            if (json == null) {
                Toast.makeText(ConfirmListActivity.this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                String status = JsonUtils.optString(json, "status", (String) null);
                // A status other than "ok" leaves the amounts from the previous response on
                // screen.
                if ("ok".equals(status)) {
                    // Missing fields default to 0.0.
                    Double totalCost = JsonUtils.optDouble(json, "totalCost", 0.0);
                    Double couponValue = JsonUtils.optDouble(json, "couponValue", 0.0);
                    Double deliveryCost = JsonUtils.optDouble(json, "deliveryCost", 0.0);
                    Double realCost = JsonUtils.optDouble(json, "realCost", 0.0);
                    String deliveryCostName = JsonUtils.optString(json, "deliveryCostName", (String) null);
                    boolean hasCoupon = JsonUtils.optBoolean(json, "hasCoupon", false);
                    try {
                        // Replaces couponId with the server's value, or -1 if it is absent or
                        // cannot be read.
                        couponId = JsonUtils.optInt(json, "couponId", -1);
                    } catch (Exception e) {
                        couponId = -1;
                    }
                    // The hint shows when the server says a coupon is available but none is
                    // applied, for example hasCoupon true with couponValue 0.0.
                    if (hasCoupon && couponValue == 0.0) {
                        couponHintView.setVisibility(View.VISIBLE);
                    } else {
                        couponHintView.setVisibility(View.GONE);
                    }
                    payAmountView.setText("" + totalCost);
                    couponPriceView.setText("" + couponValue);
                    freightNameView.setText(deliveryCostName);
                    freightNumberView.setText("" + deliveryCost);
                    // A realCost of 12.5 is shown as "￥12.5".
                    bottomMoneyView.setText("￥" + realCost);
                }
            }
        }
    }

    /**
     * Deletes the given comma-separated cart ids on the server through CartService2 in the
     * background. The "ok" check leads to no UI change.
     */
    class CartSyncTask extends AsyncTask<Void, Void, JSONObject> {
        private String cartIds;

        public CartSyncTask(String cartIds) {
            this.cartIds = cartIds;
        }

        protected JSONObject doRequest(Void... params) {
            return orderService2.deleteCartItems(cartIds);
        }

        protected void handleResult(JSONObject result) {
            if (result != null) {
                String status = JsonUtils.optString(result, "status", (String) null);
                if ("ok".equals(status)) {
                }
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return doRequest(voids);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleResult(jsonObject);
        }
    }

    /**
     * execute() is called with no arguments, so the requests parameter is empty; the submission is
     * rebuilt from the activity fields instead.
     */
    private class SubmitOrderTask extends AsyncTask<OrderRequest, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(OrderRequest... requests) {
            return submitOrder(requests);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleSubmitResult(json);
        }

        /**
         * Each prescription bitmap is sent as a Base64 PNG at quality 100. Any exception during
         * building or upload yields null, and handleSubmitResult shows a message for null.
         */
        protected JSONObject submitOrder(OrderRequest... requests) {
            JSONObject result = null;
            try {
                OrderSubmission submission = buildOrderSubmission();
                if (submission == null) {
                    result = null;
                } else {
                    OrderApi2 api = (OrderApi2) ServiceFactory.getInstance().getService(OrderApi2.class);
                    JSONObject priceInfo = OrderHelper.toJson(submission.getRequest(),
                            submission.getCouponId());
                    JSONArray prescriptionImageArray = new JSONArray();

                    // Array index i holds the i-th collected bitmap, so the order matches
                    // prescriptionImages.
                    for (int i = 0; i < prescriptionImages.size(); i++) {
                        JSONObject prescription = new JSONObject();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        ((Bitmap) prescriptionImages.get(i)).compress(Bitmap.CompressFormat.PNG, 100, bos);
                        prescription.put("image", Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
                        prescriptionImageArray.put(i, prescription);
                    }
                    result = api.submitOrder(priceInfo, submission.getRequest(),
                            prescriptionImageArray, LoginManager.coupon.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void handleSubmitResult(JSONObject result) {
            super.onPostExecute(result);
            // A null result shows a message and brings the enabled confirm button back.
            if (result == null) {
                Toast.makeText(ConfirmListActivity.this, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                confirmEnabledButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                return;
            } else {
                String status = null;
                try {
                    // A response without "status" throws JSONException here. status then stays
                    // null and falls into the error branch.
                    status = result.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success: remove the ordered cart entries on the server, clear the local cart,
                // open the finish screen, restore the buttons, reset the coupon and close.
                if ("ok".equals(status)) {
                    Intent intent = new Intent(ConfirmListActivity.this, FinishListActivity.class);
                    // Passes the raw response and the shown freight name to FinishListActivity.
                    FinishListActivity.putOrderExtras(intent, result.toString(),
                            ConfirmListActivity.this.freightNameView.getText().toString());

                    String cartIds = "";
                    // Deletes the same set of items that buildOrderSubmission sent: the whole cart
                    // or only normalItems.
                    if (useAllItems) {
                        cartIds = joinCartIds(cartItems);
                    } else if (!useAllItems) {
                        cartIds = joinCartIds(normalItems);
                    }
                    new CartSyncTask(cartIds).execute();
                    orderService.clearCart();
                    startActivity(intent);
                    confirmEnabledButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                    // The coupon is reset only when it has a user id. This writes the same
                    // defaults as resetCoupon, but onto the existing object.
                    if (LoginManager.coupon != null && LoginManager.coupon.getUserId() != null) {
                        LoginManager.coupon.setPrice("0.0");
                        LoginManager.coupon.setAmount("0");
                        LoginManager.coupon.setCouponId("-1");
                        LoginManager.coupon.setSpecialId("-1");
                        LoginManager.coupon.setType("null");
                        LoginManager.coupon.save();
                    }
                    finish();
                } else {
                    // The server's "message" is shown, then the screen is fully rebuilt. That
                    // reloads the cart and sets useAllItems back to true before the user can try
                    // again.
                    String error = JsonUtils.optString(result, "message", (String) null);
                    Toast.makeText(ConfirmListActivity.this, error, Toast.LENGTH_SHORT).show();
                    initViews();
                    showBuyerInfo();
                    bindListeners();
                    confirmEnabledButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
