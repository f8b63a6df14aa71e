/*
 * Shows the shopping cart held by CartStore, totals the item prices and adds a freight cost cached
 * in a file, and lets the user select and delete items or go on to checkout. onCreate fetches the
 * store, finds the views and starts a background freight request in initViews, attaches listeners
 * in bindListeners, then calls refreshChart. refreshChart reloads the items, recomputes the
 * displayed amounts and hands the list to ChartAdapter. The adapter calls back through
 * bindItemViews and bindChoiceViews for each row, and the editMode field decides which selection
 * icon every row shows. The edit button, the two select-all icons and the delete button change
 * editMode and the items' selected flags, then make the adapter redraw.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ConfirmListActivity;
import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.customView.ui.StickyScrollView;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuListView;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.contract.CartStore;
import com.renvinix.yaodongli.framework.contract.ContextSource;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaodongli.framework.entity.FreightInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the cart items from CartStore with the item total plus a freight value cached in a
 * file. Edit mode toggles selection and deletion. The adapter calls back through ChartItemListener
 * to bind each row's clicks.
 */
public class ChartListActivity
        extends Activity
        implements View.OnClickListener, ChartItemListener {

    /**
     * adapter获取显示列表数据
     */
    ChartAdapter chartAdapter;

    /**
     * 显示列表总价的TextView
     */
    private TextView totalPriceView, freightView;

    /**
     * Swipe-menu list of cart rows; initViews gives it its menu creator and adapter, and
     * bindListeners sets its touch and menu-item listeners, each built with this activity.
     */
    SwipeMenuListView chartListView;

    /**
     * 要显示的总价格，保留两位小数
     */
    private double totalPrice;

    /**
     * 保存邮费的文件路径
     */
    public final static String FREIGHT_FILE_PATH = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(),
            "ChartList_Freight_file_path");

    /**
     * 显示要支付的总金额，包含邮费
     */
    private TextView payNumberView;

    /**
     * 标记该列表是出于编辑还是查看状态
     */
    boolean editing = false;

    /**
     * 购物车数据服务
     */
    CartStore chartService;

    /**
     * 购物车中的商品列表
     */
    ArrayList chartItems;
    /**
     * 按钮的引用们，三个按钮在不同的情况下会有显示与隐藏切换，但都有单击事件，故实现ClickListener即可
     */
    private Button deleteButton, buyButton, goShoppingButton;

    /**
     * 布局们的引用，同删除键一样，三个布局在一定情况下会有显示与隐藏切换
     */
    private LinearLayout backLayout, allChoiceLayout, shopMoneyLayout;
    /**
     * Pay bar: shown in viewing mode, hidden while editing and when refreshChart finds the cart
     * empty.
     */
    RelativeLayout payLayout;
    /**
     * Made visible by refreshChart only when the cart holds no items.
     */
    LinearLayout goShoppingLayout;
    /**
     * Holds the selection and delete controls; visible only while editing.
     */
    private RelativeLayout choiceMedicineLayout;

    /**
     * 购物车列表所在的滚动视图
     */
    StickyScrollView stickyScrollView;

    /**
     * 列表的选择状态：657 编辑中（全选），658 未编辑，854 全部取消选择，833 全部选中
     */
    int editMode;
    /**
     * The two select-all icons are shown one at a time: clicking either one hides it, shows the
     * other and sets the matching editMode.
     */
    ImageView allChoiceIcon, littleChoiceIcon;
    /**
     * Its text switches between 编辑 and 完成 to show whether the list is in edit mode.
     */
    TextView editButton;
    /**
     * Shown inside the scroll view only while editing.
     */
    View cartShowView;

    /**
     * 从服务器获取邮费时，运用AsyncTask
     *
     */
    private class ChartLoadTask extends AsyncTask {

        /**
         * Runs on a worker thread, so the network call in fetchChart stays off the UI thread.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            // The String array passed to execute arrives here as Object[]; fetchChart ignores it.
            return fetchChart((String[]) objects);
        }

        /**
         * Runs on the UI thread, which lets handleResult show toasts and update views through
         * refreshChart.
         */
        @Override
        protected void onPostExecute(Object o) {
            handleResult((FreightInfo) o);
        }

        /**
         * 返回从服务器获取到的邮费信息
         *
         * @param strings 该参数为必填参数，但没有实际作用而已
         * @return 从服务器获取到的邮费信息
         */
        protected FreightInfo fetchChart(String... strings) {
            // The freight source is looked up by interface class from ServiceFactory; getStore
            // does the request and returns its status and cost.
            ContextSource chartApi = (ContextSource) ServiceFactory.getInstance().getService(ContextSource.class);
            return chartApi.getStore();
        }

        /**
         * 对fetchChart获取的结果进行判断，结果为ok且邮费有变化时保存邮费并刷新列表，否则提示网络不畅
         *
         * @param chartResult 从fetchChart的方法那获取到的结果
         */
        protected void handleResult(FreightInfo chartResult) {
            super.onPostExecute(chartResult);
            // A null status gets the same network-error toast as any status other than "ok".
            String result = chartResult.getStatus();
            if (result == null){
                Toast.makeText(
                        ChartListActivity.this,
                        "网络不畅，请稍后再试",
                        Toast.LENGTH_SHORT
                                ).show();
            }else if (result.equals("ok")) {
                // getCost must be non-null when the status is "ok". The comparison is on
                // strings, so "5" and "5.0" count as a change and trigger a save and refresh.
                if (!chartResult.getCost().equals(ChartListActivity.loadFreight())) {
                    // Saved before refreshing because refreshChart reads the freight back through
                    // loadFreight.
                    ChartListActivity.saveFreight(chartResult.getCost());
                    refreshChart();
                }
            } else {
                // Any status that is neither null nor "ok" is shown as a network error.
                Toast.makeText(
                        ChartListActivity.this,
                        "网络不畅，请稍后再试",
                        Toast.LENGTH_SHORT
                                ).show();
            }
        }
    }

    /**
     * 做一块区域，用来设置邮费信息，该方法仅用来存储邮费
     */
    static public void saveFreight(String freight) {
        // The freight is kept as text so loadFreight can compare and return it unchanged.
        StreamReader.write(FREIGHT_FILE_PATH, freight);
    }

    /**
     * 做一块区域，用来设置邮费信息，该方法仅用来获取邮费
     */
    static public String loadFreight() {
        // The file may not exist yet or may be empty, for example before the first successful
        // fetch.
        String freight = StreamReader.read(FREIGHT_FILE_PATH);
        if (freight == null || freight.equals("")) {
            // Falling back to "0" and writing it back means later reads find a value and the
            // Double.parseDouble calls in refreshChart and the buy handler get a number.
            freight = "0";
            saveFreight(freight);
        }
        return freight;
    }

    /**
     * The order matters: chartService must be set and the views found before refreshChart, and
     * bindListeners needs the view references filled in by initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_list);
        // Registers this activity with the application object.
        YDLApplication.getInstance().addActivity(this);

        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();

        // The cart store is fetched once here; refreshChart reads its items through this field.
        chartService = (CartStore) ServiceFactory.getInstance().getService(
                CartStore.class
        );
        //获取相应的实例后绑定信息
        initViews();

        //为各种View绑定相应的监听
        bindListeners();

        // 刷新购物车列表
        refreshChart();
    }

    /**
     * 统计页面访问
     */
    @Override
    public void onResume() {
        // Page analytics: onResume starts the page timing under this activity's name and onPause
        // ends it.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ChartListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ChartListActivity");
    }

    /**
     * Reloads the items and totals. Example: items priced "12.5" with quantity 2 and "3" with
     * quantity 1 give 28.0; with a stored freight of "5" the views show 28.0, 5.0 and 33.0.
     */
    final void refreshChart() {
        // The edit handlers in onClick set selected flags on the objects in this list, so they act
        // on whatever the latest refresh loaded.
        chartItems = chartService.getItems();
        // 如果购物车列表为空，则隐藏一些视图
        if (chartItems.size() == 0) {
            // With no items, only the go-shopping layout is left visible among these views.
            goShoppingLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            choiceMedicineLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            stickyScrollView.setVisibility(View.GONE);
        }
        //获取当前购物车总价以及要支付的总费用
        totalPrice = 0;
        // Each price is a string; Double.valueOf throws NumberFormatException if it is not
        // numeric, which would stop the refresh.
        CartItem item;
        //计算当前药品的总价格
        for (int i = 0; i < chartItems.size(); i++) {
            item = (CartItem) chartItems.get(i);
            totalPrice = totalPrice + (Double.valueOf(item.getMedicineStockPrice()) * item.getQuantity());
        }
        //计算要支付的总费用，单位/元
        double freight = roundToTwoDecimals(Double.parseDouble(loadFreight()));
        double tempPrice = roundToTwoDecimals(totalPrice);
        // The sum is rounded again because adding two doubles can leave a long binary tail, as 0.1
        // + 0.2 gives 0.30000000000000004.
        payNumberView.setText("" + roundToTwoDecimals(tempPrice + freight));
        freightView.setText("" + freight);
        totalPriceView.setText("" + tempPrice);
        //为list设置adapter
        chartAdapter.setItems(chartItems);
        chartAdapter.notifyDataSetChanged();
    }

    /**
     * 为各个部件设置监听器，只是指定onClick/onItemClick的监听器，具体事件要在onClick/onItemClick中实现
     */
    final void bindListeners() {
        // All of these go to onClick, which dispatches on the view id.
        editButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        goShoppingButton.setOnClickListener(this);

        //设置监听器用于点击小选框的时候实现监听
        littleChoiceIcon.setOnClickListener(this);
        allChoiceIcon.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The touch and menu-item listeners receive the activity so they can call back into it.
        chartListView.setOnTouchListener(
                new ChartListTouchListener(this)
        );

        chartListView.setOnMenuItemClickListener(
                new ChartMenuItemClickListener(this)
        );
    }

    /**
     * Converts dp to pixels with the screen density, truncating: 45 dp at density 2.0 gives 90 px,
     * and 45 dp at density 1.5 gives 67 px.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * 初始化各个视图的引用
     */
    private void initViews() {
        // The swipe list; its menu creator is attached further down, before the adapter is set.
        chartListView = (SwipeMenuListView)
                findViewById(R.id.chartlist);

        // step 1. create a MenuCreator
        ChartMenuCreator creator =
                new ChartMenuCreator(this);
        //设置实际显示价格的TextView的引用
        payNumberView = (TextView) findViewById(
                R.id.tv_chart_payNumber
        );

        // Scroll view around the list; refreshChart hides it when the cart is empty.
        stickyScrollView = (StickyScrollView) findViewById(R.id.sl_sticky);

        //用来在stickyScrollView中控制显示与隐藏的
        cartShowView = findViewById(R.id.vi_show);

        //购物车为空时显示的该按钮的引用
        goShoppingButton = (Button) findViewById(R.id.bt_go_shopping);
        //编辑状态下命令删除按钮的引用
        deleteButton = (Button) findViewById(R.id.bt_chart_delete);

        //编辑按钮的引用
        editButton = (TextView) findViewById(R.id.tv_edit_chart);
        //返回按钮的引用

        backLayout = (LinearLayout) findViewById(R.id.tv_chart_back);
        //购买按钮的引用
        buyButton = (Button) findViewById(R.id.bt_chart_buy);
        //当购物车为空时显示的一个布局的引用
        goShoppingLayout = (LinearLayout) findViewById(R.id.ll_go_shopping);

        //显示实际花费金额的布局的引用

        shopMoneyLayout = (LinearLayout) findViewById(R.id.ll_shop_money);
        //全选按钮的引用
        allChoiceLayout = (LinearLayout) findViewById(R.id.ll_all_choice);

        // The pay bar and the edit-mode bar below swap visibility whenever edit mode is toggled.
        payLayout = (RelativeLayout) findViewById(
                R.id.rl_pay
        );
        //当编辑状态时该布局显示
        choiceMedicineLayout = (RelativeLayout) findViewById(R.id.rl_choice_medicine);

        // Shown when all items are selected; clicking it clears all selections.
        allChoiceIcon = (ImageView) findViewById(
                R.id.iv_chart_all_choice
        );
        littleChoiceIcon = (ImageView) findViewById(
                R.id.iv_little_choice
        );

        // Shows the item total without freight.
        totalPriceView = (TextView) findViewById(
                R.id.tv_mTotalPrice
        );

        // Shows the freight read from the file.
        freightView = (TextView) findViewById(
                R.id.tv_mFreight
        );

        // set creator
        chartListView.setMenuCreator(creator);

        //为列表设置adapter
        chartAdapter = new ChartAdapter(this);
        // The adapter is set before the freight task starts, since a changed freight triggers
        // refreshChart, which uses the adapter.
        chartListView.setAdapter(chartAdapter);

        // Without a network the request is skipped and the freight already in the file stays in
        // use.
        if (NetworkUtils.isNetworkAvailable()) {
            // An empty array satisfies execute's parameter; fetchChart does not read it.
            new ChartLoadTask().execute(new String[0]);
        } else {
            Toast.makeText(this, "网络不畅，稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 为各个按钮添加监听器的类，点击事件集合
     *
     * @param view 表示各种按钮、布局，同ChartListener
     */
    @Override
    public void onClick(View view) {
        // One handler serves every clickable view registered in bindListeners.
        switch (view.getId()) {
            //返回键
            case R.id.tv_chart_back:
                // Returns RESULT_OK with the intent this activity was started with, as the back
                // key does in onKeyDown.
                this.setResult(RESULT_OK, getIntent());
                this.finish();
                break;
            //编辑键
            case R.id.tv_edit_chart:
                //设置编辑的时候
                if (!editing) {
                    editButton.setText("完成");

                    // 657 marks edit mode with everything selected; rows read editMode in
                    // bindLayoutState when they rebind.
                    editMode = 657;

                    editing = true;

                    // Editing swaps the pay bar for the selection bar and shows the all-selected
                    // icon, since every item is selected below.
                    choiceMedicineLayout.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.GONE);
                    allChoiceIcon.setVisibility(View.VISIBLE);
                    littleChoiceIcon.setVisibility(View.GONE);

                    shopMoneyLayout.setVisibility(View.GONE);
                    cartShowView.setVisibility(
                            View.VISIBLE
                    );
                    //将所有的item都设为选中
                    for (int i = 0; i < chartItems.size(); i++) {
                        ((CartItem) chartItems.get(i)).setSelected(
                                true
                        );
                    }
                }
                //设置查看的时候
                else {
                    // Leaving edit mode goes back to 658, where rows show neither selection icon.
                    editButton.setText("编辑");

                    editMode = 658;

                    editing = false;
                    choiceMedicineLayout.setVisibility(View.GONE);

                    payLayout.setVisibility(View.VISIBLE);
                    shopMoneyLayout.setVisibility(View.VISIBLE);

                    cartShowView.setVisibility(
                            View.GONE
                    );
                    // Clearing the flags keeps a later edit session or delete from acting on stale
                    // selections.
                    for (int i = 0; i < chartItems.size(); i++) {
                        ((CartItem) chartItems.get(i)).setSelected(
                                false
                        );
                    }
                }
                // The adapter redraws every row, which calls bindChoiceViews and applies the new
                // editMode.
                chartAdapter.notifyDataSetChanged();

                break;
            //购物车为空的时候，点击去逛逛后调用的函数
            case R.id.bt_go_shopping:
                //跳转到商铺中
                Intent intent = new Intent(
                        this,
                        MainTabActivity.class
                );
                // Opens the main tab screen; this activity stays on the back stack.
                startActivity(intent);
                break;
            //当点击用来全选的图标后，取消所有选择
            case R.id.iv_chart_all_choice:

                // 854 marks everything deselected; the icon switches to the not-all-selected one.
                editMode = 854;

                allChoiceIcon.setVisibility(View.GONE);
                littleChoiceIcon.setVisibility(View.VISIBLE);
                for (int i = 0; i < chartItems.size(); i++) {
                    ((CartItem) chartItems.get(i)).setSelected(
                            false
                    );
                }
                chartAdapter.notifyDataSetChanged();
                break;
            //当点击未全选的图标后，选中所有商品
            case R.id.iv_little_choice:
                // 833 marks everything selected again.
                editMode = 833;

                littleChoiceIcon.setVisibility(View.GONE);
                allChoiceIcon.setVisibility(View.VISIBLE);
                for (int i = 0; i < chartItems.size(); i++) {
                    ((CartItem) chartItems.get(i)).setSelected(
                            true
                    );
                }
                chartAdapter.notifyDataSetChanged();
                break;
            //命令删除键
            case R.id.bt_chart_delete:
                // A fresh store lookup in a local that shadows the chartService field.
                CartStore chartService = (CartStore) ServiceFactory.getInstance().getService(CartStore.class);
                // The number of selected items chooses one of three branches below.
                int count = 0;
                for (int i = 0; i < chartItems.size(); i++) {
                    if (((CartItem)this.chartItems.get(i)).isSelected()) {
                        count++;
                    }
                }
                // With nothing selected, the delete button just leaves edit mode.
                if (count == 0) {
                    choiceMedicineLayout.setVisibility(View.GONE);
                    payLayout.setVisibility(View.VISIBLE);
                    shopMoneyLayout.setVisibility(View.VISIBLE);
                    cartShowView.setVisibility(
                            View.GONE
                    );
                    editButton.setText("编辑");
                    editing = false;
                    editMode = 658;
                } else if (count == chartItems.size()) {
                    // With every item selected the whole store is cleared in one call.
                    chartService.clear();
                } else {
                    // Otherwise each selected item is deleted by its id converted to a string, and
                    // edit mode is left.
                    for (int i = 0; i < this.chartItems.size(); i++) {
                        if (((CartItem)this.chartItems.get(i)).isSelected()) {
                            chartService.deleteItem("" + ((CartItem)this.chartItems.get(i)).getItemId());
                        }
                    }
                    editButton.setText("编辑");
                    editing = false;

                    editMode = 658;

                    choiceMedicineLayout.setVisibility(View.GONE);
                    payLayout.setVisibility(View.VISIBLE);
                    shopMoneyLayout.setVisibility(View.VISIBLE);
                    cartShowView.setVisibility(
                            View.GONE
                    );
                }
                // Runs after all three branches so the list and totals match the store.
                refreshChart();

                break;
            //去结算的那个键
            case R.id.bt_chart_buy:
                //保存支付金额和邮费，然后判断用户是否登录
                GlobalParams.setTotalPrice(payNumberView.getText().toString());
                // The total is taken from the displayed text, and the freight is read back from
                // the file and passed through parseDouble, so "5" is stored as "5.0".
                GlobalParams.setFreightCost("" + Double.parseDouble(loadFreight()));
                // Only a logged-in user goes to order confirmation; anyone else is sent to login.
                if (GlobalParams.isLoggedIn()) {
                    Intent toConfirmActivity = new Intent(
                            this,
                            ConfirmListActivity.class
                    );
                    startActivity(toConfirmActivity);
                } else {
                    // The toast tells the user to log in first, and the login screen is opened
                    // next.
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent toLoginIntent = new Intent(
                            this,
                            LoginOrRegisterActivity.class
                    );
                    toLoginIntent.setFlags(128);
                    startActivity(toLoginIntent);
                }
                break;
        }
    }

    /**
     * 将double保留两位小数
     *
     */
    private double roundToTwoDecimals(double val) {
        // Locale.US gives a dot as the decimal point, so parseDouble can read the text back;
        // 12.3456 becomes "12.35" and then 12.35.
        return Double.parseDouble(
                String.format(Locale.US, "%.2f", val)
        );
    }

    /**
     * 增加或删除数量时需调用该类进行改变messageView，即adapter中的messageView空间
     * 该函数需要用到一些相对隐蔽的变量，故写在此处
     *
     * @param lessView    需要改变数量的view
     * @param moreView    需要改变数量的view
     * @param messageView 需要改变数量的view
     * @param position    需要改变数量view的position
     */
    @Override
    public void bindItemViews(TextView lessView, TextView moreView, TextView messageView, int position) {
        // The position indexes chartItems, so the adapter must be showing the same list that
        // refreshChart loaded.
        bindItemClicks(lessView, moreView, messageView, (CartItem) chartItems.get(position));

    }

    /**
     * 在chartAdapter中点击的那个店铺的checkBox后，进行相应的操作使该商铺下的所有点击全选或取消全选
     *
     * @param unChoice    表示无商品被选中的图片
     * @param hadChoice   表示有商品被选中的图片
     * @param positionInt 表示
     */
    @Override
    public void bindChoiceViews(LinearLayout unChoice, LinearLayout hadChoice, int positionInt) {
        // Delegates to bindLayoutState, which sets the row's selection icons from editMode and
        // attaches their listeners.
        bindLayoutState(unChoice, hadChoice, positionInt);
    }

    /**
     * 增加或删除数量时需调用该类进行改变messageView，即adapter中的messageView空间
     * 该函数需要用到一些相对隐蔽的变量，故写在此处
     *
     * @param lessView    需要改变数量的view
     * @param moreView    需要改变数量的view
     * @param messageView 需要改变数量的view
     * @param chartItem   需要改变数量的商品
     */
    private void bindItemClicks(TextView lessView, TextView moreView, TextView messageView, final CartItem chartItem) {

        // Each button gets its own listener holding the activity and this row's item.
        lessView.setOnClickListener(
                new LessClickListener(this, chartItem)
        );

        //修改商品数量
        moreView.setOnClickListener(
                new MoreClickListener(this, chartItem)
        );
    }

    /**
     * 在chartAdapter中点击的那个店铺的checkBox后，进行相应的操作使该商铺下的所有点击全选或取消全选
     *
     * @param unChoiceIcon 表示无商品被选中的图片
     * @param hadChoice    表示有商品被选中的图片
     */
    private void bindLayoutState(LinearLayout unChoiceIcon,
                                final LinearLayout hadChoice,
                                final int positionInt) {//编辑中（全选）
        // 657 and 833 show unChoiceIcon, 658 hides both icons, and 854 shows hadChoice; any other
        // value leaves the visibility as it was.
        if (editMode == 657) {
            unChoiceIcon.setVisibility(View.VISIBLE);
            hadChoice.setVisibility(View.GONE);
        }
        //没编辑，两个图标都不显示
        else if (editMode == 658) {
            unChoiceIcon.setVisibility(View.GONE);
            hadChoice.setVisibility(View.GONE);
        }
        //全部取消选择
        else if (editMode == 854) {

            unChoiceIcon.setVisibility(
                    View.GONE
            );
            hadChoice.setVisibility(
                    View.VISIBLE
            );
        }
        //全部选中
        else if (editMode == 833) {
            unChoiceIcon.setVisibility(
                    View.VISIBLE
            );
            hadChoice.setVisibility(
                    View.GONE
            );
        }
        // Both listeners are attached again on every bind, with the current position, because the
        // adapter can reuse row views for other positions.
        unChoiceIcon.setOnClickListener(
                new UnChoiceClickListener(this, unChoiceIcon, hadChoice, positionInt)
        );
        hadChoice.setOnClickListener(
                new HadChoiceClickListener(this, unChoiceIcon, hadChoice, positionInt)
                );
    }

    /**
     * 按下返回键时设置返回结果并关闭该界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is handled; it sets the same result as the back
        // layout before finishing.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, getIntent());
            this.finish();
        }
        // The event is still passed to the superclass, even after finish has been called.
        return super.onKeyDown(
                keyCode,
                event
        );
    }
}
