/*
 * Lets the user pick a residential plot: two background tasks load the served region boundaries
 * and a POI type string, and the chosen plot goes back to the caller through the activity result.
 * Once the boundaries arrive, one AMap location fix (or a 12-second timeout) ends locating.
 * searchPlots then tests the fix against each boundary with isInsidePolygon and searches a
 * 70-metre circle inside the first boundary that contains it. Typed text instead searches each
 * boundary polygon in turn, with onPoiSearched calling searchPlots again until cityIndex passes
 * the last one, so cityIndex, plotPoints, plotList and poiQuery are state shared by those two
 * methods. CartCheckTask and SaveRegionTask decide whether to finish at once or to first ask the
 * user to confirm a region change.
 */
package com.renvinix.yaodongli.app.address;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.renvinix.yaodongli.app.adapter.SearchResultAdapter;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.toast.ToastUtil;
import com.renvinix.yaodongli.app.util.KeyboardUtil;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.mine.ActionBarBackListener2;
import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.renvinix.yaodongli.framework.contract.Token;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.MapItem;
import com.renvinix.yaodongli.framework.entity.Section;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Runnable side is the location timeout that handler posts. Both location listener interfaces
 * are implemented, but only the AMap callback does any work.
 */
public class SelectPlotActivity extends Activity implements TextWatcher, AMapLocationListener, LocationListener,
        PoiSearch.OnPoiSearchListener, Runnable {

    private ProgressDialog progressDialog = null;
    private YDLActionbar actionBar;
    /**
     * Re-read on every text change and sent as the PoiSearch query text; while it is still empty,
     * the location search runs with an empty keyword.
     */
    private String keyword = "";// 输入的poi搜索关键字
    private SearchResultAdapter plotAdapter;
    private ListView plotListView;// 显示区域listview
    /**
     * Holds MapItem rows. onTextChanged and the location branch of searchPlots replace it with a
     * new list, and onPoiSearched appends to it.
     */
    ArrayList plotList;// 显示区域列表
    ImageView clearButton;
    EditText keywordInput;
    CartRepository plotService;
    private CartRepository cartService;

    /**
     * Index in cityDataList of the boundary searchPlots uses next. onTextChanged resets it to 0,
     * and it grows by one after each keyword query is sent.
     */
    private int cityIndex;

    //地址坐标
    private Double longitude;
    private Double latitude;

    private int resultCount = 0;
    /**
     * Only onTextChanged assigns it, setting it to true; nothing in this class sets it back to
     * false.
     */
    boolean isKeywordSearch;// 是否是搜索模式

    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    /**
     * The most recent query; onPoiSearched compares each result's query with it and ignores
     * answers to earlier queries.
     */
    private PoiSearch.Query poiQuery;

    private Handler handler = new Handler();
    private LocationManagerProxy locationClient = null;

    //城市列表数据
    private ArrayList cityDataList;
    //搜索区域边界位置
    private List plotPoints;
    /**
     * Last AMap fix; run() checks it for null to tell whether any fix arrived before the timeout.
     */
    private AMapLocation location;
    /**
     * The fix as a LatLonPoint; isInsidePolygon tests it in location mode.
     */
    LatLonPoint centerPoint;

    private String cityName;
    private LinearLayout loadingLayout;
    private LinearLayout searchLayout;
    private LinearLayout submitCommunityLayout;
    private Button submitButton;
    private TextView plotText;

    /**
     * Set by LoadCityInfoTask and passed as the POI type filter. It stays null until that task has
     * finished.
     */
    private String poiTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plot);
        YDLApplication.getInstance().addActivity(this);
        plotService = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        // plotService and cartService are both looked up as CartRepository; the cart tasks below
        // use cartService.
        cartService = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // Every listener gets the activity itself, so it can reach the methods and state here.
        plotListView.setOnItemClickListener(new PlotItemClickListener(this));
        clearButton.setOnClickListener(new ClearButtonListener(this));
        plotListView.setOnTouchListener(new ListTouchListener(this));
        submitButton.setOnClickListener(new SubmitButtonListener(this));
    }

    /**
     * Sets the result without finishing. SaveRegionTask's callback then either finishes or shows
     * the region-change dialog. "name" carries the value onPoiSearched stored through setLatitude
     * (the POI title), and "coordinate" carries the one stored through setName (a "lng,lat" string
     * or "").
     */
    private void returnSelection(MapItem plot, String coordinate) {
        SaveRegionTask regionTask = new SaveRegionTask(coordinate);
        regionTask.execute();
        Bundle bundle = new Bundle();
        bundle.putString("name", plot.getLatitude());
        bundle.putString("coordinate", plot.getName());
        getIntent().putExtras(bundle);
        setResult(RESULT_OK, getIntent());
    }

    /**
     * Same extras as returnSelection, but it finishes at once and starts no region save.
     */
    private void returnSelectionAndFinish(MapItem plot) {
        Bundle bundle = new Bundle();
        bundle.putString("name", plot.getLatitude());
        bundle.putString("coordinate", plot.getName());
        getIntent().putExtras(bundle);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * 初始化
     */
    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("选择小区");
        actionBar.showBackButton(new ActionBarBackListener2(this));

        clearButton = (ImageView) this.findViewById(R.id.iv_plot_delete);
        plotListView = (ListView) findViewById(R.id.lv_search_polygon);
        loadingLayout = (LinearLayout) findViewById(R.id.pb_select_plot);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_edit);
        keywordInput = (EditText) findViewById(R.id.et_keyWord);
        submitCommunityLayout = (LinearLayout) findViewById(R.id.ll_plot_submit_community);
        submitButton = (Button) findViewById(R.id.bt_submit);
        plotText = (TextView) findViewById(R.id.tv_plot);
        keywordInput.addTextChangedListener(this);
        cityDataList = new ArrayList();
        // Only the loading view shows until LoadCitiesTask reports back; onCitiesLoaded reveals
        // the search views.
        loadingLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        plotListView.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        // The two tasks run at the same time and may finish in either order. The cities task fills
        // cityDataList and starts locating, and the info task sets cityName and poiTypes.
        new LoadCitiesTask().execute();
        new LoadCityInfoTask().execute();
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        locationClient = LocationManagerProxy.getInstance(this);
        // Asks the "lbs" provider for updates at most every 2000 ms or every 10 m;
        // onLocationChanged(AMapLocation) receives them.
        locationClient.requestLocationData("lbs", 2000, 10, this);
        // Posts this activity's run() after 12 seconds; it stops locating if no fix has arrived by
        // then.
        handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SelectPlotActivity");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SelectPlotActivity");
    }

    // -------------------定位接口函数
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The first non-null fix stops further updates, so one fix drives one location search.
        if (location != null) {
            this.location = location;
            latitude = location.getLatitude();// 获取纬度
            longitude = location.getLongitude();// 获取经度
            centerPoint = new LatLonPoint(latitude, longitude);
            stopLocating();
            searchPlots();// 进行poi搜索
        }
    }

    /**
     * Android framework location callbacks are left empty; fixes arrive through the AMap callback
     * above.
     */
    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void run() {
        // When a fix did arrive, stopLocating has already run and locationClient is null.
        if (location == null) {
            stopLocating();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocating() {
        if (locationClient != null) {
            // The cast picks the AMapLocationListener overload of removeUpdates; without it the
            // call is ambiguous because this class implements both listener types.
            locationClient.removeUpdates((AMapLocationListener) this);
            locationClient.destroy();
        }
        // Clearing the field makes a second call, such as the timeout after a fix, do nothing.
        locationClient = null;
    }

    // ---------------输入提示接口函数

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        keyword = keywordInput.getText().toString();
        // Empty text returns early, without clearing the list or hiding the clear button.
        if (keyword.equals(""))
            return;
        if (NetworkUtils.isNetworkAvailable()) {
            // Each change restarts the chain from the first boundary with a new list. Replies to
            // queries from earlier keystrokes are then dropped by the query check in
            // onPoiSearched.
            cityIndex = 0;
            plotList = new ArrayList<MapItem>();
            clearButton.setVisibility(View.VISIBLE);
            isKeywordSearch = true;
            searchPlots();
        } else {
            Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    // --------------POI搜索接口函数
    /**
     * 开始进行poi搜索
     */
    protected void searchPlots() {
        String type = poiTypes;
        // The city argument is empty, so the area is limited only by the bound set below.
        poiQuery = new PoiSearch.Query(keyword, type, "");

        poiSearch = new PoiSearch(this, poiQuery);
        plotPoints = new ArrayList();
        JSONArray plotPointArray = null;
        // Past the last boundary, plotPointArray stays null and plotPoints stays empty.
        if (cityDataList != null && cityIndex < cityDataList.size()){
            plotPointArray = (JSONArray)cityDataList.get(cityIndex);
        }
        if (plotPointArray != null && plotPointArray.length() > 0) {
            for (int i = 0; i < plotPointArray.length(); i++) {
                try {
                    JSONObject pointObject = plotPointArray.getJSONObject(i);
                    String longtitudeString = pointObject.getString("longitude");
                    String latitudeString = pointObject.getString("latitude");
                    // Points with empty or "null" coordinates are skipped. A missing key throws
                    // JSONException, which is logged, and that point is skipped. For example
                    // {"longitude":"116.3","latitude":"39.9"} becomes LatLonPoint(39.9, 116.3),
                    // with latitude first.
                    if(longtitudeString != null && latitudeString != null && !latitudeString.equals("") && !longtitudeString.equals("") && !latitudeString.equals("null") && !longtitudeString.equals("null")){
                        Double longtitude = Double.valueOf(longtitudeString);
                        Double latitude = Double.valueOf(latitudeString);
                        LatLonPoint pointItem = new LatLonPoint(latitude, longtitude);
                        plotPoints.add(pointItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keyword mode searches inside the polygon of boundary cityIndex. The index is advanced
        // after the query is sent, so onPoiSearched continues with the next boundary.
        if (isKeywordSearch) {
            poiSearch.setBound(new PoiSearch.SearchBound(plotPoints));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            cityIndex ++;

        } else if (isInsidePolygon(centerPoint)) {
            plotList = new ArrayList<MapItem>();
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude),70));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        } else if (++cityIndex < cityDataList.size()) {
            searchPlots();
        }
    }

    /**
     * 射线法算法
     */
    public boolean isInsidePolygon(LatLonPoint point) {

        // Number of boundary edges crossed; its parity decides the answer.
        int nCross = 0;
        // 循环每条边
        int j = plotPoints.size() - 1;
        // Ray-casting test: count the polygon edges that a horizontal ray from the point crosses;
        // an odd count means inside. Edge (i, j) counts only when its two ends lie on opposite
        // sides of point.getLongitude(), so horizontal edges never divide by zero. With no
        // boundary points the loop never runs and the result is false.
        for (int i = 0; i < plotPoints.size(); i++) {
            // 判断点发出的向量和每条边有无交点（水平向量，x轴负方向，没有重合或平行）
            if (((((LatLonPoint) plotPoints.get(i)).getLongitude() > point.getLongitude()) != (((LatLonPoint) plotPoints.get(j)).getLongitude() > point
                    .getLongitude()))
                    && (point.getLatitude() < ((((LatLonPoint) plotPoints.get(j)).getLatitude() - ((LatLonPoint) plotPoints
                    .get(i)).getLatitude())
                    * (point.getLongitude() - ((LatLonPoint) plotPoints.get(i)).getLongitude()) / (((LatLonPoint) plotPoints
                    .get(j)).getLongitude() - ((LatLonPoint) plotPoints.get(i)).getLongitude()) + ((LatLonPoint) plotPoints
                    .get(i)).getLatitude()))) {
                nCross += 1;
            }
            j = i;
        }

        // Example: square corners (lat,lng) (0,0),(0,10),(10,10),(10,0) and point (5,5). Only the
        // edges at lat 0 and lat 10 straddle lng 5, and only 5 < 10 holds, so nCross is 1 and the
        // point is inside. For the point (12,5) nCross is 0, so it is outside.
        if ((nCross % 2) == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A reply to an older query returns here. A null result or a null query is not stopped by
        // this check.
        if (result != null && result.getQuery() != null && !result.getQuery().equals(poiQuery)) {
            return;
        }
        // 0 is the success path. 27 and 32 only show the network-error and key-error toasts, and
        // the chain handling below still runs.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null && result.getQuery().equals(poiQuery)) {
                poiResult = result;
                List<PoiItem> poiItems = poiResult.getPois();// 取得poiitem数据
                // 如果城市不存在poiitems，就获取城市和城市区号列表
                List<SuggestionCity> cplotList = poiResult.getSearchSuggestionCitys();// 城市编码列表
                // If cityName is null or empty, nothing is added from this reply.
                if (poiItems != null && poiItems.size() > 0) {

                    // 判断搜索到的区域是否属于本城市
                    if (cityName != null && !cityName.equals("")) {
                        // 是否在本城市
                        boolean isCityPlot = poiItems.get(0).getCityName().contains(cityName);
                        // The first item's city name decides for the whole batch; it must contain
                        // cityName as a substring.
                        if (isCityPlot) {
                            for (int a = 0; a < poiItems.size(); a++) {
                                // At most 8 rows are kept per reply, so keyword mode can gather up
                                // to 8 per boundary.
                                if (a < 8) {
                                    // The MapItem fields hold: title in latitude, snippet in
                                    // longitude, POI id in address, coordinate in name.
                                    // returnSelection and CartCheckTask read them back in that
                                    // sense.
                                    MapItem plot = new MapItem();
                                    plot.setLatitude(poiItems.get(a).getTitle());
                                    plot.setLongitude(poiItems.get(a).getSnippet());
                                    plot.setAddress(poiItems.get(a).getPoiId());
                                    if (String.valueOf(poiItems.get(a).getLatLonPoint().getLongitude()) != null
                                            && String.valueOf(poiItems.get(a).getLatLonPoint()
                                            .getLatitude()) != null) {
                                        // Built as "lng,lat", for example "116.397,39.908". A
                                        // value that fails isCoordinate, such as a negative
                                        // number, is stored as "".
                                        String coordinate = poiItems.get(a).getLatLonPoint().getLongitude() + ","
                                                + poiItems.get(a).getLatLonPoint().getLatitude();
                                        boolean isCoordinate = isCoordinate(coordinate);
                                        if(isCoordinate){
                                            plot.setName(coordinate);
                                        }else {
                                            plot.setName("");
                                        }
                                    } else {
                                        plot.setName("");
                                    }
                                    plotList.add(plot);
                                }
                            }
                        }
                        else {
                            // A batch from another city shows the submit-community layout. In
                            // keyword mode, the final step below can still show the list if other
                            // boundaries produced rows.
                            plotListView.setVisibility(View.GONE);
                            submitCommunityLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (cplotList != null && cplotList.size() > 0) {
                    // Suggested cities are shown only when the reply has no POIs.
                    showCityList(cplotList);
                }
            }
        } else if (rCode == 27) {
            ToastUtil.show(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(this, R.string.error_key);
        }
        // In keyword mode the list is shown only after the last city has answered, so one partial
        // result does not replace the others. Every response to the current query, including an
        // error code, moves the chain on; a stale one has already returned above.
        if (isKeywordSearch) {
            if(cityIndex < cityDataList.size()){
                searchPlots();
            } else {
                // After the last boundary, an empty list leaves the submit-community layout in
                // place of the list.
                if (plotList.size() > 0) {
                    showPlotList();
                } else {
                    plotListView.setVisibility(View.GONE);
                    submitCommunityLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // In location mode an empty list changes nothing on screen.
            if (plotList.size() > 0) {
                showPlotList();
            }
        }

    }

    //展示小区列表
    private void showPlotList() {
        // A new adapter is built from the whole plotList on each call.
        submitCommunityLayout.setVisibility(View.GONE);
        plotListView.setVisibility(View.VISIBLE);
        plotAdapter = new SearchResultAdapter("all");
        plotAdapter.setItems(plotList);
        plotListView.setAdapter(plotAdapter);
        plotAdapter.notifyDataSetChanged();
    }

    public boolean isCoordinate(String coordinate) {
        // 坐标验证正则表达式
        // 1到3位整数 小数点 至少1位小数，两个数以逗号分隔
        Pattern pattern = Pattern
                .compile("\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+");
        Matcher matcher = pattern.matcher(coordinate);
        // matches() needs the whole string to fit: "116.39,39.9" passes, while "116,39.9" fails
        // because it has no fraction.
        return matcher.matches();
    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showCityList(List<SuggestionCity> cityList) {
        // One line per suggested city, all joined into a single toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cityList.size(); i++) {
            infomation += "城市名称:" + cityList.get(i).getCityName() + "城市区号:"
                    + cityList.get(i).getCityCode() + "城市编码:" + cityList.get(i).getAdCode() + "\n";
        }
        ToastUtil.show(this, infomation);

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    //清空购物车
    class ClearCartTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return loadClearedCart(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            onClearResult(jsonObject);
        }

        protected JSONObject loadClearedCart(Void... params) {
            return cartService.toJson();
        }

        protected void onClearResult(JSONObject result){
            if(result != null){
                String status = JsonUtil.getString(result,"status",(String) null);
                if("ok".equals(status)){
                    Toast.makeText(SelectPlotActivity.this,"清除成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SelectPlotActivity.this,"清除失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //保存区域信息
    class SaveRegionTask extends AsyncTask<String, Void, JSONObject> {

        private String coordinate;

        public SaveRegionTask(String coordinate) {
            this.coordinate = coordinate;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return saveRegion(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            onSaveRegionResult(jsonObject);
        }

        protected JSONObject saveRegion(String... params) {
            // The -1 is passed to queryRow as it stands.
            return ((ReportSource) ServiceFactory.getInstance().getService(ReportSource.class)).queryRow(coordinate, -1);
        }

        protected void onSaveRegionResult(JSONObject result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(SelectPlotActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                return;
            }
            // A status other than "ok" shows nothing and leaves the activity open.
            String statusStr = JsonUtil.getString(result, "status", (String) null);

            // A missing status gives null here and skips this branch.
            if ("ok".equals(statusStr)) {
                boolean regionChanged = JsonUtil.getBoolean(result, "regionChanged", false);
                // The result was already set by returnSelection, so an unchanged region just
                // closes the screen. A changed region waits for the dialog, and cancelling it
                // leaves the activity open.
                if(!regionChanged){
                    finish();
                }
                else {
                    if(regionChanged){
                        new CustomDialog.Builder(SelectPlotActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("您更改了收货区域，由于每个区域合作药店存在差异，您的购物车将被清空，是否确定修改？")
                                .setPositiveButton("确定", new RegionChangeConfirmListener(SelectPlotActivity.this))
                                .setNegativeButton("取消", null).create("").show();
                    }
                }

            }
        }
    }

    //提交请求
    class RequestTask extends AsyncTask<String, Void, JSONObject> {

        String request;

        public RequestTask(String request) {
            this.request = request;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchRequest(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            showResultMessage(jsonObject);
        }

        protected JSONObject fetchRequest(String... params) {
            Token requestApi = (Token) ServiceFactory.getInstance().getService(Token.class);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.setSource(request);
            return requestApi.submitRequest(RequestBuilder.encode(request));
        }

        protected void showResultMessage(JSONObject result){
            super.onPostExecute(result);
            if (result != null) {
                String statusStr = JsonUtil.getString(result, "status", (String) null);
                String messageStr = JsonUtil.getString(result, "message", (String) null);
                // A missing status gives null here; like any status other than "ok", it shows
                // nothing.
                if ("ok".equals(statusStr)) {
                    Toast.makeText(SelectPlotActivity.this,messageStr,Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SelectPlotActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //获取可选的城市列表
    private class LoadCitiesTask extends AsyncTask<String, Void, ArrayList> {
        @Override
        protected ArrayList doInBackground(String... params) {
            return loadCities(params);
        }

        @Override
        protected void onPostExecute(ArrayList arrayList) {
            onCitiesLoaded(arrayList);
        }

        protected ArrayList loadCities(String... params) {
            // Each served city holds its region boundaries; the boundaries of all cities are
            // searched one after another.
            ArrayList cities = ((ReportSource) ServiceFactory.getInstance().getService(ReportSource.class)).getHeaders();
            // A null list reaches onCitiesLoaded, which shows the network-error toast.
            if (cities == null) {
                return null;
            }
            // The regions of all cities are flattened into one list. For example, two cities with
            // 3 and 2 regions give 5 entries, which searchPlots later reads as JSONArray
            // boundaries.
            ArrayList boundaries = new ArrayList();
            for (int i = 0; i < cities.size(); i++) {
                ArrayList regions = ((Section) cities.get(i)).getItems();
                if (regions != null) {
                    boundaries.addAll(regions);
                }
            }
            return boundaries;
        }

        protected void onCitiesLoaded(ArrayList result) {
            // The search views are revealed whatever the result, so typing is possible even when
            // loading failed.
            loadingLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            plotListView.setVisibility(View.VISIBLE);
            keywordInput.requestFocus();
            KeyboardUtil.hideKeyboard(SelectPlotActivity.this, keywordInput);
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(SelectPlotActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
            }
            else if (result.size() < 1) {

                Toast.makeText(SelectPlotActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            else {
                cityDataList.addAll(result);
                // Locating starts only once boundaries exist, because the location search tests
                // the fix against them.
                startLocating();
            }
        }
    }

    private class LoadCityInfoTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return loadCityInfo(params);
        }

        @Override
        protected void onPostExecute(String poiTypesStr) {
            onCityInfoLoaded(poiTypesStr);
        }

        protected String loadCityInfo(String... params) {
            return ((SearchResults) ServiceFactory.getInstance().getService(SearchResults.class)).getQuery();
        }

        protected void onCityInfoLoaded(String result) {
            super.onPostExecute(result);
            // On null, cityName stays null, so onPoiSearched adds no rows.
            if (result == null) {
                Toast.makeText(SelectPlotActivity.this, getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
                return;
            }
            // The city is the located one; the types come joined with "|", for example "a|b".
            cityName = LocationManager.getInstance(YDLApplication.appContext).getCity();
            poiTypes = result;
        }
    }

    //检查当前篮子中是否有东西
    class CartCheckTask extends AsyncTask<Void, Void, Integer> {
        private String savedName;
        private boolean keywordSearch;
        private MapItem plot;
        private String coordinate;

        public CartCheckTask(String savedName, boolean keywordSearch, MapItem plot, String coordinate) {
            this.savedName = savedName;
            this.keywordSearch = keywordSearch;
            this.plot = plot;
            this.coordinate = coordinate;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return loadCartCount(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onCartCountLoaded(integer);
        }

        protected Integer loadCartCount(Void... params) {
            return cartService.getCount();
        }

        protected void onCartCountLoaded(Integer result) {
            // The cart count matters only where a new plot is actually chosen.
            int count = result.intValue();
            // Example: savedName "" with count 2 goes through returnSelection, and with count 0 it
            // finishes at once. savedName "A" in keyword mode with plot title "A" finishes at
            // once.
            if (savedName.equals("")) {
                //第一次设置小区
                if(count > 0){
                    returnSelection(plot, coordinate);
                }
                else {
                    returnSelectionAndFinish(plot);
                }

            } else {
                if (keywordSearch) {
                    if (!savedName.equals(plot.getLatitude())) {
                        if(count > 0){
                            returnSelection(plot, coordinate);
                        }
                        else {
                            returnSelectionAndFinish(plot);
                        }

                    }
                    else {
                        returnSelectionAndFinish(plot);
                    }
                }
                else {
                    // Outside keyword mode a plot is returned directly, whatever the cart holds.
                    returnSelectionAndFinish(plot);
                }
            }
        }
    }
}
