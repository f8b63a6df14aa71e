/*
 * Shows an editable delivery address (name, phone, detail, community) and either saves it or
 * deletes it through background tasks. initViews fills the fields from the launching intent, and
 * the logged-in phone overrides the passed one. Choosing a community goes through
 * SelectPlotActivity, which returns the name and coordinate. Saving validates the input in
 * submitAddress, then SaveAddressTask reads the activity fields on a worker thread, submits them,
 * and caches them in preferences. Deleting chains CountCheckTask, then optionally CheckRegionTask,
 * then DeleteAddressTask. A successful save or delete returns RESULT_OK with the original intent
 * and finishes.
 */
package com.renvinix.yaodongli.app.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.login.KeyboardUtil;
import com.renvinix.yaodongli.app.login.LoginUser;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtil;
import com.renvinix.yaodongli.framework.address.Address;
import com.renvinix.yaodongli.framework.address.AddressKeys;
import com.renvinix.yaodongli.framework.address.AddressService;
import com.renvinix.yaodongli.framework.address.AddressSubmitService;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaogeili.R;
import com.raldalia.base.service.ServiceFactory;
import com.raldalia.base.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAddressActivity extends Activity {
    EditText buyerNameInput;
    EditText buyerPhoneInput;
    EditText buyerAddressInput;
    private EditText plotInput;
    private TextView saveButton;
    /**
     * Shown in place of saveButton while a save request is running, and swapped back when the
     * result arrives.
     */
    private TextView unsubmitButton;
    /**
     * Passed unchanged to every save, region-check and delete request and to the community
     * selector.
     */
    int addressId;
    private String buyerName;
    private String buyerPhone;
    private String buyerAddress;
    private String community;
    private int regionId;
    private String regionName;
    /**
     * Set only from the community selector's result, so it stays null until a community is picked
     * on this screen.
     */
    private String coordinate;
    /**
     * Decides whether deleting asks the server about a region change when the cart still holds
     * items.
     */
    private boolean isDefaultAddress;
    private YDLActionbar actionBar;
    private ScrollView scrollArea;
    private boolean defaultAddress;

    /**
     * Used for cart count and cart clearing, even though it is named like the address services.
     */
    private CartService addressService;
    LinearLayout profileLayout;
    LinearLayout loadingLayout;
    private TextView lineView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Registers this screen with the application object, which keeps its own list of
        // activities.
        YDLApplication.getInstance().addActivity(SubmitAddressActivity.this);
        // initViews must run first because every listener below is attached to a view it looks up.
        initViews();
        initListeners();
    }

    private void initListeners() {
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });


        // The first tap that gives the field focus opens the selector here. The click listener
        // covers later taps while the field already holds focus.
        plotInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openPlotSelector();
                }
            }
        });
        plotInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlotSelector();
            }
        });
        scrollArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the community field unfocusable on touches elsewhere keeps it from
                // regaining focus, which would fire the selector again. openPlotSelector makes it
                // focusable again. Returning false lets the touch continue to scroll.
                plotInput.setFocusable(false);
                KeyboardUtil.hide(SubmitAddressActivity.this, plotInput);
                return false;
            }
        });
        actionBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                plotInput.setFocusable(false);
                KeyboardUtil.hide(SubmitAddressActivity.this, plotInput);
                return false;
            }
        });
    }

    final void openPlotSelector() {
        // Hides the keyboard so the community field acts as a picker rather than free text, then
        // gives it focus so the following taps arrive as clicks.
        KeyboardUtil
                .hide(SubmitAddressActivity.this, plotInput);
        plotInput.setFocusable(true);
        plotInput.requestFocus();
        if (NetworkUtil.isConnected()) {
            Intent intent = new Intent(SubmitAddressActivity.this,
                    SelectPlotActivity.class);
            // An existing address passes its current community text as the starting value, and a
            // new one passes an empty string.
            if (addressId != -1) {
                intent.putExtra("plotName", plotInput.getText().toString());
            } else {
                intent.putExtra("plotName", "");
            }
            intent.putExtra("id", addressId);
            intent.putExtra("isDefult", isDefaultAddress);
            // Request code 48 is the value onActivityResult checks before it reads the returned
            // community.
            startActivityForResult(intent, 48);
        } else {
            Toast.makeText(this,
                    getString(R.string.network_disconnect), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or a missing result intent leaves the community text and
        // coordinate as they were.
        if (requestCode == 48 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("name");
            coordinate = bundle.getString("coordinate");
            plotInput.setText(name);
        }
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("设置收货地址");
        actionBar.showBackButton();
        actionBar.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.showRightButton();
        // Deleting does not call the delete service directly; it first checks the cart so that
        // removing a default address with items can warn about a region change.
        actionBar.setRightButton("删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetWorkConnect = NetworkUtil.isConnected();
                if (isNetWorkConnect) {
                    // 先检查是否有商品
                    CountCheckTask task = new CountCheckTask();
                    task.execute();
                } else {
                    Toast.makeText(SubmitAddressActivity.this,
                            getString(R.string.network_disconnect),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        saveButton = (TextView) findViewById(R.id.tv_submit_save);
        unsubmitButton = (TextView) findViewById(R.id.tv_not_submit_save);
        scrollArea = (ScrollView) findViewById(R.id.sl_submit_area);
        buyerNameInput = (EditText) findViewById(R.id.et_new_buyer_name);
        buyerPhoneInput = (EditText) findViewById(R.id.et_new_buyer_phone);
        buyerAddressInput = (EditText) findViewById(R.id.et_new_buyer_address);
        profileLayout = (LinearLayout) findViewById(R.id.ll_profile);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_commit_address);

        lineView = (TextView) findViewById(R.id.tv_lineation);
        plotInput = (EditText) findViewById(R.id.tv_choice_plot);

        buyerName = getIntent().getStringExtra("name");
        buyerPhone = getIntent().getStringExtra("phone");
        buyerAddress = getIntent().getStringExtra("address");
        // Overwritten from the "isShow" extra further down, so that later value is the one used.
        isDefaultAddress = getIntent().getBooleanExtra("isDefault", false);
        // Defaults to -1 when the caller passes no id, so a missing id is handled as a new
        // address, as in the -1 branch in openPlotSelector.
        addressId = getIntent().getIntExtra("id", -1);
        community = getIntent().getStringExtra("community");
        regionId = getIntent().getIntExtra("regionId", 1);
        regionName = getIntent().getStringExtra("regionName");
        isDefaultAddress = getIntent().getBooleanExtra("isShow", false);

        buyerNameInput.setText(buyerName);
        buyerPhoneInput.setText(buyerPhone);
        buyerAddressInput.setText(buyerAddress);
        addressService = (CartService) ServiceFactory.getInstance().getService(CartService.class);
        // A community that is null, empty, or the literal text "null" counts as absent, and the
        // region name is shown instead.
        if (community != null && !community.equals("")
                && !community.equals("null")) {
            plotInput.setText(community);
        } else {
            plotInput.setText(regionName);
        }
        // The logged-in user's phone replaces any phone passed in the intent, both in the field
        // and in buyerPhone.
        if (LoginUser.getPhone() != null) {
            buyerPhone = LoginUser.getPhone();
            buyerPhoneInput.setText("" + LoginUser.getPhone());
        }
    }

    /**
     * Copies the inputs into the fields that SaveAddressTask reads later, so they must be set
     * before the task starts.
     */
    final void submitAddress() {

        buyerName = buyerNameInput.getText().toString();
        buyerPhone = buyerPhoneInput.getText().toString();
        buyerAddress = buyerAddressInput.getText().toString();
        community = plotInput.getText().toString();
        if (buyerName != null && buyerPhone != null && buyerAddress != null
                && community != null) {
            // Checks run in a fixed order and only the first failure is toasted: community, name,
            // address, phone length, then leading digit.
            if (community.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, "请选择配送小区", Toast.LENGTH_SHORT).show();
            } else if (buyerName.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, "请输入收货人名称", Toast.LENGTH_SHORT).show();
            } else if (buyerAddress.equals("")) {
                Toast.makeText(SubmitAddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            } else if (buyerPhone.length() != 11) {
                Toast.makeText(SubmitAddressActivity.this, "请输入11位正确的手机号码", Toast.LENGTH_SHORT).show();
            } else if (!buyerPhone.substring(0, 1).equals("1")) {
                Toast.makeText(SubmitAddressActivity.this, "手机格式不对，重新输入", Toast.LENGTH_SHORT).show();
            } else {
                boolean isNetWorkConnect = NetworkUtil.isConnected();
                if (isNetWorkConnect) {
                    SaveAddressTask task = new SaveAddressTask(addressId);
                    task.execute();
                    // Swapping buttons blocks a second submit until handleSaveResult swaps them
                    // back. Without a network connection the task is never started and the buttons
                    // stay as they are.
                    saveButton.setVisibility(View.GONE);
                    unsubmitButton.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SubmitAddressActivity.this,
                            getString(R.string.network_disconnect),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics: session and page timing for this screen are started here and ended
        // under the same page name in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SubmitAddressActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SubmitAddressActivity");
    }


    /**
     * Clears the cart through the cart service and toasts success only when the response status is
     * "ok". A null response shows nothing.
     */
    class ClearAddressTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return clearAddress(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            showClearResult(result);
        }

        protected JSONObject clearAddress(Void... params) {
            return addressService.clearCart();
        }

        protected void showClearResult(JSONObject result) {
            if (result != null) {
                if ("ok".equals(JsonUtil.getString(result, "status", (String)null))) {
                    Toast.makeText(SubmitAddressActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(SubmitAddressActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * First step of deletion: fetches the cart item count in the background, then picks the next
     * task on the main thread.
     */
    class CountCheckTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return fetchCount(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            handleCount(result);
        }

        protected Integer fetchCount(Void... params) {
            return addressService.getCartCount();
        }

        protected void handleCount(Integer result) {
            Integer count = result;
            // Only a default address with a non-empty cart needs the region check; for example, a
            // count of 0 goes straight to deletion. The Integer is unboxed here, so a null count
            // would throw.
            if (isDefaultAddress && count > 0) {
                CheckRegionTask task = new CheckRegionTask(addressId);
                task.execute();
            }
            else {
                DeleteAddressTask task = new DeleteAddressTask(addressId);
                task.execute();
            }
        }
    }

    /**
     * Asks the address service whether deleting this address changes the delivery region. The id
     * is captured at construction and shadows the activity's field.
     */
    class CheckRegionTask extends AsyncTask<String, String, JSONObject> {
        int addressId;

        public CheckRegionTask(int id) {
            this.addressId = id;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return requestRegionCheck(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleRegionCheck(result);
        }

        protected JSONObject requestRegionCheck(String... params) {
            AddressService service = (AddressService) ServiceFactory.getInstance().getService(AddressService.class);
            return service.checkRegion(addressId);
        }

        protected void handleRegionCheck(JSONObject result) {
            super.onPostExecute(result);
            // A null response or a status other than "ok" ends the flow silently, with no deletion
            // and no message.
            if (result != null) {
                String status = JsonUtil.getString(result, "status", (String)null);
                if ("ok".equals(status)) {
                    boolean regionChanged = JsonUtil.getBoolean(result, "regionChanged", false);
                    // When the region changes, deletion waits for the user's confirmation because
                    // the cart will be emptied; "取消" just closes the dialog and keeps the address.
                    if (regionChanged) {
                        // 弹出提示，确认地址变更
                        new AlertDialog.Builder(SubmitAddressActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("您删除了收货区域，由于每个区域合作药店存在差异，您的购物车将被清空，是否确定修改？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteAddressTask task = new DeleteAddressTask(addressId);
                                task.execute();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
                    }
                    else {
                        // 直接删除地址
                        DeleteAddressTask task = new DeleteAddressTask(addressId);
                        task.execute();
                    }
                }
            }
        }
    }

    /**
     * Final step of deletion; it holds its own copy of the id given by whichever task created it.
     */
    class DeleteAddressTask extends AsyncTask<String, String, JSONObject> {

        private int addressId;

        public DeleteAddressTask(int addressId2) {
            this.addressId = addressId2;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return requestDelete(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleDeleteResult(result);
        }

        protected JSONObject requestDelete(String... params) {
            AddressService addressService = (AddressService) ServiceFactory.getInstance().getService(AddressService.class);
            return addressService.delete(this.addressId);
        }

        protected void handleDeleteResult(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // getString throws JSONException when "status" or "message" is missing, so
                    // such a response is only printed and the screen stays open.
                    String status = result.getString("status");
                    String message = result.getString("message");
                    if (status.equals("ok")) {
                        // Hands the launching intent back unchanged with RESULT_OK so the caller
                        // can refresh. Any status other than "ok" leaves the screen open without a
                        // message.
                        SubmitAddressActivity.this.setResult(RESULT_OK,
                                SubmitAddressActivity.this.getIntent());
                        SubmitAddressActivity.this.finish();
                        Toast.makeText(SubmitAddressActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Sends the values that submitAddress copied into the activity fields. The id chosen at
     * construction goes to the submit service together with the built parameters.
     */
    private class SaveAddressTask extends
            AsyncTask<String, String, JSONObject> {
        private int addressId;
        public SaveAddressTask(int addressId2) {
            this.addressId = addressId2;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return requestSave(params);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            handleSaveResult(result);
        }

        protected JSONObject requestSave(String... params) {
            AddressSubmitService addressService = (AddressSubmitService) ServiceFactory.getInstance().getService(
                    AddressSubmitService.class);
            Address address = new Address();
            address.setName(buyerName);
            address.setCommunity(community);
            address.setAddress(buyerAddress);
            address.setPhone(buyerPhone);
            // A null or empty coordinate, meaning no community was picked on this screen, is sent
            // as an empty string.
            if (coordinate != null && !coordinate.equals("")) {
                address.setCoordinate(coordinate);
            }
            else {
                address.setCoordinate("");
            }
            address.setDefault(defaultAddress);
            return addressService.submit(Address.buildParams(address.isDefault(), address.getPhone(),
                    address.getName(), address.getAddress(), address.getCommunity(), address.getCoordinate()),
                    this.addressId);
        }

        protected void handleSaveResult(JSONObject result) {
            // Buttons are restored first so that every outcome, including a null or unparsable
            // response, allows another attempt.
            super.onPostExecute(result);
            saveButton.setVisibility(View.VISIBLE);
            unsubmitButton.setVisibility(View.GONE);
            // A null response is reported as a network failure, using the same message as the
            // offline checks.
            if (result == null) {
                Toast.makeText(SubmitAddressActivity.this, getString(R.string.network_disconnect),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    String status = result.getString("status");
                    String message = result.getString("message");
                    // A status that is neither "failed" nor "ok" shows nothing, and the screen
                    // stays open.
                    if (status.equals("failed")) {
                        Toast.makeText(SubmitAddressActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    } else if (status.equals("ok")) {
                        Toast.makeText(SubmitAddressActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                        // 缓存数据
                        com.raldalia.base.util.prefs.PreferenceUtil.putString(AddressKeys.NAME,
                                buyerName);
                        com.raldalia.base.util.prefs.PreferenceUtil.putString(AddressKeys.PHONE,
                                buyerPhone);
                        com.raldalia.base.util.prefs.PreferenceUtil.putString(AddressKeys.ADDRESS,
                                buyerAddress);
                        com.raldalia.base.util.prefs.PreferenceUtil.putString(AddressKeys.COORDINATE,
                                coordinate);
                        com.raldalia.base.util.prefs.PreferenceUtil.putString(AddressKeys.COMMUNITY,
                                community);
                        // Finishing only on "ok" means a failed save keeps the user's input for
                        // correction.
                        SubmitAddressActivity.this.setResult(RESULT_OK,
                                SubmitAddressActivity.this.getIntent());
                        SubmitAddressActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
