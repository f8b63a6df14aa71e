/*
 * Screen for picking the service city. On creation it loads the city list on a worker thread if
 * the network is up, and fills the list adapter; item clicks go to CityItemClickListener. Changing
 * city runs through chained AsyncTasks: CartCheckTask reads the cart count and either shows a
 * confirm dialog, whose OK button goes to CartClearConfirmListener, or starts SwitchCityTask
 * directly, which calls changeCity and closes the screen on an "ok" status. ClearCartTask clears
 * the cart and shows the server message. The tasks read the activity's fields, so they rely on
 * initViews having run.
 */
package com.renvinix.yaodongli.app.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.city.CityApi;
import com.renvinix.yaogeili.R;
import com.raldalia.common.service.ServiceFactory;
import com.raldalia.common.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChoiceCityActivity extends Activity {
    private YDLActionbar actionBar;
    private ListView cityListView;
    private LinearLayout loadingView;
    /**
     * Every city list that loads successfully is appended here; the adapter gets its data
     * separately.
     */
    ArrayList cities;
    /**
     * Fetched once in initViews; CartCheckTask and ClearCartTask call it from background threads,
     * so it must be set before either task runs.
     */
    private CartService2 ebusinessApi;
    private CityAdapter cityAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_city);
        initViews();
        bindItemClick();
    }


    private void bindItemClick() {
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
    }

    private void initViews() {
        YDLApplication.getInstance().addActivity(this);
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.showBackButton();
        actionBar.setTitle("选择城市");
        actionBar.setBackListener(new ActionBarListener(this));
        this.cityListView = (ListView) findViewById(R.id.lv_choice_city);
        this.loadingView = (LinearLayout) findViewById(R.id.pb_choice_city);
        this.cityAdapter = new CityAdapter();
        this.cityListView.setAdapter(this.cityAdapter);
        this.cities = new ArrayList();

        this.ebusinessApi = (CartService2) ServiceFactory.getInstance().getService(CartService2.class);

        // With a network, the list is hidden behind the loading view until LoadCitiesTask's
        // onPostExecute swaps them back on the UI thread; without one, the empty list is shown at
        // once with a toast.
        if(NetworkUtils.isNetworkAvailable()) {
            new LoadCitiesTask().execute(new String[0]);
            cityListView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }else{
            loadingView.setVisibility(View.GONE);
            cityListView.setVisibility(View.VISIBLE);
            Toast.makeText(this,getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session and page started in onResume; the page name string is the
        // same in both.
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("ChoiceCityActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("ChoiceCityActivity");
    }


    /**
     * Raw ArrayList results: the element type is whatever CityApi.getCities returns, and it is
     * passed to the adapter unchanged.
     */
    private class LoadCitiesTask extends AsyncTask<String, Void, ArrayList> {
        @Override
        protected ArrayList doInBackground(String[] params) {
            return loadCities(params);
        }

        protected ArrayList loadCities(String... params) {
            CityApi serviceApi = (CityApi) ServiceFactory.getInstance().getService(CityApi.class);
            return serviceApi.getCities();
        }

        @Override
        protected void onPostExecute(ArrayList aVoid) {
            showCities( aVoid);
        }

        protected void showCities(ArrayList result){
            super.onPostExecute(result);
            loadingView.setVisibility(View.GONE);
            cityListView.setVisibility(View.VISIBLE);
            // A null or empty result counts as a network failure: the list stays empty and the
            // disconnect toast shows.
            if(result == null ||result.size() < 1){
                Toast.makeText(ChoiceCityActivity.this,getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
            }else{
                cities.addAll(result);
                // The adapter receives only this result, not the accumulated cities list.
                cityAdapter.setData(result);
                cityAdapter.notifyDataSetChanged();
            }
        }
    }



    class CartCheckTask extends AsyncTask<Void, Void, Integer> {

        /**
         * City id handed on to SwitchCityTask when the cart is empty.
         */
        int targetCityId;

        public CartCheckTask(int targetCityId) {
            this.targetCityId = targetCityId;
        }

        @Override
        protected Integer doInBackground(Void[] params) {
            return fetchCartCount(params);
        }

        protected Integer fetchCartCount(Void... params){
            return ebusinessApi.getCartCount();
        }

        @Override
        protected void onPostExecute(Integer aVoid) {
            confirmCityChange( aVoid);
        }

        protected void confirmCityChange(Integer cartItemCount){
           // Example: a count of 3 shows the dialog and nothing switches yet; a count of 0 starts
           // SwitchCityTask with the same targetCityId right away.
           if(cartItemCount>0){
                new DialogHelper.ConfirmDialogBuilder(ChoiceCityActivity.this).setTitle("温馨提示")
                        .setMessage("您更换了服务城市，由于每个城市的合作药店存都存在差异，您的购物车将被清空，是否确定修改？")
                        .setPositiveButton("确定", new CartClearConfirmListener(this)).setNegativeButton("取消", null)
                        .setView(null).show();
           }else{
               new SwitchCityTask(targetCityId).execute(new String[0]);
           }
        }


    }

    /**
     * Shows the server's message for status "ok" or "failed"; a null result or any other status
     * shows nothing.
     */
    class ClearCartTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void[] params) {
            return requestClearCart(params);
        }

        protected JSONObject requestClearCart(Void... params){
            return ebusinessApi.clearCart();
        }

        @Override
        protected void onPostExecute(JSONObject aVoid) {
            showClearResult( aVoid);
        }

        protected void showClearResult(JSONObject result){
            if(result!=null ){
                // With a null default, status may be null; the literal-first equals keeps the
                // comparisons from throwing.
                String status = JsonUtils.getString(result, "status", (String) null);
                String message = JsonUtils.getString(result, "message", (String)null);
                if("ok".equals(status)){
                    Toast.makeText(ChoiceCityActivity.this,message, Toast.LENGTH_SHORT).show();
                }
                else if("failed".equals(status)){
                    Toast.makeText(ChoiceCityActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    class SwitchCityTask extends AsyncTask<String, Void, JSONObject> {

        private int targetCityId;

        public SwitchCityTask(int targetCityId) {
            this.targetCityId = targetCityId;
        }

        @Override
        protected JSONObject doInBackground(String[] params) {
            return requestSwitch(params);
        }

        protected JSONObject requestSwitch(String... params){
            CityApi serviceApi = (CityApi) ServiceFactory.getInstance().getService(CityApi.class);
            // changeCity runs on the worker thread; its JSON reply is checked in
            // handleSwitchResult.
            return  serviceApi.changeCity(targetCityId);
        }

        @Override
        protected void onPostExecute(JSONObject aVoid) {
            handleSwitchResult(aVoid );
        }

        protected void  handleSwitchResult(JSONObject result){
            super.onPostExecute(result);

            // A null reply is treated as a network failure and the screen stays open.
            if(result == null){
                Toast.makeText(ChoiceCityActivity.this,getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
            }else{
                String status = JsonUtils.getString(result, "status", (String) null);
                String message = JsonUtils.getString(result, "message", (String) null);
                // Only status "ok" toasts and finishes; any other status leaves the user on the
                // list with no feedback.
                if("ok".equals(status)){
                    Toast.makeText(ChoiceCityActivity.this,message,Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }





}
