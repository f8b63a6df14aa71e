/*
 * Shows the service areas on a 2D AMap. The map's location layer gets its fixes through this
 * activity acting as LocationSource: activate starts an AMapLocationClient, and onLocationChanged
 * forwards the first good fix. Sections come from the cached recommend list in LocationManager or
 * from CityListLoader. They fill a horizontal top list and a bottom grid, and the section whose
 * title is contained in the current city is marked enabled and tracked by selectedIndex. A
 * section's items are JSONArrays of point objects, and drawBoundaries turns each one into a
 * polygon. The MapView lifecycle calls are forwarded from the activity's own.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.renvinix.yaodongli.app.adapter.CityNameAdapter;
import com.renvinix.yaodongli.app.callback.ListLoadCallback;
import com.renvinix.yaodongli.app.customView.ui.HorizontalListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.CityListLoader;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.Section;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends Activity implements AMapLocationListener, LocationSource,
        ListLoadCallback {

    private ImageView locateButton;
    private MapView mapView;
    AMap aMap;
    private float zoomLevel;
    private ArrayList cityList;

    /**
     * Coordinates of the last successful fix, kept together with locationPoint.
     */
    Double latitude, longitude;
    private PolygonOptions polygonOptions;
    /**
     * Set in activate and cleared after the first good fix. onLocationChanged ignores every
     * callback while it is null, so later fixes do not reach the map.
     */
    private LocationSource.OnLocationChangedListener pendingLocationCallback;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private LatLonPoint locationPoint;
    TextView cityText;
    HorizontalListView topList;
    GridView bottomGrid;
    /**
     * Index in cityList of the enabled section. It starts at 0 and keeps its old value when
     * refreshCityList finds no match.
     */
    int selectedIndex;
    private RelativeLayout arrowLayout;
    private CityNameAdapter topAdapter, bottomAdapter;
    View divider;
    ImageView arrowIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        YDLApplication.getInstance().addActivity(this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs its onCreate with the saved bundle before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initViews();
        initMap();
        bindListeners();
    }

    private void bindListeners() {
        arrowLayout.setOnClickListener(new LocationToggleListener(this));
        topList.setOnItemClickListener(new LocationItemClickListener2(this));
        bottomGrid.setOnItemClickListener(new LocationCityPickListener(this));
        locateButton.setOnClickListener(new LocationRecenterListener(this));
    }
    /**
     * Enables the clicked section, then disables the one at the previous selectedIndex. Both
     * adapters are refreshed because both show the enabled state, and then the new index is
     * stored.
     */
    final void onCityItemClick(AdapterView parent, int position) {
        Section selectedSection = (Section) parent.getAdapter().getItem(position);
        selectedSection.setEnabled(true);
        ((Section)parent.getAdapter().getItem(selectedIndex)).setEnabled(false);
        topAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        selectedIndex = position;
        ArrayList cities = selectedSection.getItems();
        // A section with no point lists leaves the current polygons and camera as they are.
        if(cities != null && cities.size() > 0){
            drawBoundaries(cities);
            this.zoomLevel = 13f;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            try {
                // The camera centres on the first point of the first ring. If either key is
                // missing, getString throws, and the zoom stays applied but the camera is not
                // moved.
                String longitude = ((JSONArray)cities.get(0)).getJSONObject(0).getString("longitude");
                String latitude = ((JSONArray)cities.get(0)).getJSONObject(0).getString("latitude");
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The locate button shows only when the located city name contains the section title; e.g.
        // a city of "Springfield City" matches a title of "Springfield".
        if(LocationManager.getInstance(YDLApplication.appContext).getCity().contains((((Section) cityList.get(position))).getTitle())){
            locateButton.setVisibility(View.VISIBLE);
        }else{
            locateButton.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(R.string.open_area);
        actionbar.hideAction();
        actionbar.showBackButton(new LocationCloseListener(this));

        topList = (HorizontalListView) findViewById(R.id.lv_location);
        cityText = (TextView) findViewById(R.id.tv_show_city);
        arrowLayout = (RelativeLayout) findViewById(R.id.rl_arrow);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow_icon);
        bottomGrid = (GridView) findViewById(R.id.gr_show_city);
        locateButton = (ImageView) findViewById(R.id.iv_click_position);
        divider = findViewById(R.id.view_division);
        topAdapter = new CityNameAdapter("top");
        topList.setAdapter(topAdapter);
        bottomAdapter = new CityNameAdapter("bottom");
        bottomGrid.setAdapter(bottomAdapter);
    }
    private void initMap() {
        // Guards against setting up the map twice if initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }
    }
    private void setupMap() {
        MyLocationStyle myLocationStyle=new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.blue_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(50, 1, 1, 100));
        myLocationStyle.radiusFillColor(Color.argb(50, 1, 1, 100));
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the source and then enabling the location layer makes the
        // map call activate, which starts location updates.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);//显示定位层
        aMap.getUiSettings().setZoomControlsEnabled(true);// 设置是否可触发定位并显示定位层
        aMap.getUiSettings().setLogoPosition(2);
        zoomLevel = 13.0f;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        // One options object is reused by drawArea for every polygon.
        polygonOptions = new PolygonOptions();
        // The cached recommend list is used when it has entries; otherwise CityListLoader fetches
        // it and onListLoaded fills it in later.
        cityList = LocationManager.getInstance(YDLApplication.appContext).getRecommendList();
        if(cityList != null && cityList.size() > 0){
            refreshCityList();
        }else{
            new CityListLoader(this).execute(new String[0]);
        }
    }
    /*
     * 绘制区域
     * */
    private void drawArea(ArrayList points) {
        // Clearing is needed because the options object is shared; without it, each polygon would
        // also contain the points of all earlier ones.
        if(polygonOptions.getPoints().size() > 0){
            polygonOptions.getPoints().clear();
        }
        polygonOptions.addAll(points);
        aMap.addPolygon(polygonOptions.strokeWidth(3.0f).strokeColor(Color.argb(50, 255, 1, 1)).fillColor(Color.argb(50, 150, 1, 1)));//设置区域多边形的画笔颜色
        aMap.invalidate();//刷新地图
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LocationActivity");
        StatService.onResume(this);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LocationActivity");
        StatService.onPause(this);
        mapView.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (pendingLocationCallback != null && amapLocation != null) {
            // An error code of 0 marks a successful AMap fix. The city is stored only when it is
            // non-empty, but locationReady is set either way.
            if (amapLocation!=null && amapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                if(amapLocation.getCity() != null && !"".equals(amapLocation.getCity())){
                    LocationManager.getInstance(YDLApplication.appContext).setCity(amapLocation.getCity());
                }
                LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                locationPoint = new LatLonPoint(latitude, longitude);
                pendingLocationCallback.onLocationChanged(amapLocation);
                pendingLocationCallback = null;
            } else {
                // On failure the city falls back to a fixed default and the locate button is
                // hidden. The pending callback is kept, so a later good fix can still reach the
                // map.
                LocationManager.getInstance(YDLApplication.appContext).setCity("北京");
                locateButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener locationSource) {
        pendingLocationCallback = locationSource;
        // The client is created only once; a repeated activate only swaps in the new listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // The client is stopped, destroyed and dropped, so the next activate builds a new one.
        pendingLocationCallback = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onListLoaded(ArrayList response) {
        // A null or empty response is ignored. A non-empty one is cached in LocationManager, so
        // the next setupMap can skip the loader.
        if(response != null && response.size() > 0){
            LocationManager.getInstance(YDLApplication.appContext).setRecommendList(response);
            cityList = response;
            refreshCityList();
        }
    }

    private void refreshCityList() {
        // The expand arrow appears only with six or more sections; e.g. 5 sections hide it and 6
        // show it.
        if(cityList.size() < 6){
            arrowLayout.setVisibility(View.GONE);
        }else{
            arrowLayout.setVisibility(View.VISIBLE);
        }
        int size = cityList.size();
        // Each section whose title is contained in the current city is enabled. If several match,
        // the last one sets selectedIndex, and only its polygons remain because drawBoundaries
        // clears the map each time.
        for(int i = 0; i < size; i++){
            if(LocationManager.getInstance(YDLApplication.appContext).getCity().contains(((Section) cityList.get(i)).getTitle())){
                ((Section)cityList.get(i)).setEnabled(true);
                selectedIndex = i;
                drawBoundaries(((Section)cityList.get(i)).getItems());
            }else{
                ((Section)cityList.get(i)).setEnabled(false);
            }
        }
        // Both adapters get the same list, so enabled flags set here and in onCityItemClick show
        // in both views.
        topAdapter.setItems(cityList);
        topAdapter.notifyDataSetChanged();
        bottomAdapter.setItems(cityList);
        bottomAdapter.notifyDataSetChanged();
    }

    private void drawBoundaries(ArrayList cities){
        // Removes all earlier overlays before the new section's rings are drawn, even when cities
        // is empty.
        aMap.clear();
        if(cities != null && cities.size() > 0){
            int size = cities.size();
            for(int i = 0; i < size; i++){
                try {
                    JSONArray cityArray = (JSONArray) cities.get(i);
                    ArrayList points = new ArrayList();
                    int length = cityArray.length();
                    for (int j = 0; j < length; j++){
                        JSONObject pointObj = cityArray.getJSONObject(j);
                        String longitude = JsonUtil.getString(pointObj,"longitude", "");
                        String latitude = JsonUtil.getString(pointObj,"latitude", "");
                        // A point missing either coordinate is skipped, since both default to "".
                        // E.g. a ring of 4 objects, one without latitude, gives a 3-point polygon.
                        if(!latitude.equals("") && !longitude.equals("") ){
                            Double longitudeValue = Double.valueOf(longitude);
                            Double latitudeValue = Double.valueOf(latitude);
                            LatLng cityPoint = new LatLng(latitudeValue, longitudeValue);
                            points.add(cityPoint);
                        }
                    }
                    // Each JSONArray becomes its own polygon. A JSONException skips only the ring
                    // being read, and the loop goes on to the next one.
                    drawArea(points);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
