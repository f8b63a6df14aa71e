/*
 * Lets the user choose a location from a list of their addresses, from nearby places held by
 * LocationManager or from a search list, then closes with the choice. The address list loads
 * through LoadCategoriesTask and comes back in onAddressList; the nearby places are read once in
 * initViews. A pick ends in selectLocation, which stores the name, clears
 * AddressFlags.choosingAddress, returns RESULT_OK and saves the jump target preference before
 * finishing. A result from request 2222 first saves its coordinate in the currentLocation
 * preferences.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.adapter.AddressAdapter;
import com.renvinix.yaodongli.app.adapter.SearchResultAdapter;
import com.renvinix.yaodongli.app.callback.address.AddressListCallback;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.AddressFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.address.LoadCategoriesTask;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ChoiceAddressActivity extends Activity implements AddressListCallback {
    EditText searchEdit;
    private LinearLayout againLocationLayout;
    private IncludeListView shoppingAddressList;
    com.renvinix.yaodongli.app.adapter.AddressAdapter shoppingAdapter;
    private IncludeListView nearAddressList;
    private Bundle pendingBundle;
    RelativeLayout checkAllLayout;
    private LinearLayout checkMoreLayout;
    LinearLayout loadingLayout;
    private TextView regionCheckView;
    private ArrayList nearAddresses;
    private TextView nearAddressHintView;
    private SearchResultAdapter nearAdapter;
    private LinearLayout myAddressLayout;
    String locationName;
    SharedPreferences.Editor locationEditor;
    ScrollView addressScrollView;
    ListView textListView;
    SearchResultAdapter allAdapter;
    ArrayList allAddresses;
    private ArrayList firstTwoAddresses;
    LinearLayout deleteIconLayout;
    /**
     * Created with the activity itself; messages sent here, such as the one from
     * DelayedMessageThread, are handled on the main thread.
     */
    private Handler handler = new ChoiceAddressHandler(this);

    /**
     * Waits about one second off the main thread, then hands a message with arg1 set to 0 to the
     * handler; an interrupted sleep is only logged and the message is still sent.
     */
    class DelayedMessageThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        loadAddresses();
        bindListeners();
    }

    private void loadAddresses() {
        // The loading layout stays up until onAddressList hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        new LoadCategoriesTask(this).execute();
    }

    private void bindListeners() {
        textListView.setOnTouchListener(new AddressHideKeyboardTouchListener(this));
        textListView.setOnItemClickListener(new LocationItemClickListener(this));
        addressScrollView.setOnTouchListener(new AddressSearchKeyboardTouchListener(this));
        searchEdit.addTextChangedListener(new AddressSearchTextWatcher(this));
        deleteIconLayout.setOnClickListener(new ClearSearchClickListener(this));
        againLocationLayout.setOnClickListener(new RefreshAddressClickListener(this));
        shoppingAddressList.setOnItemClickListener(new AddressItemClickListener(this));
        nearAddressList.setOnItemClickListener(new MapItemClickListener(this));
        checkAllLayout.setOnClickListener(new ResetAddressClickListener(this));
        checkMoreLayout.setOnClickListener(new SelectPlotClickListener(this));
        regionCheckView.setOnClickListener(new LocationClickListener(this));
    }

    void selectLocation(String locationName) {
        // A null name skips the LocationManager update, but the screen still clears the flag and
        // finishes with RESULT_OK.
        if (locationName != null) {
            LocationManager locationManager = LocationManager.getInstance(YDLApplication.appContext);
            locationManager.setLocationName(locationName);
        }
        AddressFlags.choosingAddress = false;
        setResult(RESULT_OK, getIntent());
        saveJumpTarget();
        finish();
    }

    final void saveJumpTarget() {
        // apply writes in the background and returns at once, so finishing right after it does not
        // wait for the disk write.
        SharedPreferences.Editor ed = getSharedPreferences("jumpFragment", Context.MODE_PRIVATE).edit();
        ed.putString("jump", "medicineKind").apply();
    }

    private void initViews() {
        YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.choice_address);
        actionBar.hideBottomLine();
        actionBar.hideAction();
        actionBar.showBackButton(new ConfirmAddressClickListener(this));

        searchEdit = (EditText) findViewById(R.id.et_search_hint_address);
        againLocationLayout = (LinearLayout) findViewById(R.id.ll_again_location);
        shoppingAddressList = (IncludeListView) findViewById(R.id.lv_shopping_address);
        checkAllLayout = (RelativeLayout) findViewById(R.id.rl_check_all);
        myAddressLayout = (LinearLayout) findViewById(R.id.ll_my_address);
        checkMoreLayout = (LinearLayout) findViewById(R.id.ll_check_more);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_choice_address_loading);
        regionCheckView = (TextView) findViewById(R.id.tv_check_region);
        nearAddressList = (IncludeListView) findViewById(R.id.lv_near_address);
        addressScrollView = (ScrollView) findViewById(R.id.sl_choice_address);
        textListView = (ListView) findViewById(R.id.lv_text_choice_address);
        deleteIconLayout = (LinearLayout) findViewById(R.id.iv_delete_icon);
        nearAddressHintView = (TextView) findViewById(R.id.tv_hint_near_address);
        SharedPreferences pref = getSharedPreferences("currentLocation", MODE_PRIVATE);
        // The editor is kept for onActivityResult, where it saves the coordinate of a picked
        // place.
        locationEditor = pref.edit();

        pendingBundle = new Bundle();
        firstTwoAddresses = new ArrayList();
        allAddresses = new ArrayList();
        shoppingAdapter = new AddressAdapter();
        shoppingAddressList.setAdapter(shoppingAdapter);
        nearAdapter = new SearchResultAdapter("name");
        allAdapter = new SearchResultAdapter("all");
        nearAddressList.setAdapter(nearAdapter);
        textListView.setAdapter(allAdapter);

        LocationManager locationManager = LocationManager.getInstance(this);
        nearAddresses = locationManager.getNearbyItems();
        // The hint above the nearby list appears only when LocationManager holds at least one
        // nearby item.
        if (nearAddresses != null && nearAddresses.size() > 0) {
            nearAdapter.setItems(nearAddresses);
            nearAdapter.notifyDataSetChanged();
            nearAddressHintView.setVisibility(View.VISIBLE);
        } else {
            nearAddressHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                String locationName = bundle.getString("name");
                String coordinate = bundle.getString("coordinate");
                // clear drops every key in currentLocation so only the new coordinate remains;
                // commit writes synchronously, so it is stored before selectLocation finishes the
                // activity.
                locationEditor.clear();
                locationEditor.putString("location", coordinate).commit();
                selectLocation(locationName);
            }
        }
    }

    @Override
    public void onAddressList(ArrayList addresses) {
        loadingLayout.setVisibility(View.GONE);
        // Example: five addresses show only the first two, reveal the check-all row and copy all
        // five into allAddresses; two or fewer are shown whole with the check-all row hidden.
        if (addresses != null && addresses.size() > 0) {
            myAddressLayout.setVisibility(View.VISIBLE);
            if (addresses.size() <= 2) {
                shoppingAdapter.setItems(addresses);
                shoppingAdapter.notifyDataSetChanged();
                checkAllLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < 2; i++) {
                    firstTwoAddresses.add(addresses.get(i));
                }
                checkAllLayout.setVisibility(View.VISIBLE);
                allAddresses.addAll(addresses);
                shoppingAdapter.setItems(firstTwoAddresses);
                shoppingAdapter.notifyDataSetChanged();
            }

        } else {
            // A null or empty list hides the whole address section.
            myAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ChoiceAddressActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ChoiceAddressActivity");
        StatService.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back always finishes, but only with returnToMedicine set does it return
                // RESULT_OK and save the jump target; otherwise the result stays RESULT_CANCELED
                // unless set elsewhere.
                if (AddressFlags.returnToMedicine) {
                    setResult(RESULT_OK, getIntent());
                    saveJumpTarget();
                }
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's activity list drops this screen.
        YDLApplication.getInstance().removeActivity(this);
    }

}
