/*
 * Shows the shopping cart and keeps it in line with stock. When the fragment first becomes
 * visible, loadData starts LoadCartTask and LoginTask. The listener callbacks then do the rest:
 * onCartList fills cartItems and displayItems in the same order, and queryCartStatus sends them to
 * SyncItemsTask. onItemsChanged drops out-of-stock items and caps quantities, then calls syncCart.
 * refreshView shows cartItems with a running total in checkout mode, or displayItems in select
 * mode, chosen by inSelectMode. Buying copies the selected items into the shared CartStore and
 * opens the confirm or login screen with request code 630.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.callback.ViewUpdateCallback;
import com.renvinix.yaodongli.app.callback.cart.CartItemClickListener;
import com.renvinix.yaodongli.app.callback.cart.CartListListener;
import com.renvinix.yaodongli.app.callback.cart.CartStockListener;
import com.renvinix.yaodongli.app.callback.cart.CartSubmitListener;
import com.renvinix.yaodongli.app.activity.ConfirmListActivity;
import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaodongli.app.adapter.CartItemAdapter;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.cart.ConfirmCodeTask;
import com.renvinix.yaodongli.app.task.cart.LoadCartTask;
import com.renvinix.yaodongli.app.task.cart.LoginTask;
import com.renvinix.yaodongli.app.task.cart.RemoveItemTask;
import com.renvinix.yaodongli.app.task.cart.SubmitOrderTask;
import com.renvinix.yaodongli.app.task.cart.SyncItemsTask;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.entity.AlertInfo;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.FreightInfo;
import com.renvinix.yaodongli.framework.entity.Range;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 购物车
 */
