/*
 * Lets the user edit a delivery address, choose a plot through SelectPlotActivityForMap, check the
 * fields and send them with SaveAddressTask. onCreate fills the views from the launching Intent
 * and attaches listener objects that lead back into openPlotSelector and saveAddress.
 * onActivityResult stores the chosen plot's name and coordinate for the next save. saveAddress
 * sets returnOnlyFlag from the Intent-flag mode before the reply reaches onJsonResult. For a save
 * reply, onJsonResult first restores the submit button, then finishes with a result or shows the
 * out-of-range dialog.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.task.SaveAddressTask;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.Address;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a delivery address and submits it through SaveAddressTask; results arrive in
 * onJsonResult, flag 1 for a save and flag 2 for the other request type.
 */
public class SubmitAddressActivity extends Activity implements JsonResultCallback {
    EditText buyerNameInput;
    EditText buyerPhoneInput;
    EditText buyerAddressInput;

    private TextView choicePlotView;
    private TextView disabledSubmitView;
    private TextView submitButton;
    private ScrollView scrollArea;
    private RelativeLayout searchAddressLayout;
    private YDLActionbar actionBar;

    /**
     * buyerName, buyerPhone and buyerAddress start as the Intent extras and are overwritten from
     * the inputs by saveAddress.
     */
    private String buyerName;
    private String buyerPhone;
    private String buyerAddress;
    /**
     * Holds the community extra at first; saveAddress replaces it with the visible plot text,
     * which buildAddressEntity stores as the entity's location.
     */
    private String community;
    /**
     * Coordinate string, taken first from the Intent and then from the plot selector;
     * buildAddressEntity stores it as the entity's community.
     */
    private String location;
    /**
     * The whole Intent flags int, so saveAddress sends "YES" only when the flags equal exactly 1.
     */
    private int mode;
    Address addressEntity;
    int addressId;
    /**
     * Written by saveAddress and read by onJsonResult for flag 1, so it must be set before that
     * reply is handled.
     */
    boolean returnOnlyFlag;

    /**
     * Sent as the "way" extra to the plot selector.
     */
    public static String way = "submit_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.set_receive_address);
        actionBar.hideAction();
        actionBar.showBackButton(new SubmitAddressCloseListener(this));

        mode = getIntent().getFlags();
        actionBar.showFunButton();
        actionBar.setFunButton(getString(R.string.delete), new SubmitAddressSaveListener(this));

        submitButton = (TextView) findViewById(R.id.tv_submit_save);
        disabledSubmitView = (TextView) findViewById(R.id.tv_not_submit_save);

        scrollArea = (ScrollView) findViewById(R.id.sv_submit_area);
        buyerNameInput = (EditText) findViewById(R.id.et_new_buyer_name);
        buyerPhoneInput = (EditText) findViewById(R.id.et_new_buyer_phone);
        buyerAddressInput = (EditText) findViewById(R.id.et_new_buyer_address);

        choicePlotView = (TextView) findViewById(R.id.tv_choice_plot);
        searchAddressLayout = (RelativeLayout) findViewById(R.id.rl_search_address);

        buyerName = getIntent().getStringExtra("name");
        buyerPhone = getIntent().getStringExtra("phone");
        buyerAddress = getIntent().getStringExtra("address");
        location = getIntent().getStringExtra("location");
        // Defaults to -1 when no id is passed; openPlotSelector treats -1 as the case with no
        // current plot name.
        addressId = getIntent().getIntExtra("id", -1);
        community = getIntent().getStringExtra("community");
        String regionName = getIntent().getStringExtra("regionName");
        buyerNameInput.setText(buyerName);
        buyerPhoneInput.setText(buyerPhone);
        buyerAddressInput.setText(buyerAddress);

