/*
 * Lists the service areas returned by LocationService. initViews creates an empty LocationAdapter,
 * starts the background load when the network is available or shows a disconnect toast otherwise,
 * and attaches the adapter; LoadLocationsTask later fills that adapter on the main thread.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.location.LocationService;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;

import java.util.ArrayList;

public class LocationActivity extends Activity {

    private YDLActionbar actionBar;
    ListView locationList;
    LocationAdapter locationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        YDLApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("开通区域");
        actionBar.showBackButton();
        actionBar.setBackListener(new LocationBackListener(this));

        locationList = (ListView) findViewById(R.id.lv_location);
        // The adapter starts empty; it receives rows only through setData in showLocations.
        locationAdapter = new LocationAdapter();

        if (NetworkUtils.isNetworkAvailable()) {
            new LoadLocationsTask().execute();
        } else {
            Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
        }

        // Attaching after execute still comes before the result, since onPostExecute runs on the
        // main thread only after initViews has returned.
        locationList.setAdapter(locationAdapter);
    }

    /*
     * AsyncTask for loading locations
     */

    private class LoadLocationsTask extends AsyncTask<String, Integer, ArrayList> {

        @Override
        protected ArrayList doInBackground(String... params) {
            return fetchLocations();
        }

        @Override
        protected void onPostExecute(ArrayList locations) {
            showLocations(locations);
        }

        protected ArrayList fetchLocations(String... params) {
            // invoke api
            LocationService api = (LocationService) ServiceManager.getInstance()
                    .getService(LocationService.class);
            ArrayList locations = api.getLocations();

            return locations;
        }

        protected void showLocations(ArrayList locations) {
            super.onPostExecute(locations);
            // A null list and an empty list both get the network disconnect toast, and the list
            // view stays empty.
            if (null != locations && locations.size() > 0) {
                locationAdapter.setData(locations);
                // Tells the attached ListView to redraw with the rows just passed to setData.
                locationAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(LocationActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 统计
     */


    @Override
    public void onResume() {
        super.onResume();
        // Analytics calls are paired: session resume and page start here, pause and page end in
        // onPause, under the same page name.
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("LocationActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("LocationActivity");
    }

}
