/*
 * Shows the signed-in user's cart as a list, keeps a running total of the checked items, and lets
 * the user delete items or go on to buy them. On resume, loadCart starts a background fetch. The
 * fetched items go into two parallel lists: cartItems backs pay mode and selectedItems backs edit
 * mode, and editMode picks which one is shown. A stock check then removes items or caps their
 * quantities, and the results go to the server through the delete, clear and update tasks, each of
 * which ends by redrawing through refreshCartView. The adapter calls back through CartItemListener
 * to bind each row's click handlers.
 */
package com.renvinix.yaodongli.app.startUp;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.ebussiness.CartAdapter;
import com.renvinix.yaodongli.app.ebussiness.CartItemListener;
import com.renvinix.yaodongli.app.ebussiness.ConfirmListActivity;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.login.SetPasswordActivity;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.info.CartInfo;
import com.renvinix.yaodongli.framework.info.CartInfoService;
import com.renvinix.yaodongli.framework.ebussiness.CartItem;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.ebussiness.CartStockInfo;
import com.renvinix.yaodongli.framework.medicine.MedicineDetailApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.json.JsonUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own footer views and as the adapter's CartItemListener, so
 * every row and footer click comes back into this fragment.
 */
public class CartFragment extends BackHandledFragment implements View.OnClickListener, CartItemListener {
    private IncludeListView cartListView;
    private LinearLayout goShoppingLayout;
    private Button goShoppingButton;
    RelativeLayout choiceMedicineLayout;
    RelativeLayout payLayout;
    private TextView payNumberText;
    LinearLayout chartAllChoiceLayout;
    LinearLayout littleChoiceLayout;
    private LinearLayout allChoiceLayout;
    private LinearLayout showPriceLayout;
    private LinearLayout deleteLayout;
    private LinearLayout partCalculateLayout;
    private LinearLayout allCalculateLayout;
    private Button deleteButton;
    private Button buyButton;
    /**
     * Obtained once in initViews; every background task in this fragment except the stock lookup
     * and cart-info fetch talks to the server through it.
     */
    private CartService2 cartService;
    private View chartListLine;
    private ScrollView stickyScrollView;
    private LinearLayout medicineTipsLayout;
    private RelativeLayout fragmentLayout;
    private Toast toast;
    YDLActionbar actionBar;
    int choiceMode;

    private View rootView;

    CartAdapter cartAdapter;
    /**
     * Recomputed from scratch on each pay-mode refresh, so it never carries a stale sum between
     * redraws.
     */
    private double totalPrice;
    /**
     * Both lists hold one entry per cart item in the same order, and code throughout indexes them
     * by the same position, so any removal must hit both at the same index.
     */
    ArrayList cartItems = new ArrayList();
    ArrayList selectedItems = new ArrayList();
    /**
     * Right-button label; bindQuantityClicks compares it with its initial value to decide whether
     * a quantity-1 minus button gets a handler.
     */
    String editText;
    /**
     * Chooses which list refreshCartView and updateSelectAllState read: selectedItems when true,
     * cartItems when false.
     */
    boolean editMode = false;