        // A missing community, an empty one or the literal text "null" falls back to regionName;
        // for example, a community of "null" shows the region name instead.
        if (community == null || community.equals("") || community.equals("null")) {
            choicePlotView.setText(regionName);
        } else {
            choicePlotView.setText(community);
        }
        // A stored user phone overrides the "phone" extra in both the field and the input box.
        if (GlobalParams.getUserPhone() != null) {
            buyerPhone = GlobalParams.getUserPhone();
            buyerPhoneInput.setText(GlobalParams.getUserPhone() + "");
        }
        // With touch-mode focus off, a tap on the layout goes straight to its click listener and
        // is not spent taking focus first.
        searchAddressLayout.setFocusableInTouchMode(false);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new AddressActionClickListener(this));
        searchAddressLayout.setOnFocusChangeListener(new AddressFocusListener(this));
        searchAddressLayout.setOnClickListener(new AddressRefreshClickListener(this));
        scrollArea.setOnTouchListener(new AddressTouchListener(this));
        actionBar.setOnTouchListener(new AddressTouchResetListener(this));
    }

    /**
     * Opens the plot selector only when the network is connected; otherwise it shows a toast and
     * starts nothing.
     */
    final void openPlotSelector() {
        if (!NetworkUtils.isNetworkConnected()) {
            Toast.makeText(SubmitAddressActivity.this, R.string.network_disconnect, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(SubmitAddressActivity.this, SelectPlotActivityForMap.class);
            if (addressId != -1) {
                intent.putExtra("plotName", choicePlotView.getText().toString());
            } else {
                intent.putExtra("plotName", "");
            }
            intent.putExtra("id", addressId);
            intent.putExtra("way", way);
            // Request code 0x30 is the code onActivityResult checks for.
            startActivityForResult(intent, 0x30);
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // A cancelled pick or null data leaves both location and the plot text unchanged.
        if (reqCode == 0x30 && resCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("name");
            String coordinate = bundle.getString("coordinate");
            location = coordinate;
            choicePlotView.setText(name);
        }
    }

    /**
     * Reads the inputs, then runs the checks in order: plot, name, detail address, phone length,
     * leading "1". The first failing check shows its toast and stops.
     */
    final void saveAddress() {
        buyerName = buyerNameInput.getText().toString();
        buyerPhone = buyerPhoneInput.getText().toString();
        buyerAddress = buyerAddressInput.getText().toString();

        community = choicePlotView.getText().toString();

        if (buyerName != null && buyerPhone != null && buyerAddress != null) {
            if (community.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, R.string.select_your_building, Toast.LENGTH_SHORT)
                        .show();
            } else if (buyerName.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, R.string.input_receiver_name, Toast.LENGTH_SHORT)
                        .show();
            } else if (buyerAddress.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, R.string.input_detail_receiver_address, Toast.LENGTH_SHORT)
                        .show();
            } else if (buyerPhone.length() != 11) {
                Toast.makeText(SubmitAddressActivity.this, R.string.please_input_11_number, Toast.LENGTH_SHORT)
                        .show();
            } else if (!buyerPhone.substring(0, 1).equals("1")) {
                Toast.makeText(SubmitAddressActivity.this, R.string.wrong_format_phone_number, Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (NetworkUtils.isNetworkConnected()) {
                    addressEntity = buildAddressEntity();

                    // returnOnlyFlag must match the mode sent with the task, because
                    // onJsonResult reads it to choose between returning and showing the range
                    // dialog.
                    if (mode == 1) {
                        new SaveAddressTask(addressId, this, addressEntity, "YES").execute();
                        returnOnlyFlag = true;
                    } else {
                        new SaveAddressTask(addressId, this, addressEntity, "NO").execute();
                        returnOnlyFlag = false;
                    }
                    // Swaps in the disabled view while the request is pending; onJsonResult with
                    // flag 1 swaps it back.
                    submitButton.setVisibility(View.GONE);
                    disabledSubmitView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SubmitAddressActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    public void onJsonResult(JSONObject result, int flag) {
        // The buttons are restored before any parsing, so they come back even when the result is
        // null or parsing throws.
        if (flag == 1) {
            submitButton.setVisibility(View.VISIBLE);
            disabledSubmitView.setVisibility(View.GONE);

            if (result == null) {
                Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Missing keys get defaults, so a reply without a status matches neither
                    // branch and shows nothing.
                    String status = JsonUtil.getString(result, "status", "");
                    String message = JsonUtil.getString(result, "message", "");
                    boolean isSameWithUser = JsonUtil.getBoolean(result, "isSameWithUserLocation", false);

                    if (status.equals("failed")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else if (status.equals("ok")) {
                        // A matching user location finishes with RESULT_OK. Otherwise a YES-mode
                        // save finishes with RESULT_CANCELED, and a NO-mode save shows a dialog
                        // with LocationManager's location name.
                        if (isSameWithUser) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        } else {
                            if (returnOnlyFlag) {
                                setResult(Activity.RESULT_CANCELED, getIntent());
                                finish();
                            } else {
                                LocationManager lm = LocationManager.getInstance(YDLApplication.appContext);
                                String msg = lm.getLocationName();
                                new CustomDialog.Builder(this)
                                        .setTitle(R.string.out_of_range)
                                        .setMessage(getString(R.string.your_address) + "\n" + msg)
                                        .setNegativeButton(R.string.force_save, new SubmitAddressConfirmListener(this))
                                        .setPositiveButton(R.string.edit_address, null).create("gps").show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (flag == 2) {
            if (result != null) {
                try {
                    // Unlike the flag-1 branch, getString throws JSONException here when a key is
                    // missing. That exception is caught below, and any status other than "ok"
                    // leaves the screen open.
                    String status = result.getString("status");
                    String message = result.getString("message");

                    if (status.equals("ok")) {
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The plot text goes into setLocation and the coordinate into setCommunity. A coordinate that
     * is null, empty or "null" is stored as "".
     */
    private Address buildAddressEntity() {
        Address entity = new Address();
        entity.setConsignee(buyerName);
        entity.setLocation(community);
        entity.setAddress(buyerAddress);
        entity.setPhone(buyerPhone);
        if (location != null && !"".equals(location) && !"null".equals(location)) {
            entity.setCommunity(location);
        } else {
            entity.setCommunity("");
        }
        return entity;
    }

    @Override
    public void onResume() {
        // The Umeng and Baidu page tracking started here is ended in onPause.
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SubmitAddressActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SubmitAddressActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the YDLApplication list it joined in onCreate.
        YDLApplication.getInstance().removeActivity(this);
    }
}
