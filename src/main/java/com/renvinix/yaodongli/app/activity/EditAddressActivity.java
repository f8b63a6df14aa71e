/*
 * Shows the user's shipping addresses in a swipe-menu list and refreshes that list whenever
 * something may have changed it. initViews looks up every view, creates a fresh list and adapter,
 * and starts LoadCategoriesTask when the network is up; the task's result arrives in
 * onAddressList. initViews runs again after a child screen returns with data and after
 * onJsonResult handles flag 2, so each of those events rebuilds the list from a new load.
 * startSubmitAddress opens SubmitAddressActivity for a new address, and onResume and onPause
 * report page visits to the two analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.AddressAdapter2;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.address.AddressListCallback;
import com.renvinix.yaodongli.app.customView.ui.StickyScrollView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.SwipeMenuListView;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.address.LoadCategoriesTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends Activity implements AddressListCallback, JsonResultCallback {
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private RelativeLayout addAddressLayout;
    private SwipeMenuListView addressListView;
    private YDLActionbar actionBar;
    /**
     * These three fields are package-private, unlike the others, so other classes in this package
     * can reach them.
     */
    StickyScrollView scrollView;
    ArrayList<ShippingAddress> addressList;
    AddressAdapter2 addressAdapter;
    private View editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_address_activity);
        // Registers with the application's activity list; onDestroy removes it, so the two calls
        // must stay paired.
        YDLApplication.getInstance().addActivity(this);
        // initViews must run first because bindListeners attaches listeners to the views it finds.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        addAddressLayout.setOnClickListener(new EditAddressBackClickListener(this));
        addressListView.setOnMenuItemClickListener(new EditAddressSwipeDeleteListener(this));
        addressListView.setOnItemClickListener(new EditAddressItemClickListener(this));
    }

    /**
     * Package-private so other classes in this package can call it. It starts the submit screen
     * for a brand-new address: every text extra is empty, id is -1, and the region is the current
     * location name. The outcome comes back to onActivityResult under request code 618.
     */
    final void startSubmitAddress() {
        Intent intent = new Intent(EditAddressActivity.this, SubmitAddressActivity.class);
        intent.putExtra("name", "");
        intent.putExtra("phone", "");
        intent.putExtra("address", "");
        intent.putExtra("community", "");
        intent.putExtra("id", -1);
        intent.putExtra("regionName", LocationManager.getInstance(YDLApplication.appContext).getLocationName());
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 618);
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.managing_address);
        actionBar.showBackButton(new EditAddressFinishClickListener(this));
        addAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_address);
        addressListView = (SwipeMenuListView) findViewById(R.id.smlv_edit_shopping_address);
        scrollView = (StickyScrollView) findViewById(R.id.ssv_edit_address);
        EditAddressSwipeMenuCreator creator = new EditAddressSwipeMenuCreator(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_address);
        addressListView.setMenuCreator(creator);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_edit_address_loading);
        editView = findViewById(R.id.v_edit);
        // A new list and adapter are made on every call, so running initViews again drops the rows
        // shown before.
        addressList = new ArrayList();
        addressAdapter = new AddressAdapter2();
        addressListView.setAdapter(addressAdapter);
        // Without network only a toast appears and the loading panel is hidden; no load starts, so
        // onAddressList is not reached from this call.
        if(NetworkUtils.isNetworkAvailable()){
            LoadCategoriesTask loadCategoriesTask = new LoadCategoriesTask(this);
            loadCategoriesTask.execute();
            actionBar.hideAction();
            loadingLayout.setVisibility(View.VISIBLE);
        }else{
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts dp to pixels using the screen density, and the cast drops any fraction; for example
     * 10 dp at density 1.5 gives 15 px.
     */
    int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 618 any returned data reloads the list, whatever the result code. For 713 the
        // child must also report RESULT_OK. A return with no data leaves the list unchanged.
        if (requestCode == 618 && data != null) {
            initViews();
        } else if(requestCode == 713 && resultCode == RESULT_OK && data != null){
            initViews();
        }
    }

    @Override
    public void onAddressList(ArrayList addressList) {
        // The loading panel is hidden on every outcome, failure included.
        loadingLayout.setVisibility(View.GONE);
        addressAdapter.clear();
        // A null list means the load failed, and an empty list means the user has no addresses.
        if(addressList == null){
            //failed
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }else if(addressList.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            this.emptyLayout.setVisibility(View.GONE);
            this.addressList.addAll(addressList);
            addressAdapter.setItems(addressList);
            addressAdapter.notifyDataSetChanged();
            // post defers the scroll runnable until the scroll view's queued work, such as the
            // layout caused by the adapter change, has run.
            scrollView.post(new EditAddressScrollRunnable(this));
            // The list is given a fixed height equal to the sum of each row's measured height plus
            // one divider between each pair of rows; for example three 120 px rows with 2 px
            // dividers give 360 + 2 × 2 = 364 px.
            int totalHeight = 0;
            int size = addressList.size();
            for(int i = 0; i < size ; i++) {
                View temp = addressAdapter.getView(i, null, addressListView);
                //测量宽高
                temp.measure(0, 0);
                //获取子控件的高度
                totalHeight += temp.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = addressListView.getLayoutParams();
            params.height = totalHeight + addressListView.getDividerHeight() * (addressList.size() - 1);
            addressListView.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EditAddressActivity");
        StatService.onResume(this);
    }

    @Override
    public void onJsonResult(JSONObject result, int flag) {
        // Only flag 2 with a non-null result is handled. The message is shown only when status is
        // "ok". A missing key throws JSONException, which is printed, and the list is still
        // rebuilt below.
        if(flag == 2 && result != null){
            try {
                String status = result.getString("status");
                String message = result.getString("message");
                if(status.equals("ok")){
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addressAdapter.notifyDataSetChanged();
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditAddressActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
