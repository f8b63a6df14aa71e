/*
 * Shows the confirmation screen after an order is placed. It reads a JSON order and a freight name
 * from the launching intent, parses the order into fields, and copies those fields into text
 * views. putOrderExtras writes the two intent keys that onCreate reads. From this screen the user
 * can open the order detail, which gets the order id, or return to the main tab, which the back
 * key also does.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 订单生成后，结算详情
 *
 */
public class FinishListActivity extends Activity implements
        View.OnClickListener {
    /**
     * Display name of the delivery method, taken directly from an intent extra rather than from
     * the parsed order.
     */
    String freightName;
    private TextView orderNumberView, shopPeopleView, shopAddressView,
            freightNameView, freightPriceView, payMoneyView;
    private Button finishIndexButton, seeOrderButton;
    private YDLActionbar actionBar;
    /**
     * Stays 0, and the strings below stay null, when parsing fails, because the catch block leaves
     * them untouched.
     */
    private int orderId;
    private String payMoney, shopPeople, shopAddress,
            freightPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_list);
        MobclickAgent.updateOnlineConfig(this);

        YDLApplication.getInstance().addActivity(this);
        // If the result cannot be parsed, the exception is swallowed and the screen still opens
        // with the default field values.
        String result = getIntent().getStringExtra("intent_order_result");
        freightName = getIntent().getStringExtra("freightName");
        OrderStatusItem order;
        try {
            order = OrderStatusItem.fromJson(new JSONObject(result));
            orderId = order.getId();
            payMoney = order.getCustomerPrice();
            shopPeople = order.getConsignee();
            shopAddress = order.getAddress();
            freightPrice = order.getDeliveryCost();
        } catch (Exception ignored) {

        }

        // initViews writes the fields set above into the views, so parsing must come first;
        // listeners are bound afterwards because the buttons are looked up in initViews.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        finishIndexButton.setOnClickListener(this);
        seeOrderButton.setOnClickListener(this);
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("下单成功");

        orderNumberView = (TextView) findViewById(R.id.tv_order_number);
        shopPeopleView = (TextView) findViewById(R.id.tv_shop_people);
        shopAddressView = (TextView) findViewById(R.id.tv_shop_people_address);
        freightNameView = (TextView) findViewById(R.id.tv_freight_name_finish);
        freightPriceView = (TextView) findViewById(R.id.tv_freight_price_finish);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money_finish);
        finishIndexButton = (Button) findViewById(R.id.bt_finish_index);
        seeOrderButton = (Button) findViewById(R.id.bt_see_order);

        // Concatenating with an empty string turns the int id into text; setText(int) would
        // instead look up a string resource with that id.
        orderNumberView.setText(orderId + "");
        // A missing price shows as the currency sign followed by the text null, because string
        // concatenation renders null that way.
        payMoneyView.setText("￥" + payMoney);
        shopPeopleView.setText(shopPeople);
        shopAddressView.setText(shopAddress);
        freightNameView.setText(freightName);
        freightPriceView.setText("￥" + freightPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_see_order: {
                Intent intent = new Intent(this, DetailOrderActivity.class);
                // DetailOrderActivity receives the order id under the key id.
                intent.putExtra("id", orderId);
                intent.setFlags(1234987);
                // clear the shared order flags before opening the detail
                AppFlags.resetFlagA = false;
                AppFlags.resetFlagB = false;
                AppFlags.resetFlagC = false;
                startActivity(intent);
                break;
            }
            case R.id.bt_finish_index:
                goToMainTab();

                break;
        }
    }

    private void goToMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
    }

    /**
     * Writes the extras under the exact keys onCreate reads, so a caller that builds the intent by
     * hand must use the same two keys.
     */
    public static void putOrderExtras(Intent intent, String result, String freightName) {
        intent.putExtra("intent_order_result", result);
        intent.putExtra("freightName", freightName);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the session resume and the page start to the analytics SDK; onPause ends both.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FinishListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FinishListActivity");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press (ACTION_DOWN) of the back key opens the main tab. The event is still
        // passed to the default handling afterwards, so the platform's normal back behaviour also
        // runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    goToMainTab();
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
