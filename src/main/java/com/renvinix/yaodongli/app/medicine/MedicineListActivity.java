/*
 * Shows a paged list of medicines for one category, with an optional banner image and a consult
 * button in the action bar. onCreate builds the views, attaches the click and pull-to-refresh
 * listeners, then calls reload to start the first MedicineListTask. Each task sends the category
 * id, sort field, sort order and current offset. showMedicines then adds the returned page to the
 * accumulated medicineList and hands all items to the adapter. pageOffset and noMoreData are set
 * from each reply and decide whether loadMedicines shows the full-screen loading tip. A separate
 * DiscoverInfoTask runs once and hides the consult button when it returns nothing.
 */
package com.renvinix.yaodongli.app.medicine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.discover.DoctorInfo;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.doctor.DoctorApi;
import com.renvinix.yaodongli.framework.medicine.MedicineApi;
import com.renvinix.yaodongli.framework.medicine.MedicinePage;
import com.renvinix.yaogeili.R;
import com.raldalia.base.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

public class MedicineListActivity extends Activity {
    DoctorInfo discoverInfo;
    private LinearLayout loadingTips;
    private YDLActionbar actionBar;
    private ImageView bannerImage;
    private String bannerUrl;
    private DisplayImageOptions imageOptions;
    private IncludeListView drugListView;
    private MedicineListAdapter adapter;
    /**
     * Offset reported by the last non-null page. It is zero until the first reply, and together
     * with noMoreData it makes only the first load show the loading tip.
     */
    private int pageOffset;
    /**
     * Set to the inverse of hasMore on each non-null reply.
     */
    boolean noMoreData;
    /**
     * Sort field and order are sent unchanged as the second and third task parameters.
     */
    private String sortField = "weight";
    private String sortOrder = "desc";
    PullToRefreshScrollView refreshLayout;
    /**
     * Pages received so far, merged in order. It stays null until the first successful reply, and
     * its offset is what the next request asks for.
     */
    private MedicinePage medicineList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_detail_layout);
        YDLApplication.getInstance().addActivity(this);
        // Views must exist before bindListeners uses them and before reload touches the adapter
        // and the refresh layout.
        initViews();
        bindListeners();
        reload();
    }

    private void bindListeners() {
        drugListView.setOnItemClickListener(new MedicineItemClickListener(this));
        refreshLayout.setOnRefreshListener(new MedicineRefreshListener(this));
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        loadingTips = (LinearLayout) findViewById(R.id.pb_tips_medicine_list);
        bannerImage = (ImageView) findViewById(R.id.event_banner);
        String actionBarName = getIntent().getStringExtra("title_name");
        actionBar.setTitle(actionBarName);
        actionBar.showBackButton();
        actionBar.setBackListener(new MedicineListBackListener(this));
        actionBar.showRightButton();
        actionBar.setRightButton("用药咨询", new MedicineConsultListener(this));
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.sv_medicine_list);
        // Only pulling up from the bottom of the list triggers the refresh listener, which is how
        // further pages are requested.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        drugListView = (IncludeListView) findViewById(R.id.druglist);
        adapter = new MedicineListAdapter(this);
        drugListView.setAdapter(adapter);
        imageOptions = new DisplayImageOptions.Builder().a(R.drawable.project_wait).a(true).b(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Started with flag 111: show the banner passed in the intent
        if(getIntent().getFlags()==111){
            ImageView bannerImage=new ImageView(this);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.bannerImage.setVisibility(View.VISIBLE);
            bannerUrl=getIntent().getStringExtra("banner_url");
            // A relative path such as "img/a.jpg" becomes AppConfig.IMAGE_URL_PREFIX +
            // "img/a.jpg", while any value already containing "http" is used as given. This branch
            // needs the banner_url extra whenever the flags equal 111.
            if (!bannerUrl.contains("http")) {
                bannerUrl = AppConfig.IMAGE_URL_PREFIX+bannerUrl;
            }
            ImageLoader.getInstance().displayImage(bannerUrl, this.bannerImage,imageOptions);
        }
        // Runs independently of the list load; its result only decides whether the consult button
        // stays visible.
        new DiscoverInfoTask().execute();
    }

    private void reload() {
        // Clears both the accumulated page and the adapter, so the next load starts a fresh list
        // instead of appending.
        if (medicineList != null) {
            medicineList.reset();
        }
        adapter.clear();
        loadMedicines();
    }

    final void loadMedicines() {
        if (NetworkUtils.isNetworkAvailable()) {
            // The full-screen loading tip replaces the list only on the first load; later pages
            // are fetched while the list stays visible.
            if (!noMoreData && pageOffset == 0) {
                refreshLayout.setVisibility(View.GONE);
                loadingTips.setVisibility(View.VISIBLE);
            }

            // AsyncTask takes only strings here, so the offset is turned into text and parsed back
            // with Integer.parseInt in fetchMedicines. Before any page arrives, the offset sent is
            // 0.
            new MedicineListTask()
                    .execute(getIntent().getStringExtra("category_id"),
                            sortField,
                            sortOrder,
                            (medicineList != null ? medicineList.getOffset() : 0)+"");
        } else {
            // Offline, the list is made visible again, MedicineListRefreshRunnable is posted after
            // 500 ms, and the user is told the network is down.
            if(!noMoreData){
                loadingTips.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            refreshLayout.postDelayed(new MedicineListRefreshRunnable(this), 500);

            Toast.makeText(this, getString(R.string.network_disconnect),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private class MedicineListTask extends AsyncTask<String, Void, MedicinePage> {

        @Override
        protected MedicinePage doInBackground(String... params) {
            return fetchMedicines(params);
        }

        @Override
        protected void onPostExecute(MedicinePage result) {
            showMedicines(result);
        }

        protected MedicinePage fetchMedicines(String... params) {
            MedicineApi api = (MedicineApi) ServiceFactory.getInstance().getService(MedicineApi.class);
            return api.getMedicineList(params[0], params[1], params[2], Integer.parseInt(params[3]));
        }

        protected void showMedicines(MedicinePage result) {
            super.onPostExecute(result);
            // Swaps back from the loading tip only when loadMedicines had hidden the list, so
            // later pages leave the layout as it is.
            if(loadingTips.getVisibility()==View.VISIBLE&&refreshLayout.getVisibility()==View.GONE){
                loadingTips.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // A null reply leaves the list, offset and noMoreData unchanged; only the refresh
            // layout call below still runs.
            if (result != null) {
                pageOffset = result.getOffset();
                noMoreData = !result.hasMore();

                // The first page becomes the accumulator and later pages are appended to it. The
                // adapter always receives the whole merged item list.
                if (medicineList == null) {
                    medicineList = result;
                } else {
                    medicineList.append(result);
                }

                adapter.setItems(medicineList.getItems());
                adapter.notifyDataSetChanged();
            }

            refreshLayout.j();

        }
    }

    /**
     * Writes the two extras this activity reads: category_id for every list request and title_name
     * for the action bar title.
     */
    public static void putCategoryExtras(Intent intent, String title, String id) {
        intent.putExtra("category_id", id);
        intent.putExtra("title_name", title);
    }

    private class DiscoverInfoTask extends AsyncTask<String, Void, DoctorInfo> {

        @Override
        protected DoctorInfo doInBackground(String... params) {
            return fetchDiscoverInfo(params);
        }

        @Override
        protected void onPostExecute(DoctorInfo result) {
            showDiscoverInfo(result);
        }

        protected DoctorInfo fetchDiscoverInfo(String... params) {
            DoctorApi api = (DoctorApi) ServiceFactory.getInstance().getService(DoctorApi.class);
            return api.getDoctorInfo();
        }

        protected void showDiscoverInfo(DoctorInfo result) {
            super.onPostExecute(result);
            // A null reply hides the consult button; a non-null one is kept in discoverInfo.
            if(result!=null)
                discoverInfo = result;
            else {
                actionBar.hideRightButton();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: it starts in onResume and ends in onPause under the same page
        // name.
        MobclickAgent.onPageStart("MedicineListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MedicineListActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
