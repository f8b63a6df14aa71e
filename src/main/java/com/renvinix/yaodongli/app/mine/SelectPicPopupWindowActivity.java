/*
 * Shows the list of service areas opened so far. initViews reads the launch extras, builds a
 * LocationListAdapter over an empty list and, when online, starts AreaListTask. That task loads
 * the areas from the ItemList service off the UI thread, and showAreas then swaps the loading view
 * for the filled list. Offline, the empty list is shown with a network toast.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.LocationListAdapter;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.contract.ItemList;
import com.raldalia.core.service.ServiceFactory;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已开通区域
 */
public class SelectPicPopupWindowActivity extends Activity{
	   LinearLayout choiceLayout, loadingLayout;
	    TextView currentAreaText;
	LocationListAdapter areaAdapter;
    ListView areaListView;
    ArrayList areas;
    int selectedPosition;
    private int selectedId, currentAreaId;
    private YDLActionbar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_picpopoup_window_activity);
		YDLApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
        actionBar = (YDLActionbar)findViewById(R.id.action_bar);
        actionBar.setTitle("已开通区域");
        actionBar.showBackButton(new ActionBarBackListener2(this));
		areaListView = (ListView) findViewById(R.id.lv_choice_area);
        currentAreaText = (TextView) findViewById(R.id.tv_current_area);
        choiceLayout = (LinearLayout) findViewById(R.id.ll_choice);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_currentArea);
		// A missing, empty or "null" currentArea extra hides the current-area block and leaves
		// currentAreaId at 0. Otherwise the name is shown and the "id" extra, default 0, becomes
		// currentAreaId.
		if (getIntent().getStringExtra("currentArea") == null
				|| getIntent().getStringExtra("currentArea").equals("")
				|| getIntent().getStringExtra("currentArea").equals("null")) {
			choiceLayout.setVisibility(View.GONE);
		} else {
			currentAreaText.setText(getIntent().getStringExtra("currentArea"));
			currentAreaId = getIntent().getIntExtra("id", 0);
		}

		areas = new ArrayList();
		String click=getIntent().getStringExtra("click");
		// selectedId and selectedPosition reach the adapter at their default 0, since nothing in
		// this class assigns them.
		areaAdapter = new LocationListAdapter(this, areas, selectedId, selectedPosition,click,currentAreaId);
		areaListView.setAdapter(areaAdapter);
		// Online, the list stays hidden behind the loading view until showAreas runs; offline
		// nothing is fetched.
		if (NetworkUtils.isNetworkAvailable()) {
			new AreaListTask().execute();
			areaListView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			areaListView.setVisibility(View.VISIBLE);
			Toast.makeText(SelectPicPopupWindowActivity.this,
					getString(R.string.network_disconnect), Toast.LENGTH_SHORT)
					.show();
		}
	}

    /**
     * 得到已开通的区域列表
     */
    private  class AreaListTask extends AsyncTask<Void, Void, ArrayList> {

        @Override
        protected ArrayList doInBackground(Void... objects) {
            // Runs on a background thread; the service result may be null.
            return fetchAreas();
        }

        @Override
        protected void onPostExecute(ArrayList areasArrayList) {
            showAreas(areasArrayList);
        }

        protected ArrayList fetchAreas(Object... params) {
            ItemList service = (ItemList)ServiceFactory
                    .getInstance().getService(
                            ItemList.class);
            ArrayList areas1 = service.getItems();
            return areas1;
        }

        /**
         * Called from onPostExecute on the UI thread; the loading view is hidden first, whatever
         * the result.
         */
        protected void showAreas(ArrayList areaList) {
            super.onPostExecute(areaList);
            loadingLayout.setVisibility(View.GONE);
            areaListView.setVisibility(View.VISIBLE);
            if (areaList != null && areaList.size() > 0) {
                // The rows are added to the activity's list and also handed to the adapter through
                // setItems.
                areas.addAll(areaList);
                areaAdapter.setItems(areaList);
                areaAdapter.notifyDataSetChanged();
            } else {
                // A null or empty result leaves the list empty and shows the network-disconnect
                // toast.
                Toast.makeText(
                        SelectPicPopupWindowActivity.this,
                        getString(R.string.network_disconnect),Toast.LENGTH_SHORT).show();
            }
        }
	
	}


	@Override
	public void onResume() {
		super.onResume();
		// Matched by onPause and onPageEnd under the same page name.
		MobclickAgent.onResume(SelectPicPopupWindowActivity.this);
		MobclickAgent.onPageStart("SelectPicPopupWindowActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SelectPicPopupWindowActivity.this);
		MobclickAgent.onPageEnd("SelectPicPopupWindowActivity");
	}
}
