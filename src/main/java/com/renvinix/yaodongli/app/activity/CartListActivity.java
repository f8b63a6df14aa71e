/*
 * Shows the logged-in user's cart in two modes, a checkout view over cartItems and an edit view
 * over allItems, and keeps both lists in step with server stock. loadCart starts LoadCartTask,
 * which answers in onCartList. A non-empty cart then goes to SyncItemsTask, whose stock ranges
 * arrive in onItemsChanged; that method drops or caps items and passes the changes to one
 * follow-up task through dispatchTasks. Later replies come through onStockResult, onOrders and
 * onStockChecked, several of which redraw with refreshView, the one place that picks the visible
 * layouts and recomputes the selected total. The buy button copies the selected lines into the
 * shared CartStore before opening the confirmation screen.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.CartItemAdapter;
import com.renvinix.yaodongli.app.callback.ViewUpdateCallback;
import com.renvinix.yaodongli.app.callback.cart.CartItemClickListener;
import com.renvinix.yaodongli.app.callback.cart.CartListListener;
import com.renvinix.yaodongli.app.callback.cart.CartStockListener;
import com.renvinix.yaodongli.app.callback.cart.CartSubmitListener;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.cart.ConfirmCodeTask;
import com.renvinix.yaodongli.app.task.cart.LoadCartTask;
import com.renvinix.yaodongli.app.task.cart.LoginTask;
import com.renvinix.yaodongli.app.task.cart.RemoveItemTask;
import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.app.task.cart.SyncItemsTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.AlertInfo;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.FreightInfo;
import com.renvinix.yaodongli.framework.entity.Range;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click handler for its own buttons and as the callback target of the cart tasks and
 * the adapter rows, so every reply is handled on this one instance's lists and views.
 */
public class CartListActivity extends Activity implements View.OnClickListener, CartItemClickListener, CartStockListener, CartListListener, CartSubmitListener, ViewUpdateCallback {