    /**
     * Static, so it is shared by every instance; onResume fetches the cart only while it is true
     * and clears it after a fetch starts, so later resumes keep the current list.
     */
    public static boolean isFirstLoad = true;

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.chart_list_layout, null);

        // initViews must run first, because bindListeners attaches handlers to the views it looks
        // up.
        initViews();

        bindListeners();

        return rootView;
    }

    private void initViews() {
        cartService = (CartService2) ServiceFactory.getInstance().getService(CartService2.class);
        actionBar = (YDLActionbar) rootView.findViewById(R.id.action_bar);
        actionBar.setTitle("购物车");
        actionBar.showBackButton();
        actionBar.hideRightMenu();
        actionBar.setTitleSize(20.0F);
        actionBar.showEditButton();
        editText = "编辑";
        actionBar.setRightButton(editText, new HeaderEditClickListener(this));
        cartListView = (IncludeListView) rootView.findViewById(R.id.chartlist);
        payNumberText = (TextView) rootView.findViewById(R.id.tv_chart_payNumber);
        stickyScrollView = (ScrollView) rootView.findViewById(R.id.sl_sticky);
        goShoppingButton = (Button) rootView.findViewById(R.id.bt_go_shopping);
        deleteButton = (Button) rootView.findViewById(R.id.bt_chart_delete);
        medicineTipsLayout = (LinearLayout) rootView.findViewById(R.id.pb_tips_medicine_char);
        buyButton = (Button) rootView.findViewById(R.id.bt_chart_buy);
        goShoppingLayout = (LinearLayout) rootView.findViewById(R.id.ll_go_shopping);
        allChoiceLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_choice);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_catr_delete);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pay);
        showPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_price);
        fragmentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cart_fragment);
        // Converts 54dp to pixels for this screen's density; at density 3.0 that is 162px of
        // bottom padding.
        fragmentLayout.setPadding(0, 0, 0, dpToPx(54));
        choiceMedicineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choice_medicine);
        chartAllChoiceLayout = (LinearLayout) rootView.findViewById(R.id.iv_chart_all_choice);
        littleChoiceLayout = (LinearLayout) rootView.findViewById(R.id.iv_little_choice);
        allCalculateLayout = (LinearLayout) rootView.findViewById(R.id.iv_all_calculate);
        partCalculateLayout = (LinearLayout) rootView.findViewById(R.id.iv_part_calculate);
        chartListLine = rootView.findViewById(R.id.chartlist_line);
        // Passing the fragment makes it the adapter's CartItemListener, which is how rows get
        // their click handlers bound.
        cartAdapter = new CartAdapter(this, getActivity());
        cartListView.setAdapter(cartAdapter);
    }

    /**
     * Hides the pay bar and list and shows the loading tips until a task result redraws the
     * screen.
     */
    private void loadCart() {
        actionBar.hideEditButton();
        payLayout.setVisibility(View.GONE);
        stickyScrollView.setVisibility(View.GONE);
        medicineTipsLayout.setVisibility(View.VISIBLE);
        // The two tasks run independently: one loads the item list, the other fetches the cart
        // summary that SaveCartInfoTask stores.
        new LoadCartTask().execute();
        new SaveCartInfoTask().execute();
    }

    @Override
    protected void initData() {
        // Only resets the inherited initialized flag; onActivityResult calls this when a buy or
        // login screen returns.
        initialized = false;
    }

    /**
     * With an empty list it shows the empty view; otherwise it shows selectedItems with the choice
     * bar in edit mode, or cartItems with the pay bar and a fresh total in pay mode.
     */
    final void refreshCartView() {
        if (cartItems.size() == 0) {
            showEmptyView();
        } else {
            medicineTipsLayout.setVisibility(View.GONE);
            goShoppingLayout.setVisibility(View.GONE);
            stickyScrollView.setVisibility(View.VISIBLE);
            chartListLine.setVisibility(View.VISIBLE);
            actionBar.showEditButton();
            if (editMode) {
                choiceMedicineLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                cartAdapter.joinCartIds(selectedItems);
                cartAdapter.notifyDataSetChanged();
                updateSelectAllState();
            } else {
                choiceMedicineLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                cartAdapter.joinCartIds(cartItems);
                totalPrice = 0;
                // Only checked items count toward the total.
                for (int i = 0; i < cartItems.size(); i++) {
                    if (((CartItem) cartItems.get(i)).isChecked()) {
                        CartItem item = (CartItem) cartItems.get(i);
                        // Prices are strings parsed here; a price of "12.5" with quantity 3 adds
                        // 37.5.
                        totalPrice += Double.valueOf(item.getPrice()) * item.getQuantity();
                    }
                }
                // Rounding hides float noise: 0.1 + 0.2 sums to 0.30000000000000004 and displays
                // as 0.3.
                double totalPriceDouble = roundPrice(totalPrice);
                // The text is a double's string form, so an empty selection shows "0.0", the exact
                // value the buy click compares against.
                payNumberText.setText(totalPriceDouble + "");
                cartAdapter.notifyDataSetChanged();
                updateSelectAllState();
            }
        }
    }

    private void showEmptyView() {
        actionBar.hideEditButton();
        goShoppingLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        choiceMedicineLayout.setVisibility(View.GONE);
        stickyScrollView.setVisibility(View.GONE);
        medicineTipsLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        buyButton.setOnClickListener(this);
        goShoppingButton.setOnClickListener(this);
        littleChoiceLayout.setOnClickListener(this);
        chartAllChoiceLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        partCalculateLayout.setOnClickListener(this);
        allCalculateLayout.setOnClickListener(this);
        showPriceLayout.setOnClickListener(null);
        deleteLayout.setOnClickListener(null);
        cartListView.setOnTouchListener(new CartListTouchListener(this));
        buyButton.setOnTouchListener(new BuyTouchListener(this));
    }

    /**
     * Does nothing without a network, so the loading tips that loadCart turned on stay visible.
     */
    private void validateCart() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (cartItems != null && cartItems.size() > 0) {
                // A non-empty cart goes through the stock check first; that task redraws the view
                // when it finishes.
                new ValidateCartTask().execute();
            } else {
                medicineTipsLayout.setVisibility(View.GONE);
                goShoppingLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                choiceMedicineLayout.setVisibility(View.GONE);
                actionBar.hideEditButton();
                stickyScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the checked entries in the list for the current mode and shows the "all" indicator
     * only when every entry is checked; an empty list counts as all checked, since 0 equals 0.
     */
    private void updateSelectAllState() {
        if (editMode) {
            int count = 0;
            for (CartItem item : (ArrayList<CartItem>) selectedItems) {
                if (item.isChecked()) {
                    count++;
                }
            }
            if (selectedItems.size() == count) {
                littleChoiceLayout.setVisibility(View.GONE);
                chartAllChoiceLayout.setVisibility(View.VISIBLE);
            } else {
                littleChoiceLayout.setVisibility(View.VISIBLE);
                chartAllChoiceLayout.setVisibility(View.GONE);
            }
        } else {
            int count = 0;
            for (CartItem item : (ArrayList<CartItem>) cartItems) {
                if (item.isChecked()) {
                    count++;
                }
            }
            if (cartItems.size() == count) {
                partCalculateLayout.setVisibility(View.GONE);
                allCalculateLayout.setVisibility(View.VISIBLE);
            } else {
                partCalculateLayout.setVisibility(View.VISIBLE);
                allCalculateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes home through the inherited backHandledInterface.
            case R.id.bt_go_shopping:
                backHandledInterface.goHome();
                break;
            // The visible "all" indicator toggles to unchecking every edit-mode entry; it only
            // touches selectedItems, so the pay total is unaffected.
            case R.id.iv_chart_all_choice:
                choiceMode=854;
                chartAllChoiceLayout.setVisibility(View.GONE);
                littleChoiceLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedItems.size(); i++) {
                    ((CartItem) selectedItems.get(i)).setChecked(false);
                }
                cartAdapter.joinCartIds(selectedItems);
                cartAdapter.notifyDataSetChanged();
                break;

            // The reverse of the case above: checks every edit-mode entry and swaps the indicators
            // back.
            case R.id.iv_little_choice:
                choiceMode=833;
                littleChoiceLayout.setVisibility(View.GONE);
                chartAllChoiceLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < selectedItems.size(); i++) {
                    ((CartItem) selectedItems.get(i)).setChecked(true);
                }
                cartAdapter.joinCartIds(selectedItems);
                cartAdapter.notifyDataSetChanged();
                break;

            case R.id.bt_chart_delete:
                if (NetworkUtils.isNetworkAvailable()) {
                    // Builds a comma-joined id string with a trailing comma plus the matching
                    // indices; checked ids 5 and 9 at positions 0 and 2 give "5,9," and [0, 2].
                    StringBuffer cartIdBuffer = new StringBuffer();
                    ArrayList deleteIndexs = new ArrayList();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (((CartItem) selectedItems.get(i)).isChecked()) {
                            cartIdBuffer.append(((CartItem) selectedItems.get(i)).getId()).append(",");
                            deleteIndexs.add(i);
                        }
                    }
                    if (deleteIndexs.size() > 0) {
                        DialogHelper.ConfirmDialogBuilder builder = new DialogHelper.ConfirmDialogBuilder(getActivity());
                        DialogHelper.ConfirmDialogBuilder confirmBuilder = builder.setMessage("确认删除药品？").setCancelable(true);
                        // Both collections go to the dialog's positive-button listener; nothing is
                        // sent unless the user confirms.
                        confirmBuilder.setPositiveButton("确定", new DeleteConfirmListener(this, deleteIndexs, cartIdBuffer))
                                .setNegativeButton("取消", null).setTitle("").show();
                    } else {
                        showToast("请您先选择要删除的商品");
                    }
                } else {
                    showToast("网络较差，请您稍后操作");
                }
                break;

            // In pay mode this unchecks every item, and refreshCartView then recomputes the total
            // as zero.
            case R.id.iv_all_calculate:
                choiceMode=854;
                allCalculateLayout.setVisibility(View.GONE);
                partCalculateLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < cartItems.size(); i++) {
                    ((CartItem) cartItems.get(i)).setChecked(false);
                }
                refreshCartView();
                payNumberText.setText("0.0");
                break;

            // Checks every pay-mode item and redraws, which recomputes the total over the whole
            // cart.
            case R.id.iv_part_calculate:
                choiceMode=833;
                partCalculateLayout.setVisibility(View.GONE);
                allCalculateLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < cartItems.size(); i++) {
                    ((CartItem) cartItems.get(i)).setChecked(true);
                }
                refreshCartView();
                break;

            case R.id.bt_chart_buy:
                // Stores the displayed total and the saved cart total before the login check, so
                // both are stored even when the login screen opens instead.
                LoginManager.saveTotalPrice(payNumberText.getText().toString());
                LoginManager.saveCartAmount("" + Double.parseDouble(CartInfo.getTotalPrice()));
                if (AccountState.isLoggedIn()) {
                    // A total of "0.0" means no item is checked, or the checked items sum to zero,
                    // and either way buying is blocked.
                    if (!payNumberText.getText().toString().equals("0.0")) {
                        // This local CartService is a different service from the CartService2
                        // field. It is emptied and refilled with checked copies of the selected
                        // items; the intent carries no extras.
                        CartService cartService = (CartService) ServiceFactory.getInstance().getService(CartService.class);
                        if (cartService.getItems().size() > 0) {
                            cartService.clear();
                        }
                        Intent intent = new Intent(getActivity(), ConfirmListActivity.class);
                        for (CartItem item : (ArrayList<CartItem>) cartItems) {
                            if (item.isChecked()) {
                                CartItem saveItem = new CartItem();
                                saveItem.setId(item.getId());
                                saveItem.setMedicineId(item.getMedicineId());
                                saveItem.setPrice(item.getPrice());
                                saveItem.setCategory(item.getCategory());
                                saveItem.setBrand(item.getBrand());
                                saveItem.setOriginalPrice(item.getOriginalPrice());
                                saveItem.setImage(item.getImage());
                                saveItem.setSpec(item.getSpec());
                                saveItem.setDescription(item.getDescription());
                                saveItem.setChecked(true);
                                saveItem.setQuantity(item.getQuantity());
                                cartService.addItem(saveItem);
                            }
                        }
                        // Request code 630 is the one onActivityResult checks; the login branch
                        // below uses it too.
                        startActivityForResult(intent, 630);
                    } else {
                        Toast.makeText(getActivity(), "请您先添加商品到购物车", 0).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请先登录", 0).show();
                    Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
                    // The flag value is passed as it stands to the login screen's intent.
                    intent.setFlags(128);
                    startActivityForResult(intent, 630);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request 630 returning RESULT_OK with a non-null result intent; any other
        // return leaves state alone.
        if (requestCode == 630 && resultCode == getActivity().RESULT_OK) {
            if (data != null) {
                initData();
            }
        }
    }

    /**
     * Rounds to two decimals by formatting and parsing back, e.g. 37.499 gives 37.5. Locale.US
     * writes "." as the decimal mark, as parseDouble requires.
     */
    private double roundPrice(double totalPrice) {
        String totalPriceString = String.format(Locale.US, "%.2f", totalPrice);
        double totalPriceDouble = Double.parseDouble(totalPriceString);
        return totalPriceDouble;
    }

    /**
     * Picks the call from what validation found. Ids plus changed items run a delete, then an
     * update. Ids alone run a clear. Changed items alone run an update. When both are empty,
     * nothing runs, though applyInvalid never calls this in that case.
     */
    private void syncCartItems(String deleteIdString, ArrayList updateItems) {
        // Example: ids "5,9" with one capped item starts DeleteCartItemsTask, which starts
        // UpdateCartTask only after the delete succeeds.
        if (!"".equals(deleteIdString) && updateItems.size() > 0) {
            new DeleteCartItemsTask(deleteIdString, updateItems).execute();
        }
        if (!"".equals(deleteIdString) && updateItems.size() == 0) {
            new ClearCartTask(deleteIdString).execute();
        }
        if (updateItems.size() > 0 && "".equals(deleteIdString)) {
            new UpdateCartTask(updateItems).execute();
        }
    }

    /**
     * Rows are looked up in cartItems by index even in edit mode, which works only because both
     * lists keep the same order.
     */
    @Override
    public void bindQuantityButtons(TextView addButton, TextView subButton, int index) {
        this.bindQuantityClicks(addButton, subButton, (CartItem) cartItems.get(index));
    }

    @Override
    public void bindSelectClicks(LinearLayout allSelectButton, LinearLayout littleSelectButton, int index, Double price) {
        this.bindSelectHandlers(allSelectButton, littleSelectButton, index, price);
    }

    @Override
    public void bindItemClick(LinearLayout layout, int index) {
        this.bindLayoutClick(layout, (CartItem) cartItems.get(index));
    }

    private void bindLayoutClick(LinearLayout layout, CartItem item) {
        layout.setOnClickListener(new ItemClickListener(this, item));
    }

    /**
     * The first view gets the plus listener. The second view starts with no listener, which is
     * then replaced by a minus or disabled handler below where that applies.
     */
    private void bindQuantityClicks(TextView nameText, TextView minusText, CartItem item) {
        // At quantity 1 the minus button gets the disabled drawable. It gets the disabled-click
        // handler only while editText still holds its initial label; otherwise it keeps the null
        // listener set above. Above 1, it gets a normal minus handler.
        int count = item.getQuantity();
        nameText.setOnClickListener(new ItemPlusClickListener(this, item));
        minusText.setOnClickListener(null);
        if (count == 1) {
            if (editText.equals("编辑")) {
                minusText.setOnClickListener(new MinusDisabledClickListener(this));
            }
            minusText.setBackgroundResource(R.drawable.minus_dis_selected);
        } else {
            minusText.setOnClickListener(new ItemMinusClickListener(this, item));
            minusText.setBackgroundResource(R.drawable.btn_minus_selector);
        }
    }

    private void bindSelectHandlers(LinearLayout allSelectButton, LinearLayout littleSelectButton, int index, Double price) {
        allSelectButton.setOnClickListener(new SelectAllClickListener(this, index));
        littleSelectButton.setOnClickListener(new SelectPartClickListener(this, index));
    }

    /**
     * Reuses one Toast, so a rapid series of messages replaces the text on screen instead of
     * queueing; duration 0 is Toast.LENGTH_SHORT.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), message, 0);
        } else {
            toast.setText(message);
            toast.setDuration(0);
        }
        toast.show();
    }

    /**
     * Returning true consumes the back press, so back always goes home instead of popping this
     * fragment.
     */
    @Override
    protected boolean onBackPressed() {
        backHandledInterface.goHome();
        return true;
    }

    /**
     * The cast truncates: 54dp at density 2.75 is 148.5, which becomes 148px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /**
     * doInBackground runs the service call off the main thread; onPostExecute runs on the main
     * thread, where handleCartList may touch views.
     */
    private class LoadCartTask extends AsyncTask<Void, Void, ArrayList<CartItem>> {

        @Override
        protected ArrayList<CartItem> doInBackground(Void... params) {
            return requestCart(params);
        }

        @Override
        protected void onPostExecute(ArrayList<CartItem> response) {
            handleCartList(response);
        }

        protected ArrayList<CartItem> requestCart(Void... params) {
            ArrayList<CartItem> cartServiceItems = cartService.getCartItems();
            return cartServiceItems;
        }

        protected void handleCartList(ArrayList<CartItem> cartServiceItems) {
            // Everything is cleared first, so a reload replaces the list instead of appending to
            // it.
            cartAdapter.clearData();
            cartItems.clear();
            selectedItems.clear();
            if (cartServiceItems != null && cartServiceItems.size() > 0) {
                // Fresh lists sized to the response replace the cleared ones; each gets an entry
                // per item in the same order, as index-based code later requires.
                cartItems = new ArrayList(cartServiceItems.size());
                selectedItems = new ArrayList(cartServiceItems.size());
                for (CartItem item : (ArrayList<CartItem>) cartServiceItems) {
                    cartItems.add(item.copy());
                    selectedItems.add(item.copy());
                }
                // Only a non-empty cart is validated; an empty or null response redraws straight
                // to the empty view.
                validateCart();
            } else {
                refreshCartView();
            }
        }
    }

    /**
     * Reconciles the cart with the stock data from checkStock. A limit of 0 removes the item from
     * both lists and records its id. A positive limit below the quantity caps the quantity in both
     * lists and records the item for an update.
     */
    class ValidateCartTask extends AsyncTask<Void, Void, ArrayList<CartStockInfo>> {
        /**
         * Despite its name, this collects item ids, comma-terminated, for the delete call.
         */
        private StringBuffer removedNames = new StringBuffer();
        private ArrayList changedItems = new ArrayList();

        @Override
        protected ArrayList<CartStockInfo> doInBackground(Void... params) {
            return queryInvalid(params);
        }

        @Override
        protected void onPostExecute(ArrayList<CartStockInfo> invalidInfos) {
            applyInvalid(invalidInfos);
        }

        protected ArrayList<CartStockInfo> queryInvalid(Void... params) {
            ArrayList<CartStockInfo> invalidInfos = cartService.checkStock(cartItems);
            return invalidInfos;
        }

        protected void applyInvalid(ArrayList<CartStockInfo> invalidInfos) {
            if (invalidInfos != null && invalidInfos.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    for (CartStockInfo info : invalidInfos) {
                        // Items are matched to stock entries by medicine id, not by cart item id.
                        if (((CartItem) cartItems.get(i)).getMedicineId() == info.getMedicineId()) {
                            if (info.getLimit() == 0) {
                                removedNames.append(((CartItem) cartItems.get(i)).getId()).append(",");
                                // Removal keeps both lists aligned. The i-- makes the outer loop
                                // revisit this position, which now holds the next item, and the
                                // break stops checking infos against the removed entry.
                                cartItems.remove(i);
                                selectedItems.remove(i);
                                i--;
                                break;
                            } else if (info.getLimit() != 0 && info.getLimit() < ((CartItem) cartItems.get(i)).getQuantity()) {
                                ((CartItem) cartItems.get(i)).setQuantity(info.getLimit());
                                ((CartItem) selectedItems.get(i)).setQuantity(info.getLimit());
                                changedItems.add(cartItems.get(i));
                            }

                        }
                    }
                }
                // When nothing was removed or capped, nothing needs syncing and the view is
                // redrawn directly.
                if (removedNames.length() == 0 && changedItems.size() == 0) {
                    refreshCartView();

                } else {
                    String deleteIdString;
                    if (removedNames.length() > 0) {
                        // Drops the trailing comma, turning "5,9," into "5,9".
                        deleteIdString = removedNames.deleteCharAt(removedNames.length() - 1).toString();
                    } else {
                        deleteIdString = "";
                    }
                    syncCartItems(deleteIdString, changedItems);
                }
            } else {
                refreshCartView();
            }
        }
    }

    /**
     * Fetches the cart summary and, only on status "ok", stores its cart number and total count; a
     * null response or any other status stores nothing.
     */
    private class SaveCartInfoTask extends AsyncTask<String, Void, CartInfo> {
        @Override
        protected CartInfo doInBackground(String... voids) {
            return fetchCartInfo(voids);
        }

        @Override
        protected void onPostExecute(CartInfo response) {
            handleCartInfo(response);
        }

        protected CartInfo fetchCartInfo(String... voids) {
            CartInfoService cartInfoService = (CartInfoService) ServiceFactory.getInstance().getService(CartInfoService.class);
            return cartInfoService.getCartInfo();
        }

        protected void handleCartInfo(CartInfo response) {
            super.onPostExecute(response);
            if (response != null) {
                if ("ok".equals(response.getStatus())) {
                    CartInfo.saveCartInfo(response.getCartNo(), response.getTotalCount());
                }
            }
        }
    }

    /**
     * Chains a delete then an update, so capped quantities are sent only after the removed items
     * are gone; a null reply does nothing, not even a toast.
     */
    class DeleteCartItemsTask extends AsyncTask<Void, Void, JSONObject> {
        private String ids;
        private ArrayList items;

        public DeleteCartItemsTask(String deleteIdString, ArrayList updateItems) {
            ids = deleteIdString;
            items = updateItems;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestDelete(params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleDeleteResult(json);
        }

        protected JSONObject requestDelete(Void... params) {
            JSONObject json = cartService.deleteCartItems(ids);
            return json;
        }

        protected void handleDeleteResult(JSONObject json) {
            if (json != null) {
                String status = JsonUtils.getString(json, "status", null);
                if ("ok".equals(status)) {
                    // The update task's result handler does the redraw, so this path does not
                    // redraw here.
                    new UpdateCartTask(items).execute();
                } else {
                    Toast.makeText(getActivity(), "删除并更新错误", 0).show();
                }
            }
        }
    }

    /**
     * Used when validation removed items but capped none. On success it leaves edit mode, restores
     * the initial label and redraws; a null reply does nothing.
     */
    class ClearCartTask extends AsyncTask<Void, Void, JSONObject> {
        private String itemId;

        public ClearCartTask(String deleteIdString) {
            itemId = deleteIdString;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestClear(params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleClearResult(json);
        }

        protected JSONObject requestClear(Void... params) {
            JSONObject json = cartService.deleteCartItems(itemId);
            return json;
        }

        protected void handleClearResult(JSONObject json) {
            if (json != null) {
                String status = JsonUtils.getString(json, "status", null);
                if ("ok".equals(status)) {
                    editMode = false;
                    editText = "编辑";
                    actionBar.setName(editText);
                    refreshCartView();
                } else {
                    Toast.makeText(getActivity(), "删除购物车药品失败", 0).show();
                }
            }
        }
    }

    /**
     * Sends quantity changes. The loading tips are hidden even when the reply is null.
     * syncCartItems starts it, directly or through DeleteCartItemsTask, only with a non-empty
     * list, so items.get(0) exists on those paths.
     */
    class UpdateCartTask extends AsyncTask<Void, Void, JSONObject> {
        private ArrayList items;

        public UpdateCartTask(ArrayList updateItems) {
            items = updateItems;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestUpdate(params);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            handleUpdateResult(json);
        }

        protected JSONObject requestUpdate(Void... params) {
            JSONObject json = cartService.updateCart(items);
            return json;
        }

        protected void handleUpdateResult(JSONObject json) {
            medicineTipsLayout.setVisibility(View.GONE);
            if (json != null) {
                String status = JsonUtils.getString(json, "status", null);
                if ("ok".equals(status)) {
                    // Only the first item's quantity is mirrored here; on the validation path,
                    // applyInvalid already set capped quantities in both lists.
                    for (CartItem item : (ArrayList<CartItem>) selectedItems) {
                        if (item.getMedicineId() == ((CartItem) items.get(0)).getMedicineId()) {
                            item.setQuantity(((CartItem) items.get(0)).getQuantity());
                        }
                    }
                    refreshCartView();
                } else {
                    Toast.makeText(getActivity(), "更新购物车药品失败", 0).show();
                }
            }
        }
    }

    /**
     * Looks up live stock for the first item's medicine. If stock is below the item's quantity, it
     * lowers the quantity by one, redraws and shows a toast; otherwise it sends the update.
     */
    class StockCheckTask extends AsyncTask<String, Void, JSONObject> {
        private ArrayList items;

        public StockCheckTask(ArrayList updateItems) {
            items = updateItems;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            return fetchStock(strings);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            handleStockResult(response);
        }

        protected JSONObject fetchStock(String... strings) {
            MedicineDetailApi medicineDetailApi = (MedicineDetailApi) ServiceFactory.getInstance().getService(MedicineDetailApi.class);
            JSONObject json = medicineDetailApi.getStock(((CartItem) items.get(0)).getMedicineId());
            return json;
        }

        protected void handleStockResult(JSONObject json) {
            super.onPostExecute(json);
            if (json != null) {
                String status = JsonUtils.getString(json, "status", null);
                // As in the other handlers, a reply without "status" is treated as not ok.
                if ("ok".equals(status)) {
                    // A missing "stock" key reads as -1, which is below any quantity, so it takes
                    // the insufficient-stock branch.
                    int stock = JsonUtils.getInt(json, "stock", -1);
                    if (stock < ((CartItem) items.get(0)).getQuantity()) {
                        ((CartItem) items.get(0)).setQuantity(((CartItem) items.get(0)).getQuantity() - 1);
                        refreshCartView();
                        showToast("库存不足");
                    } else {
                        // The update's result handler runs on the main thread after this method
                        // returns, so the selectedItems loop below always finishes before that
                        // handler runs.
                        new UpdateCartTask(items).execute();
                        for (CartItem item : (ArrayList<CartItem>) selectedItems) {
                            if (item.getMedicineId() == ((CartItem) items.get(0)).getMedicineId()) {
                                item.setQuantity(((CartItem) items.get(0)).getQuantity());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit is reported as one page view.
        com.umeng.analytics.MobclickAgent.onPageStart("CartFragment");
        // A signed-out user always sees the empty view. A signed-in user gets a fetch only on the
        // first load with a network. Without a network the flag stays true, so the next resume
        // tries again.
        if (AccountState.isLoggedIn()) {
            if (isFirstLoad) {
                if (NetworkUtils.isNetworkAvailable()) {
                    loadCart();
                    isFirstLoad = false;
                } else {
                    showEmptyView();

                }
            }
        } else {
            showEmptyView();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("CartFragment");
    }
}