public class CartFragment extends BackHandledFragment implements View.OnClickListener,
    CartItemClickListener, CartStockListener, CartListListener, CartSubmitListener, ViewUpdateCallback {

  /**
   * Static, so it is shared by every instance. setUserVisibleHint loads data only while this is
   * true and then clears it. Nothing in this class sets it back to true, so another reload needs
   * outside code to set it.
   */
  public static boolean needsLoad = true;

  /**
   * Used for the title and for the function button, whose label is kept in editText.
   */
  YDLActionbar actionBar;

  /**
   * Label shown on the action-bar function button. bindQuantity compares it with "编辑" to decide
   * whether the minus button at quantity 1 gets the edit hint listener.
   */
  String editText;

  /**
   * Comma-separated item ids of zero-stock items. It is emptied at the start of each
   * onItemsChanged call and its trailing comma is dropped before use.
   */
  private StringBuffer idsBuffer = new StringBuffer();

  /**
   * Positions in cartItems that onItemsChanged will remove. They are collected in ascending order.
   */
  private List removedIndexes = new ArrayList();
  /**
   * Items whose quantity onItemsChanged lowered to the available stock. The list is passed to
   * syncCart.
   */
  private ArrayList changedItems = new ArrayList();

  /**
   * cartItems and displayItems must stay the same length and order. onItemsChanged removes the
   * same index from both and edits quantities by shared index.
   */
  ArrayList<CartItem> cartItems = new ArrayList<CartItem>();//当前购物车中的商品列表
  ArrayList<CartItem> displayItems = new ArrayList<CartItem>();//cartItems的副本,编辑模式时使用

  /**
   * Read by refreshView and updateSelectState to pick the list, the bottom bar and the select-all
   * layouts. onStockChecked resets it to false.
   */
  boolean inSelectMode = false;

  /**
   * ListView
   */

  private IncludeListView listView;
  /**
   * 商品状态
   */
  int choiceState;

  /**
   * Its text is the total that btn_chart_buy passes to GlobalParams, so it reflects the last
   * refreshView or the "0.0" set on deselect-all.
   */
  private TextView totalPriceView;
  private ScrollView stickyScrollView;
  /**
   * 去逛逛按钮
   */
  private Button goShoppingButton;
  /**
   * 删除，购买按钮
   */
  private Button deleteButton, buyButton;
  /**
   * 去逛逛栏目
   */
  private LinearLayout goShoppingLayout;

  LinearLayout loadingLayout;
  private LinearLayout cartDeleteLayout;
  /**
   * 总价栏目
   */
  private LinearLayout showPriceLayout;
  /**
   * 结算时的部分选择和全选栏目
   */
  private LinearLayout partCalculateLayout, allCalculateLayout;
  /**
   * 编辑时的全选和部分选择栏目
   */
  LinearLayout allChoiceLayout, partChoiceLayout;

  RelativeLayout payLayout, choiceMedicineLayout;

  /**
   * 根布局
   */
  private View rootView2;
  /**
   * Found by the same id as showPriceLayout, so both fields point to the same view.
   */
  private View priceView;

  /**
   * Reused by showToast, so a new message replaces the current one instead of queuing behind it.
   */
  private Toast toast;

  /**
   * 适配器
   */
  CartItemAdapter cartAdapter;

  /**
   * initViews must run before bindListeners, because bindListeners dereferences the views that
   * initViews looks up.
   */
  @Override
  protected View createView(LayoutInflater inflater) {

    // Inflated with no parent; the base fragment places the returned view.
    rootView2 = inflater.inflate(R.layout.chart_list_layout, null);
    initViews();

    bindListeners();
    return rootView2;
  }

  /**
   * Looks up every view and wires the adapter to this fragment as its callback. The pay bar and
   * sticky area start hidden until refreshView or showEmptyView decides what to show.
   */
  private void initViews() {
    actionBar = (YDLActionbar) rootView2.findViewById(R.id.action_bar);
    actionBar.setTitle(R.string.cart_name);
    actionBar.hideAction();
    actionBar.hideFunButton();
    actionBar.centerTitle();
    actionBar.setTitleSize(20);
    actionBar.showFunButton();

    editText = "编辑";
    actionBar.setFunButton(editText, new CartEditClickListener(this));

    //顶部listview，底部StickyScrollView包含的底部view
    listView = (IncludeListView) rootView2.findViewById(R.id.chartlist);
    totalPriceView = (TextView) rootView2.findViewById(R.id.tv_total_price);
    stickyScrollView = (ScrollView) rootView2.findViewById(R.id.sl_sticky);
    goShoppingButton = (Button) rootView2.findViewById(R.id.btn_go_shopping);
    deleteButton = (Button) rootView2.findViewById(R.id.btn_chart_delete);
    loadingLayout = (LinearLayout) rootView2.findViewById(R.id.ll_cart_add_loading);
    buyButton = (Button) rootView2.findViewById(R.id.btn_chart_buy);
    goShoppingLayout = (LinearLayout) rootView2.findViewById(R.id.ll_go_shopping);
    cartDeleteLayout = (LinearLayout) rootView2.findViewById(R.id.ll_cart_delete);
    payLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_pay);
    showPriceLayout = (LinearLayout) rootView2.findViewById(R.id.ll_show_price);
    RelativeLayout cartFragment = (RelativeLayout) rootView2.findViewById(R.id.rl_cart_fragment);
    // Reserves 54dp at the bottom of the root layout. dpToPx converts it to pixels for the current
    // screen density.
    cartFragment.setPadding(0, 0, 0, dpToPx(54));
    choiceMedicineLayout = (RelativeLayout) rootView2.findViewById(R.id.rl_choice_medicine);
    allChoiceLayout = (LinearLayout) rootView2.findViewById(R.id.ll_cart_all_choice);
    partChoiceLayout = (LinearLayout) rootView2.findViewById(R.id.ll_cart_part_choice);
    allCalculateLayout = (LinearLayout) rootView2.findViewById(R.id.ll_all_calculate);
    partCalculateLayout = (LinearLayout) rootView2.findViewById(R.id.ll_part_calculate);

    priceView = rootView2.findViewById(R.id.ll_show_price);

    // The adapter gets this fragment so that its rows can call back into onTextUpdate,
    // onRowsUpdate and onRowUpdate.
    cartAdapter = new CartItemAdapter(this, getActivity());
    listView.setAdapter(cartAdapter);

    payLayout.setVisibility(View.GONE);
    stickyScrollView.setVisibility(View.GONE);
  }

  /**
   * Starts both tasks back to back; the cart list arrives later through onCartList.
   */
  private void loadData() {
    new LoadCartTask(this).execute();   //加载购物车列表。
    new LoginTask().execute();
  }

  /**
   * Only clears the base class flag dataLoaded and starts no loading. onActivityResult calls it
   * after returning from checkout or login.
   */
  @Override
  protected void lazyLoad() {
    dataLoaded = false;
  }

  /**
   * Ranges are read by the same index as cartItems: min must equal the medicine id and max is the
   * available stock. For example, quantities [3, 2, 5] with max [0, 4, 1] remove item 0, leave
   * item 1, and cap item 2 to 1. Because result.get(i) is read for every cart index, the list
   * needs at least cartItems.size() entries.
   */
  @Override
  public void onItemsChanged(ArrayList rangeList) {
    ArrayList<Range> result = rangeList;
    // The three collections are reset on each call, so results from an earlier sync never carry
    // over.
    idsBuffer.setLength(0);
    removedIndexes = new ArrayList();
    changedItems = new ArrayList();
    // A null or empty result changes nothing and does not refresh the view.
    if (result != null && result.size() > 0) {
      int i1 = cartItems.size();
      for (int i = 0; i < i1; i++) {
        // Entries whose min does not match the medicine id at that index are skipped.
        if (cartItems.get(i).getMedicineId() == result.get(i).getMin()) {
          //库存为0
          if (result.get(i).getMax() == 0) {
            idsBuffer.append(cartItems.get(i).getItemId()).append(",");
            removedIndexes.add(i);
          }
          //库存不足
          else if (result.get(i).getMax() < cartItems.get(i).getQuantity()) {
            cartItems.get(i).setQuantity(result.get(i).getMax());
            // The matching displayItems entry is capped too, to keep both lists equal.
            displayItems.get(i).setQuantity(result.get(i).getMax());
            changedItems.add(cartItems.get(i));
          }
        }
      }
      // Nothing was removed or capped, so only a redraw is needed and no task is started.
      if (idsBuffer.length() == 0 && changedItems.size() == 0) {
        refreshView();
      } else {
        String removedIds = "";
        if (idsBuffer.length() > 0) {
          // Drops the trailing comma, for example "12,15," becomes "12,15".
          removedIds = idsBuffer.deleteCharAt(idsBuffer.length() - 1).toString();
          int removeSize = removedIndexes.size();
          // 从后往前删除，保证前面记录的位置不变
          for (int i = removeSize - 1; i >= 0; i--) {
            int index = (Integer) removedIndexes.get(i);
            cartItems.remove(index);
            displayItems.remove(index);
            cartAdapter.notifyDataSetChanged();
          }
        }
        // removedIds stays "" when only quantities changed; syncCart reads "" as no removals.
        syncCart(removedIds, changedItems);
      }
    }
  }

  /**
   * Only the first item of itemList is checked. If stock is below its quantity, the quantity goes
   * down by one and a low-stock toast appears; for example, stock 4 with quantity 5 gives quantity
   * 4. A missing "stock" reads as -1, so it always takes that branch for a non-negative quantity.
   */
  @Override
  public void onStockResult(JSONObject data, ArrayList itemList) {
    ArrayList<CartItem> items = itemList;
    // status defaults to null, so a response without "status" is treated as not ok.
    String status = JsonUtil.getString(data, "status", (String) null);
    if ("ok".equals(status)) {
      int stockNum = JsonUtil.getInt(data, "stock", -1);
      if (stockNum < items.get(0).getQuantity()) {
        items.get(0).setQuantity(items.get(0).getQuantity() - 1);
        refreshView();
        showToast(getString(R.string.low_stocks));
        loadingLayout.setVisibility(View.GONE);
      } else {
        // When stock is enough, the order is submitted with "true". The new quantity is also
        // copied to every displayItems entry with the same medicine id. The loading layout stays
        // visible here.
        new SubmitOrderTask(items, "true", this).execute();
        for (CartItem item : displayItems) {
          if (item.getMedicineId() == items.get(0).getMedicineId()) {
            item.setQuantity(items.get(0).getQuantity());
          }
        }
      }
    } else {
      // A non-ok status only hides the loading layout; the quantity is left as it was.
      loadingLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Leaves select mode and restores the "编辑" label, then redraws from cartItems.
   */
  @Override
  public void onStockChecked() {
    inSelectMode = false;
    editText = "编辑";
    actionBar.setName(editText);
    refreshView();

  }

  /**
   * Clears the adapter and both lists, then builds two new lists from copy() of each result item,
   * in the same order. The view is not refreshed on this path. If NetworkUtils reports no
   * connection, queryCartStatus does nothing, so the screen keeps its previous layout.
   */
  @Override
  public void onCartList(ArrayList cartList) {
    ArrayList<CartItem> result = cartList;
    cartAdapter.clear();
    cartItems.clear();
    displayItems.clear();
    if (result != null && result.size() > 0) {

      cartItems = new ArrayList<CartItem>(result.size());
      displayItems = new ArrayList<CartItem>(result.size());
      for (CartItem item : result) {
        cartItems.add(item.copy());
        displayItems.add(item.copy());
      }
      queryCartStatus();
    } else {
      // An empty or null list goes straight to refreshView, which shows the empty view.
      refreshView();
    }
  }

  /**
   * Hides the loading layout, copies the quantity of the first returned item to the displayItems
   * entries with the same medicine id, then redraws.
   */
  @Override
  public void onOrders(ArrayList orders) {
    ArrayList<CartItem> result = orders;
    loadingLayout.setVisibility(View.GONE);

    for (CartItem item : displayItems) {
      if (item.getMedicineId() == result.get(0).getMedicineId()) {
        item.setQuantity(result.get(0).getQuantity());
      }
    }
    refreshView();
  }

  @Override
  public void onAlert(AlertInfo alertInfo) {

  }

  /**
   * 根据当前模式刷新购物车界面。
   */

  final void refreshView() {
    // An empty cart shows the go-shopping layout, whatever the mode.
    if (cartItems.size() == 0) {
      showEmptyView();
    } else {
      goShoppingLayout.setVisibility(View.GONE);
      stickyScrollView.setVisibility(View.VISIBLE);
      priceView.setVisibility(View.VISIBLE);
      actionBar.showFunButton();
      // The total is computed only in checkout mode, from selected cartItems. For example, "12.5"
      // times 2 plus "3.333" times 1 gives 28.333, which roundPrice turns into 28.33. Each stock
      // price string must parse with Double.valueOf.
      double totalPrice = 0;
      if (inSelectMode) {
        choiceMedicineLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        // Select mode shows displayItems and skips the total, leaving totalPriceView unchanged.
        cartAdapter.setItems(displayItems);
        cartAdapter.notifyDataSetChanged();//刷新cartAdapter
        updateSelectState();
      } else {
        choiceMedicineLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        cartAdapter.setItems(cartItems);
        for (int i = 0; i < cartItems.size(); i++) {
          if (cartItems.get(i).isSelected()) {

            CartItem item = cartItems.get(i);
            totalPrice = totalPrice + Double.valueOf(item.getMedicineStockPrice()) * item
                .getQuantity();
          }
        }
        totalPrice = roundPrice(totalPrice);
        totalPriceView.setText("" + totalPrice);
        cartAdapter.notifyDataSetChanged();
        updateSelectState();
      }

    }
  }

  /**
   * Hiding the function button means empty carts cannot enter edit mode.
   */
  private void showEmptyView() {
    actionBar.hideFunButton();
    goShoppingLayout.setVisibility(View.VISIBLE);
    payLayout.setVisibility(View.GONE);
    choiceMedicineLayout.setVisibility(View.GONE);
    stickyScrollView.setVisibility(View.GONE);
  }

  /**
   * Buttons and choice layouts all go to onClick, which tells them apart by view id. The list and
   * the buy button also get touch listeners.
   */
  private void bindListeners() {
    buyButton.setOnClickListener(this);
    goShoppingButton.setOnClickListener(this);
    partChoiceLayout.setOnClickListener(this);
    allChoiceLayout.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    partCalculateLayout.setOnClickListener(this);
    allCalculateLayout.setOnClickListener(this);
    showPriceLayout.setOnClickListener(null);
    cartDeleteLayout.setOnClickListener(null);
    listView.setOnTouchListener(new CartEditTouchListener(this));
    buyButton.setOnTouchListener(new CartButtonTouchListener(this));
  }

  /**
   * Offline, nothing happens. Online with an empty list, it shows the same layout changes as
   * showEmptyView.
   */
  private void queryCartStatus() {
    if (NetworkUtils.isConnected()) {
      if (cartItems != null && cartItems.size() > 0) {
        new SyncItemsTask(this, cartItems).execute();
      } else {
        goShoppingLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        choiceMedicineLayout.setVisibility(View.GONE);
        actionBar.hideFunButton();
        stickyScrollView.setVisibility(View.GONE);
      }
    }
  }



  /**
   * Counts the selected items in the list for the current mode. All selected shows the "all"
   * layout, otherwise the "part" layout. For example, 2 of 3 selected shows part. An empty list
   * counts as 0 == 0, so it shows all.
   */
  private void updateSelectState() {
    int state = 0;
    if (inSelectMode) {
      for (CartItem item : displayItems) {
        if (item.isSelected()) {
          state++;
        }
      }
      if (displayItems.size() == state) {
        partChoiceLayout.setVisibility(View.GONE);
        allChoiceLayout.setVisibility(View.VISIBLE);
      } else {
        partChoiceLayout.setVisibility(View.VISIBLE);
        allChoiceLayout.setVisibility(View.GONE);
      }
    } else {
      for (CartItem item : cartItems) {
        if (item.isSelected()) {
          state++;
        }
      }
      if (cartItems.size() == state) {
        partCalculateLayout.setVisibility(View.GONE);
        allCalculateLayout.setVisibility(View.VISIBLE);
      } else {
        partCalculateLayout.setVisibility(View.VISIBLE);
        allCalculateLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The three branches cover removals plus changes, removals only and changes only; when both
   * strings are empty nothing is sent.
   */
  private void syncCart(String ids, ArrayList<CartItem> changedList) {
    if (!"".equals(ids) && changedList.size() > 0) {
      // Both removals and quantity changes go to RemoveItemTask in one call.
      new RemoveItemTask(ids, changedList, this).execute();
    }

    if (!"".equals(ids) && changedList.size() == 0) {
      // Removals alone go to ConfirmCodeTask with just the ids.
      new ConfirmCodeTask(ids, this).execute();
    }

    if (changedList.size() > 0) {
      if ("".equals(ids)) {
        // Quantity changes alone are submitted with SubmitOrderTask and "true", the same way
        // onStockResult submits.
        new SubmitOrderTask(changedList, "true", this).execute();
      }
    }
  }

  @Override
  @TargetApi(16)
  public void onClick(View v) {

    // Dispatches by view id; ids not listed here are ignored.
    switch (v.getId()) {

      case R.id.btn_go_shopping://去逛逛
        // host comes from BackHandledFragment.
        host.onBackHandled();
        break;

		/*
		 * 编辑模式,取消全选
		 */
      case R.id.ll_cart_all_choice:
        choiceState = 854;
        allChoiceLayout.setVisibility(View.GONE);
        partChoiceLayout.setVisibility(View.VISIBLE);
        // Deselects only displayItems and redraws through the adapter, without calling
        // refreshView.
        for (int i = 0; i < displayItems.size(); i++) {
          displayItems.get(i).setSelected(false);
        }
        cartAdapter.setItems(displayItems);
        cartAdapter.notifyDataSetChanged();
        break;

		/*
			* 编辑模式,全选
			*/
      case R.id.ll_cart_part_choice:
        choiceState = 833;
        partChoiceLayout.setVisibility(View.GONE);
        allChoiceLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < displayItems.size(); i++) {
          displayItems.get(i).setSelected(true);
        }
        cartAdapter.setItems(displayItems);
        cartAdapter.notifyDataSetChanged();
        break;

      /*
       * 删除按钮,删除选中的商品。
       */
      case R.id.btn_chart_delete:
        // Offline, a toast is shown and no dialog opens.
        if (NetworkUtils.isConnected()) {
          StringBuffer ids = new StringBuffer();
          ArrayList<Integer> deletedItems = new ArrayList<Integer>();
          // Collects the positions of selected displayItems in ascending order, and their item ids
          // joined by commas with a trailing comma. Both go to CartDeleteConfirmListener, which
          // runs only when the dialog's OK button is pressed.
          for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).isSelected()) {
              ids.append(displayItems.get(i).getItemId()).append(",");
              deletedItems.add(i);
            }
          }
          // With nothing selected, a toast asks the user to pick items and no dialog opens.
          if (deletedItems.size() > 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setTitle(R.string.prompt).setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.ok,
                    new CartDeleteConfirmListener(this, deletedItems, ids))
                .setNegativeButton(R.string.button_cancel, null).create("").show();
          } else {
            showToast(getResources().getString(R.string.select_medicine_to_delete));
          }
        } else {
          showToast(getResources().getString(R.string.network_disconnect));
        }
        break;

      /**
       * 结算栏目,取消全选
       */
      case R.id.ll_all_calculate:
        choiceState = 854;
        allCalculateLayout.setVisibility(View.GONE);
        partCalculateLayout.setVisibility(View.VISIBLE);
        // Deselects every cartItem. refreshView then recomputes the total as 0.
        int size = cartItems.size();
        for (int i = 0; i < size; i++) {
          cartItems.get(i).setSelected(false);
        }
        refreshView();
        totalPriceView.setText("0.0");

        break;

      /**
       * 结算栏目,全选
       */
      case R.id.ll_part_calculate:
        choiceState = 833;
        partCalculateLayout.setVisibility(View.GONE);
        allCalculateLayout.setVisibility(View.VISIBLE);
        // Selects every cartItem; refreshView then recomputes the total over all of them.
        for (int i = 0; i < cartItems.size(); i++) {
          cartItems.get(i).setSelected(true);
        }
        refreshView();
        break;

      case R.id.btn_chart_buy:

        // 把总价和邮费传递出去
        GlobalParams.setTotalPrice(totalPriceView.getText().toString());
        String freight_ = FreightInfo.loadFreight();
        // The freight string must parse as a double; for example, "8" is stored as "8.0".
        GlobalParams.setFreight(Double.parseDouble(freight_) + "");

        //如果已经登录
        if (GlobalParams.isLoggedIn()) {

          if (NetworkUtils.isConnected()) {
            //将选中的商品装进要传递的Store
            CartStore store = (CartStore) ServiceFactory.getInstance().getService(CartStore.class);
            if (store.getItems().size() > 0) {
              store.clear();
            }
            Intent intent = new Intent(getActivity(), ConfirmListActivity.class);

            // Copies only items that are selected and have a non-zero quantity, field by field,
            // into new CartItem objects that are marked selected.
            for (CartItem cartItem : cartItems) {
              if (cartItem.isSelected() && cartItem.getQuantity() != 0) {

                CartItem item = new CartItem();
                item.setItemId(cartItem.getItemId());
                item.setMedicineId(cartItem.getMedicineId());
                item.setMedicineStockPrice(cartItem.getMedicineStockPrice());
                item.setOtcType(cartItem.getOtcType());
                item.setSpecialId(cartItem.getSpecialId());
                item.setMedicineSpecification(cartItem.getMedicineSpecification());
                item.setMedicineProducer(cartItem.getMedicineProducer());
                item.setMedicineName(cartItem.getMedicineName());
                item.setImageUrl(cartItem.getImageUrl());
                item.setSelected(true);
                item.setQuantity(cartItem.getQuantity());
                store.addItem(item);

              }
            }
            // Saves "cartFragment" as the jump target before ConfirmListActivity starts.
            saveJumpTarget();
            // Request code 630 is used for both the confirm and login screens; onActivityResult
            // checks for it.
            startActivityForResult(intent, 630);
          } else {
            // Shown when logged in but offline; nothing is launched.
            Toast.makeText(getActivity(), R.string.please_add_medicine, Toast.LENGTH_SHORT).show();
          }
        } else {
          //未登录
          Toast.makeText(getActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
          intent.setFlags(128);
          startActivityForResult(intent, 630);
        }
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //从确认订单页或登录页返回
    if ((requestCode == 630) && (resultCode == -1) && (data != null)) {
      lazyLoad();
    }
  }

  /**
   * Locale.US makes the formatted decimal separator '.', so parseDouble accepts it. For example,
   * 10.456 becomes "10.46" and then 10.46.
   */
  private double roundPrice(double price) {
    String s = String.format(Locale.US, "%.2f", price);
    return Double.parseDouble(s);
  }

  //子控件事件监听器的绑定
  @Override
  public void onTextUpdate(TextView plus, TextView minus, int position) {
    // Always reads cartItems by position, even in select mode, where the adapter shows
    // displayItems.
    bindQuantity(plus, minus, cartItems.get(position));
  }

  @Override
  public void onRowsUpdate(LinearLayout selectLayout, LinearLayout itemLayout, int position,
      Double checkedPrice) {
    // checkedPrice is not used.
    bindSelect(selectLayout, itemLayout, position);
  }

  @Override
  public void onRowUpdate(LinearLayout item, int position) {
    setItemClick(item, cartItems.get(position));
  }

  /* 点击商品条目。 */
  private void setItemClick(LinearLayout item, CartItem cartItem) {
    item.setOnClickListener(new CartEditClickListener2(this, cartItem));

  }

  /*
  *
  * 为数量的加减绑定事件监听器
  *
  */
  private void bindQuantity(TextView plus, TextView minus, CartItem cartItem) {
    // At quantity 1 no decrease listener is attached and the minus button shows its disabled
    // background. The edit hint listener is attached only while the label is "编辑".
    int quantity = cartItem.getQuantity();
    plus.setOnClickListener(new CartIncreaseClickListener(this, cartItem));

    if (quantity == 1) {
      if (editText.equals("编辑")) {
        minus.setOnClickListener(new CartEditHintClickListener(this));
      }

      minus.setBackgroundResource(R.drawable.minus_dis_selected);
    } else {
      minus.setOnClickListener(new CartDecreaseClickListener(this, cartItem));
      minus.setBackgroundResource(R.drawable.btn_minus_selector);
    }
  }

  /**
   * 选择按钮的事件监听器
   */
  private void bindSelect(LinearLayout cartchoice, LinearLayout itemLayout, int position) {
    cartchoice.setOnClickListener(new CartItemSelectClickListener(this, position));
    // Fully qualified to tell this package's click listener apart from the imported callback
    // interface with the same simple name.
    itemLayout.setOnClickListener(new com.renvinix.yaodongli.app.fragment.mainTabFragment.CartItemClickListener(this, position));
  }

  /**
   * Creates the Toast once with getActivity(), then only changes its text and duration.
   */
  public void showToast(String text) {
    if (toast == null) {
      toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
    } else {
      toast.setText(text);
      toast.setDuration(Toast.LENGTH_SHORT);
    }
    toast.show();
  }


  /**
   * Converts dp to pixels using this screen's display metrics.
   */
  private int dpToPx(int i) {
    return (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, getResources().getDisplayMetrics());
  }

  /**
   * Starts the Umeng page timer and Baidu stats session for this page; onPause ends both.
   */
  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("CartFragment");
    StatService.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("CartFragment");
    StatService.onPause(this);
  }

  //保存要跳转的标签为购物车标签。
  private void saveJumpTarget() {
    // Mode 0 is Context.MODE_PRIVATE. apply() writes in the background without blocking.
    SharedPreferences spf = getActivity().getSharedPreferences("jumpFragment", 0);
    spf.edit().putString("jump", "cartFragment").apply();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The first time the fragment becomes visible, it loads and clears needsLoad. Later visits
    // reuse the loaded data.
    if (isVisibleToUser) {
      if (needsLoad) {
        loadData();
        needsLoad = false;
      }
    } else {
      // Requests garbage collection each time the fragment is hidden.
      System.gc();
    }
  }
}