    YDLActionbar actionBar;
    CartItemAdapter cartAdapter;
    private IncludeListView cartListView;
    private TextView totalPriceView;
    private LinearLayout showPriceLayout;
    private Button goShoppingButton;
    private Button deleteButton;
    private Button buyButton;
    /**
     * Static flag read in onResume; while it is true the cart reloads from the server on every
     * resume, and this class only reads it.
     */
    public static boolean needsRefresh;
    LinearLayout loadingLayout;
    private Toast toast;
    private ScrollView stickyScrollView;
    /**
     * Item ids of zero-stock items, each followed by a comma. The trailing comma is stripped
     * before the string is sent on. This buffer is emptied at the start of each stock check.
     */
    private StringBuffer unavailableItemNames = new StringBuffer();
    /**
     * Items whose quantity was cut down to the stock on hand. Like unavailableItemNames, this list
     * is started afresh at each stock check.
     */
    private ArrayList<CartItem> reducedItems = new ArrayList<CartItem>();
    LinearLayout allChoiceLayout;
    LinearLayout partChoiceLayout;
    private LinearLayout allCalculateLayout;
    private LinearLayout partCalculateLayout;
    private int choiceMode;
    /**
     * Chooses the edit view (allItems, choice layouts) over the checkout view (cartItems, pay bar)
     * in refreshView and updateSelectAllState; onStockChecked sets it back to false.
     */
    boolean editing = false;
    private LinearLayout cartDeleteLayout;
    private View divider;
    RelativeLayout payLayout;
    RelativeLayout choiceMedicineLayout;
    private LinearLayout goShoppingLayout;
    /**
     * Lines shown in checkout mode; their selection drives the total price and the items handed to
     * CartStore on buy.
     */
    ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Positions in cartItems of zero-stock items, added in ascending order during a stock check so
     * they can be removed from the back.
     */
    private List zeroStockIndexes = new ArrayList();
    /**
     * Lines shown in edit mode, kept index-aligned with cartItems so that position k names the
     * same cart line in both lists.
     */
    ArrayList<CartItem> allItems = new ArrayList<CartItem>();
    /**
     * Text of the function button; bindQuantityToItem compares it with the initial label to decide
     * whether the minus button shows a hint.
     */
    String editLabel;
    LinearLayout addLoadingLayout;
    /**
     * Unrounded sum of price times quantity over the selected checkout lines, recomputed from zero
     * on each checkout redraw.
     */
    private double totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_list_layout);
        YDLApplication.getInstance().addActivity(this);
        // initViews finds the views and already calls loadCart, so the listeners bound next are
        // attached after the first load has started.
        initViews();
        bindListeners();
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.cart_name);
        actionBar.hideAction();
        actionBar.showBackButton(new CartCloseListener(this));
        actionBar.showFunButton();
        editLabel = "编辑";
        actionBar.setFunButton(editLabel, new CartEditToggleListener(this));
        cartListView = (IncludeListView) findViewById(R.id.chartlist);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        stickyScrollView = (ScrollView) findViewById(R.id.sl_sticky);
        goShoppingButton = (Button) findViewById(R.id.btn_go_shopping);
        deleteButton = (Button) findViewById(R.id.btn_chart_delete);
        buyButton = (Button) findViewById(R.id.btn_chart_buy);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_cart_loading);
        goShoppingLayout = (LinearLayout) findViewById(R.id.ll_go_shopping);
        cartDeleteLayout = (LinearLayout) findViewById(R.id.ll_cart_delete);
        allChoiceLayout = (LinearLayout) findViewById(R.id.ll_cart_all_choice);
        partChoiceLayout = (LinearLayout) findViewById(R.id.ll_cart_part_choice);
        allCalculateLayout = (LinearLayout) findViewById(R.id.ll_all_calculate);
        partCalculateLayout = (LinearLayout) findViewById(R.id.ll_part_calculate);
        showPriceLayout = (LinearLayout) findViewById(R.id.ll_show_price);
        addLoadingLayout = (LinearLayout) findViewById(R.id.ll_cart_add_loading);
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        choiceMedicineLayout = (RelativeLayout) findViewById(R.id.rl_choice_medicine);
        divider = findViewById(R.id.cart_list_line);
        // The activity is passed twice; it implements ViewUpdateCallback, whose row methods below
        // bind click listeners by row position.
        cartAdapter = new CartItemAdapter(this, this);
        cartListView.setAdapter(cartAdapter);
        loadCart();
    }

    private void loadCart() {
        // Not logged in shows the empty-cart layout without any request. Logged in with a network
        // hides the list and pay bar behind the loading layout and starts LoadCartTask together
        // with LoginTask. Offline redraws from the lists already held and shows a toast.
        if (GlobalParams.isLoggedIn()) {
            if (NetworkUtils.isNetworkAvailable()) {
                actionBar.hideFunButton();
                payLayout.setVisibility(View.GONE);
                stickyScrollView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                new LoadCartTask(this).execute();
                new LoginTask().execute();
            } else {
                loadingLayout.setVisibility(View.GONE);
                stickyScrollView.setVisibility(View.VISIBLE);
                refreshView();
                Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            }
        } else {
            showEmptyCart();
        }
    }

    @Override
    public void onCartList(ArrayList items) {
        // Both lists and the adapter are emptied first, so a null or empty reply ends as an empty
        // cart: refreshView then finds zero items and shows the empty-cart layout.
        cartAdapter.clear();
        cartItems.clear();
        allItems.clear();
        cartAdapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            // Each list receives its own copy() of every item, in the same order, so selections
            // toggled in edit mode are kept apart from the checkout selections while indexes stay
            // aligned.
            cartItems = new ArrayList<CartItem>(items.size());
            allItems = new ArrayList<CartItem>(items.size());
            for (CartItem item : (ArrayList<CartItem>) items) {
                cartItems.add(item.copy());
                allItems.add(item.copy());
            }
            loadCartItems();
        }else {
            refreshView();
        }
    }

    /**
     * A non-empty cart goes on to a stock check, which answers through onItemsChanged. With no
     * network nothing happens here, so the loading layout stays visible.
     */
    private void loadCartItems() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (cartItems.size() > 0) {
                new SyncItemsTask(this, cartItems).execute(); // to check the stock of all the items.
            } else {
                loadingLayout.setVisibility(View.GONE);
                goShoppingLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                choiceMedicineLayout.setVisibility(View.GONE);
                actionBar.hideFunButton();
                stickyScrollView.setVisibility(View.GONE);
            }
        }
    }

    final void refreshView() {
        // An empty cartItems always falls back to the empty-cart layout, whichever mode is active.
        if (cartItems.size() == 0) {
            showEmptyCart();
        } else {
            loadingLayout.setVisibility(View.GONE);
            goShoppingLayout.setVisibility(View.GONE);
            stickyScrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            actionBar.showFunButton();
            // Edit mode shows allItems with the choice bar and no total; checkout mode shows
            // cartItems with the pay bar and a fresh total.
            if (editing) {
                choiceMedicineLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                cartAdapter.setItems(allItems);
                cartAdapter.notifyDataSetChanged();
                updateSelectAllState();
            } else {
                choiceMedicineLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                cartAdapter.setItems(cartItems);
                // Example: selected lines priced "12.5" with quantity 2 and "3.333" with quantity
                // 1 give 25.0 + 3.333 = 28.333; unselected lines add nothing.
                totalPrice = 0.0;
                int itemCount = cartItems.size();
                for (int i = 0; i < itemCount; i++) {
                    if (cartItems.get(i).isSelected()) {
                        CartItem targetItem = cartItems.get(i);
                        totalPrice = totalPrice + Double.valueOf(targetItem.getMedicineStockPrice()) * targetItem.getQuantity();
                    }
                }
                // 28.333 is shown as 28.33; a whole sum such as 3.0 prints as "3.0" because the
                // rounded double is concatenated, not formatted.
                double roundedTotal = roundPrice(totalPrice);
                totalPriceView.setText("" + roundedTotal);
                cartAdapter.notifyDataSetChanged();
                updateSelectAllState();
            }
        }
    }

    private void showEmptyCart() {
        // Hiding the function button keeps edit mode from being turned on while there is nothing
        // to edit.
        actionBar.hideFunButton();
        goShoppingLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        choiceMedicineLayout.setVisibility(View.GONE);
        stickyScrollView .setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {
        buyButton.setOnClickListener(this);
        goShoppingButton.setOnClickListener(this);
        partChoiceLayout.setOnClickListener(this);
        allChoiceLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        partCalculateLayout.setOnClickListener(this);
        allCalculateLayout.setOnClickListener(this);
        // Setting even a null listener makes these layouts clickable, so taps on them are consumed
        // instead of reaching the views behind.
        showPriceLayout.setOnClickListener(null);
        cartDeleteLayout.setOnClickListener(null);
        cartListView.setOnTouchListener(new CartEditTouchListener(this));
        buyButton.setOnTouchListener(new CartButtonColorTouchListener(this));
        // Same reason: while the loading layout is up it swallows taps meant for the list
        // underneath.
        loadingLayout.setOnClickListener(null);
    }

    private void updateSelectAllState() {
        // Counts the selected items in the list of the current mode and shows the "all" layout
        // only when that count equals the list size. Example: 3 items with 2 selected show the
        // partial layout; an empty list counts 0 of 0 and shows the "all" layout.
        if (editing) {
            int allSelectNum = 0;
            for (CartItem item : allItems) {
                if (item.isSelected()) {
                    allSelectNum ++;
                }
            }
            if (allItems.size() == allSelectNum) {
                partChoiceLayout.setVisibility(View.GONE);
                allChoiceLayout.setVisibility(View.VISIBLE);
            } else {
                partChoiceLayout .setVisibility(View.VISIBLE);
                allChoiceLayout.setVisibility(View.GONE);
            }
        } else {
            int num = 0;
            for (CartItem item : cartItems) {
                if (item.isSelected()) {
                    num ++;
                }
            }
            if (cartItems.size() == num) {
                partCalculateLayout.setVisibility(View.GONE);
                allCalculateLayout.setVisibility(View.VISIBLE);
            } else {
                partCalculateLayout .setVisibility(View.VISIBLE);
                allCalculateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemsChanged(ArrayList stocks) {
        // A null or empty reply does nothing here, so the loading layout shown by loadCart stays
        // visible.
        if (stocks != null && stocks.size() > 0) {
            // The buffers are reset so names and indexes from an earlier check don't carry over.
            unavailableItemNames.setLength(0);
            zeroStockIndexes = new ArrayList();
            reducedItems = new ArrayList<CartItem>();
            int originalSize = cartItems.size();

            for (int k = 0; k < originalSize; k++) {
                for (Range r : (ArrayList<Range>) stocks) {
                    // Each Range pairs a medicine id (min) with its stock (max), and every range
                    // is matched against every item.
                    if (cartItems.get(k).getMedicineId() == r.getMin()) {
                        // Example: ids [A, B, C] with quantities [2, 5, 1] and ranges A→0, B→3:
                        // A's item id and index 0 are recorded, B drops from 5 to 3 in both lists
                        // and joins reducedItems, and C is left alone.
                        if (r.getMax() == 0) {
                            unavailableItemNames.append(cartItems.get(k).getItemId()).append(",");
                            zeroStockIndexes.add(k);
                        } else if (r.getMax() < cartItems.get(k).getQuantity()) {
                            cartItems.get(k).setQuantity(r.getMax());
                            // Same index on allItems relies on the two lists being aligned;
                            // reducedItems keeps the cartItems instance.
                            allItems.get(k).setQuantity(r.getMax());
                            reducedItems.add(cartItems.get(k));
                        }
                    }
                }
            }
            // Nothing removed and nothing capped means the cart matches stock and is simply drawn.
            if (unavailableItemNames.length() == 0 && reducedItems.size() == 0) {
                refreshView();
            } else {
                String uavItemStr = "";
                if (unavailableItemNames.length() > 0) {
                    // The trailing comma is dropped, so "idA,idB," is sent on as "idA,idB".
                    uavItemStr = unavailableItemNames.deleteCharAt(unavailableItemNames.length()-1).toString();
                    int uavItemsLen = zeroStockIndexes.size();
                    // Removes one entry per zero-stock item at the index stored in
                    // zeroStockIndexes, from the last to the first, so earlier indexes stay valid.
                    for (int n = uavItemsLen - 1; n >= 0; n--) {
                        // remove unavailable items
                        int index = ((Integer) zeroStockIndexes.get(n)).intValue();
                        // index is an int, so remove drops by position rather than by object; both
                        // lists lose the same position.
                        cartItems.remove(index);
                        allItems.remove(index);
                        cartAdapter.notifyDataSetChanged();
                    }
                }
                // In the example above this gets "idA" plus [B] and starts RemoveItemTask.
                dispatchTasks(uavItemStr, reducedItems);
            }
        }
    }

    @Override
    public void onStockResult(final JSONObject json, final ArrayList items) {
        // Any status other than "ok" only hides both loading layouts and leaves the quantities as
        // they are.
        String status = JsonUtil.getString(json, "status", null);
        if ("ok".equals(status)) {
            final int skResult = JsonUtil.getInt(json, "stock", -1); // 库存
            // Only the first item is examined. A missing stock reads as -1, below any positive
            // quantity, so it counts as too little stock. Example: quantity raised to 4 against
            // stock 3 is stepped back by one to 3, redrawn and followed by the low-stock toast.
            if (skResult < ((CartItem) items.get(0)).getQuantity()) {
                int quantity = ((CartItem) items.get(0)).getQuantity() - 1;
                ((CartItem) items.get(0)).setQuantity(quantity);
                refreshView();
                showToast(getString(R.string.low_stocks));
                loadingLayout.setVisibility(View.GONE);
                addLoadingLayout.setVisibility(View.GONE);
            } else {
                // With enough stock the new quantity is submitted and copied into every allItems
                // entry with the same medicine id, so the edit view shows the same count; the
                // loading layouts are left as they are here.
                new SubmitOrderTask(items, "true", CartListActivity.this).execute();
                for (CartItem item :allItems) {
                    if (item.getMedicineId() == ((CartItem) items.get(0)).getMedicineId()) {
                        item.setQuantity(((CartItem) items.get(0)).getQuantity());
                    }
                }
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            addLoadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStockChecked() {
        // Leaves edit mode and resets the button label before redrawing, so the checkout view and
        // pay bar come back.
        editing = false;
        editLabel = "编辑";
        actionBar.setName(editLabel);
        refreshView();
    }

    /**
     * Picks one task by which changes occurred. Removed ids with no reductions run
     * ConfirmCodeTask. Reductions with no removals run SubmitOrderTask. Both together run
     * RemoveItemTask.
     */
    private void dispatchTasks(String itemsStr, ArrayList<CartItem> reducedItems) {
        // The three conditions exclude each other, so at most one task starts; the caller only
        // reaches here when at least one of the two inputs is non-empty.
        if (!"".equals(itemsStr) && reducedItems.size() > 0) {
            new RemoveItemTask(itemsStr, reducedItems, this).execute();
        }
        if (!"".equals(itemsStr) && reducedItems.size() == 0) {
            new ConfirmCodeTask(itemsStr, this).execute();
        }
        if (reducedItems.size() > 0 && "".equals(itemsStr)) {
            new SubmitOrderTask(reducedItems, "true", this).execute();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.btn_go_shopping: // back to medicine view
                i = new Intent(CartListActivity.this, MainTabActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.ll_cart_all_choice: // cancel select allItems
                choiceMode = 854;
                allChoiceLayout.setVisibility(View.GONE);
                partChoiceLayout.setVisibility(View.VISIBLE);
                // Only the allItems selections change and refreshView isn't called, so the
                // checkout selections in cartItems and the total stay as they were.
                int len = allItems.size();
                for (int j = 0; j < len; j++) {
                    allItems.get(j).setSelected(false);
                }
                cartAdapter.setItems(allItems);
                cartAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_cart_part_choice: // select all items
                choiceMode = 833;
                partChoiceLayout.setVisibility(View.GONE);
                allChoiceLayout .setVisibility(View.VISIBLE);
                // Mirror of the case above: every edit-mode line becomes selected and the adapter
                // is rebound to allItems.
                int length = allItems.size();
                for (int j = 0; j < length; j++) {
                    allItems.get(j).setSelected(true);
                }
                cartAdapter.setItems(allItems);
                cartAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_chart_delete:
                // 选中的购物车里的商品，编辑模式
                if (NetworkUtils.isNetworkAvailable()) {
                    // Collects every selected edit-mode line as an item id followed by a comma,
                    // plus its position in allItems in ascending order; both go to the dialog's
                    // confirm listener.
                    StringBuffer deleteItemIds = new StringBuffer();
                    ArrayList<Integer> chosenList = new ArrayList<Integer>();
                    for (int i4 = 0, len4 = allItems.size(); i4 < len4; i4++) {
                        if (allItems.get(i4).isSelected()) {
                            // collect the selected items
                            deleteItemIds.append(allItems.get(i4).getItemId()).append(",");
                            chosenList.add(i4);
                        }
                    }
                    // With nothing selected no dialog opens and a toast asks the user to pick
                    // lines first.
                    if (chosenList.size() > 0) {
                        try {
                            // pop up confirmation dialog
                            new CustomDialog.Builder(this)
                                    .setTitle(R.string.prompt)
                                    .setMessage(R.string.confirm_delete)
                                    .setPositiveButton(R.string.ok, new CartDeleteConfirmListener(this, chosenList, deleteItemIds))
                                    .setNegativeButton(R.string.button_cancel, null)
                                    .create("").show();
                        } catch (Exception ex) {

                        }
                    } else {
                        String del = getString(R.string.select_medicine_to_delete);
                        showToast(del);
                    }
                } else {
                    showToast(getResources().getString(R.string.network_disconnect));
                }
                break;
            case R.id.ll_all_calculate: // 全不计算
                choiceMode = 854;
                allCalculateLayout.setVisibility(View.GONE);
                partCalculateLayout .setVisibility(View.VISIBLE);
                // Clears every checkout selection; refreshView then recomputes the total as 0.0
                // and updateSelectAllState swaps the calculate layouts again.
                int itemsLen = cartItems.size();
                for (int t = 0; t < itemsLen; t++) {
                    cartItems.get(t).setSelected(false);
                }
                refreshView();
                totalPriceView.setText("0.0");
                break;
            case R.id.ll_part_calculate: // 全选计算
                choiceMode = 833;
                partCalculateLayout.setVisibility(View.GONE);
                allCalculateLayout .setVisibility(View.VISIBLE);
                // Selects every checkout line, so refreshView's total covers the whole cart.
                int st = cartItems.size();
                for (int u = 0; u < st; u++) {
                    cartItems.get(u).setSelected(true);
                }
                refreshView();
                break;
            case R.id.btn_chart_buy: // go to pay
                // The total is read back from the view, i.e. the rounded value refreshView last
                // wrote.
                GlobalParams.setTotalPrice(totalPriceView.getText().toString());
                // parseDouble throws if loadFreight returns text that is not a number; a value
                // such as "8" is stored as "8.0".
                GlobalParams.setFreightCost("" + Double.parseDouble(FreightInfo.loadFreight()) );
                if (GlobalParams.isLoggedIn()) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        i = new Intent(this, ConfirmListActivity.class);
                        ServiceFactory serviceFactory = ServiceFactory.getInstance();
                        CartStore cartStore = (CartStore) serviceFactory.getService(CartStore.class);
                        // The shared store is emptied first so the confirmation screen only sees
                        // the lines picked now.
                        if (cartStore.getItems().size() > 0) {
                            cartStore.clear();
                        }
                        for (CartItem item : cartItems) {
                            // Only selected lines with a non-zero quantity are handed on, each as
                            // a fresh CartItem marked selected with the fields copied over.
                            if (item.isSelected() && item.getQuantity() != 0) {
                                CartItem tmpItem = new CartItem();
                                tmpItem.setItemId(item.getItemId());
                                tmpItem.setMedicineId(item.getMedicineId());
                                tmpItem.setMedicineStockPrice(item.getMedicineStockPrice());
                                tmpItem.setOtcType(item.getOtcType());
                                tmpItem.setSpecialId(item.getSpecialId());
                                tmpItem.setMedicineSpecification(item.getMedicineSpecification());
                                tmpItem.setMedicineProducer(item.getMedicineProducer());
                                tmpItem.setMedicineName(item.getMedicineName());
                                tmpItem.setImageUrl(item.getImageUrl());
                                tmpItem.setSelected(true);
                                tmpItem.setQuantity(item.getQuantity());
                                cartStore.addItem(tmpItem);
                            }
                        }
                        // The same request code is used for the login screen below, so
                        // onActivityResult reloads the cart after either screen returns.
                        startActivityForResult(i, 630);
                    } else {
                        Toast.makeText(this, R.string.please_add_medicine, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
                    i = new Intent(this, LoginOrRegisterActivity.class);
                    i.setFlags(128);
                    startActivityForResult(i, 630);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the launched screen returned RESULT_OK with a non-null intent; any
        // other result keeps the current lists.
        if (requestCode == 630 && resultCode == RESULT_OK) {
            if (data != null) {
                loadCart();
            }
        }
    }

    private double roundPrice(double original) {
        // Locale.US forces a dot as the decimal mark so parseDouble can read the string back in
        // any device locale. Example: 28.333 becomes "28.33" and then 28.33.
        String totalPrStr = String.format(Locale.US, "%.2f", original);
        return Double.parseDouble(totalPrStr);
    }

    @Override
    public void onTextUpdate(TextView qtyView, TextView minusView, int position) {
        // The row position indexes cartItems, which matches the edit view's allItems because the
        // lists stay aligned.
        bindQuantityToItem(qtyView, minusView, cartItems.get(position));
    }

    @Override
    public void onRowsUpdate(LinearLayout allLayout, LinearLayout numLayout, int position, Double totalPrice) {
        bindItemClicks(allLayout, numLayout, position);
    }

    @Override
    public void onRowUpdate(LinearLayout detailLayout, int position) {
        bindLayoutToItem(detailLayout, cartItems.get(position));
    }

    private void bindLayoutToItem(LinearLayout detailLayout, CartItem item) {
        detailLayout.setOnClickListener(new CartItemDetailListener(this, item));
    }

    private void bindQuantityToItem(final TextView plusView, final TextView minusView, final CartItem item) {
        int number = item.getQuantity();
        plusView.setOnClickListener(new CartItemIncreaseListener(this, item));
        // At quantity 1 the minus button shows the disabled background, and while the label still
        // reads its initial text the press only shows a hint instead of decreasing.
        if (number == 1) {
            if (editLabel.equals("编辑")) {
                loadingLayout.setVisibility(View.GONE);
                minusView.setOnClickListener(new CartEditHintListener(this));
            }
            minusView.setBackgroundResource(R.drawable.minus_dis_selected);
        } else {
            minusView.setOnClickListener(new CartItemDecreaseListener(this, item));
            minusView.setBackgroundResource(R.drawable.btn_minus_selector);
        }
    }

    private void bindItemClicks(LinearLayout allLayout, LinearLayout numLayout, int position) {
        final int pos = position;
        // Both listeners take the same row position, one to deselect and one to select that line.
        allLayout.setOnClickListener(new CartItemDeselectListener(this, pos));
        numLayout.setOnClickListener(new CartItemSelectListener(this, pos));
    }

    public void showToast(String message) {
        // One Toast is reused, so a new message replaces the text on screen instead of queueing
        // behind the previous toast.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_OK with the launching intent before finishing.
            setResult(RESULT_OK, getIntent());
            finish();
            loadingLayout.setVisibility(View.GONE);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh is only read, so once set the cart reloads on every resume.
        if (CartListActivity.needsRefresh) {
            loadCart();
        }
        // Each analytics start call here is paired with an end call in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CartListActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CartListActivity");
        StatService.onPause(this);
    }

    @Override
    public void onAlert(AlertInfo info) {
    }

    @Override
    public void onOrders(ArrayList items) {
        // Both loading layouts are hidden even for a null reply; only a non-null reply updates
        // quantities and redraws.
        loadingLayout.setVisibility(View.GONE);
        addLoadingLayout.setVisibility(View.GONE);
        if (items != null) {
            for (CartItem item :allItems) {
                // As in onStockResult, only the first returned item is applied, to every allItems
                // entry with its medicine id.
                if (item.getMedicineId() == ((CartItem) items.get(0)).getMedicineId()) {
                    item.setQuantity(((CartItem) items.get(0)).getQuantity());
                }
            }
            refreshView();
        } 
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        YDLApplication.getInstance().removeActivity(this);
    }

}
