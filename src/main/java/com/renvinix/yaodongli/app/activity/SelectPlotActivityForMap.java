/*
 * Shows a map, locates the device once, and lists up to eight points of interest within 100 m of
 * the search centre. The layout's views are found first, then the map is configured and this
 * activity registered as its location source, so the map calls activate, which starts a
 * high-accuracy location client. The first good fix in onLocationChanged stores the position,
 * hands it to the map, builds the query in searchPois and stops locating. After that, each
 * finished camera move resets searchPoint and reruns searchNearby with the same query, and
 * onPoiSearched rebuilds mapItems for the adapter. A successful result for request code 1278 is
 * copied into this activity's own intent and passed back to its caller.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.toast.ToastUtil;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.MapItem;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地图选小区 
 */
public class SelectPlotActivityForMap extends Activity implements AMapLocationListener, AMap.OnCameraChangeListener,
		AMap.OnMapClickListener,
		AMap.OnMapLongClickListener,
		LocationSource, PoiSearch.OnPoiSearchListener{
	private MapView mapView;
	AMap aMap;//地图控制器
	private LinearLayout loadingLayout,searchInputLayout;
	private YDLActionbar actionBar;
	private AMapLocationClient locationManager;
	private AMapLocationClientOption locationOption;
	/**
	 * Set by activate and nulled by deactivate; onLocationChanged ignores fixes while it is null,
	 * so once the first fix triggers deactivate, later callbacks do nothing.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	private ImageView locateButton,moveIcon;
	private EditText keywordInput;
	private ListView resultList;//显示查询结果的列表
	private com.renvinix.yaodongli.app.adapter.SearchResultAdapter adapter;//结果列表内容适配器
	/**
	 * Raw list of MapItem, cleared and refilled on every search result and handed to the adapter
	 * by refreshList.
	 */
	ArrayList mapItems;
	private String keyword="";//用户输入的关键词
	private Double latitude,longitude;//当前位置的经纬度
	LatLng latLng;// 定位到的经纬度
	private PoiSearch poiSearch;//搜索控制器
	/**
	 * Starts at 17.5 in configureMap and afterwards holds the zoom of the last finished camera
	 * move.
	 */
	private float zoomLevel;//缩放级别
	/**
	 * Latest query; onPoiSearched drops any result whose query does not equal this one.
	 */
	private PoiSearch.Query query;//poi查询条件类
	/**
	 * Centre of the nearby search, null until the first fix or camera move; searchNearby reads it
	 * without a null check, so it must be set before that runs.
	 */
	private LatLonPoint searchPoint;// 中心点 纬度 经度
	private SharedPreferences.Editor prefsEditor;//当前位置的SharePreference

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.renvinix.yaogeili.R.layout.activity_select_plot_map);
		mapView = (MapView) findViewById(com.renvinix.yaogeili.R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is called in
		// initMap.
		mapView.onCreate(savedInstanceState);
		YDLApplication.getInstance().addActivity(this);
		// initViews runs before bindListeners because the listeners are attached to the views it
		// looks up.
		initViews();
		initMap();
		bindListeners();
		
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The null guard makes repeat calls no-ops, so the map is configured only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			configureMap();
		}
	}

	/**
	 * 更地图长相细节进行配置
	 */
	private void configureMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(com.renvinix.yaogeili.R.drawable.blue_point));
		// Alpha 50 of 255 keeps the accuracy circle mostly transparent.
		myLocationStyle.strokeColor(Color.argb(50, 1, 1, 100));
		myLocationStyle.radiusFillColor(Color.argb(50, 1, 1, 100));
		myLocationStyle.strokeWidth(1.0F);
		aMap.setMyLocationStyle(myLocationStyle);
		// The location source is set before my-location is enabled on the next lines, so the map
		// routes its location requests to activate and deactivate here.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setLogoPosition(2);
		aMap.setOnMapClickListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnCameraChangeListener(this);
		zoomLevel = 17.5f;// 设置缩放级别
		aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
	}
	
	/**
	 * 初始化各种事件监听
	 */
	private void bindListeners() {
		resultList.setOnItemClickListener(new MapItemClickListener2(this));
		locateButton.setOnClickListener(new LocateClickListener(this));
		keywordInput.setOnClickListener(new OpenTextSelectClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request code 1278 is handled; with null data the screen stays open.
		if(Activity.RESULT_OK==resultCode&&requestCode==1278){
			if(data!=null){
				Bundle nowIntent=data.getExtras();
				if(nowIntent!=null){
					// Extras from the child screen are merged into the intent that launched this
					// one, and that intent is returned, so the data passes through to the original
					// caller.
					getIntent().putExtras(nowIntent);
				}
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			}
		}
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		//action bar初始化
		actionBar = (YDLActionbar) findViewById(com.renvinix.yaogeili.R.id.action_bar);//加载自定义actionbar 
		actionBar.setTitle(getString(com.renvinix.yaogeili.R.string.select_building));
		actionBar.hideAction();
		actionBar.showBackButton(new CloseMapClickListener(this));//设置返回按钮
		actionBar.showCityChoice();//显示城市按钮 

		resultList = (ListView) findViewById(com.renvinix.yaogeili.R.id.lv_search_polygon);//初始化地址列表
		loadingLayout = (LinearLayout) findViewById(com.renvinix.yaogeili.R.id.ll_select_plot_loading);//初始化加载进度条（当前已不使用）
		searchInputLayout = (LinearLayout) findViewById(com.renvinix.yaogeili.R.id.ll_search_input);//搜索控件
		keywordInput = (EditText) findViewById(com.renvinix.yaogeili.R.id.et_key_word);
		locateButton = (ImageView) findViewById(com.renvinix.yaogeili.R.id.iv_click_position);
		moveIcon = (ImageView) findViewById(com.renvinix.yaogeili.R.id.iv_move_icon);
		prefsEditor=getSharedPreferences("currentLocation", 0).edit();//获取当前位置的sharedpreference
		String way = getIntent().getStringExtra("way");//获取地址输入方式Text还是Map
		// When no "way" extra is given, the search box keeps the visibility set in the layout.
		if(way!=null){
			if(way.equals(com.renvinix.yaodongli.app.activity.SubmitAddressActivity.way)){
				searchInputLayout.setVisibility(View.VISIBLE);//显示搜索框
			}else{
				searchInputLayout.setVisibility(View.GONE);//隐藏搜索框
			}
		}
		mapItems = new ArrayList();//初始化adapter，列表内容
		adapter = new com.renvinix.yaodongli.app.adapter.SearchResultAdapter("all");
		resultList.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SelectPlotActivityForMap");//设置页面
		StatService.onResume(this);
		// MapView only draws when the activity's lifecycle calls are forwarded to it; onPause,
		// onSaveInstanceState and onDestroy below do the same.
		mapView.onResume();//重绘地图
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SelectPlotActivityForMap");
		StatService.onPause(this);
		mapView.onPause();//使地图停止绘制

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
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationListener != null && amapLocation != null) {
			// An error code of 0 marks a successful fix; failed fixes are ignored and locating
			// keeps running.
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				//保存定位到的城市名字
				if(amapLocation.getCity() != null && !"".equals(amapLocation.getCity())){
					LocationManager.getInstance(YDLApplication.appContext).setCity(
							amapLocation.getCity());
				}
				LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();
				latLng = new LatLng(latitude, longitude);
				// searchPoint must be set here, before searchPois, because searchNearby reads it.
				searchPoint = new LatLonPoint(latitude, longitude);
				locationListener.onLocationChanged(amapLocation);
				searchPois();//搜索附近地址
				// Stopping after the first fix makes locating one-shot; from then on only camera
				// moves change the search centre.
				deactivate();//停止定位
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		// The client is created only when none exists; deactivate nulls it, so a later activate
		// builds a fresh one.
		if (locationManager == null) {
			locationManager = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationManager.setLocationListener(this);
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationManager.setLocationOption(locationOption);
			locationManager.startLocation();
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.stopLocation();
			// The client is destroyed as well as stopped, which is why the reference is dropped
			// just after.
			locationManager.onDestroy();
		}
		locationManager = null;
	}

	/**
	 * 查询
	 */
	protected void searchPois() {
		// The region name from LocationManager is the POI type; the keyword field starts empty and
		// the city argument is an empty string.
		String poiType = LocationManager.getInstance(YDLApplication.appContext).getRegionName();
		query = new PoiSearch.Query(keyword, poiType, "");
		// A new PoiSearch is built for each query, and the query is kept in the field so
		// onPoiSearched can match its results.
		poiSearch = new PoiSearch(this, query);// 初者POI 搜索类
		searchNearby();//进行周边搜索
	}
	
	/**
	 * 搜索中心点附近
	 */
	private void searchNearby() {
		// The radius is 100 metres around a copy of the current searchPoint.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(searchPoint.getLatitude(),searchPoint.getLongitude()), 100));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 开始搜索
	}

	/**
	 * 解析搜索结果
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The list is cleared before any check, so a failed or unmatched result also leaves it
		// empty.
		mapItems.clear();
		adapter.notifyDataSetChanged();//解析之前，先清空内容和refersh  adapter列表
		if (rCode == 0) {
			// A result whose query is not the current one, from an earlier searchPois call, is
			// ignored.
			if (result != null && result.getQuery() != null && result.getQuery().equals(query)) {
				List<PoiItem> poiItems = result.getPois();
				List<SuggestionCity> districtInfor = result.getSearchSuggestionCitys();
				if (poiItems != null && poiItems.size() > 0) {
					int size = poiItems.size();
					for (int i = 0; i < size; i++) {
						// All POIs are looped over but only indexes 0 to 7 are kept; 12 results
						// give 8 items.
						if (i < 8) {// 最多显示8条
							MapItem mapItem = new MapItem();
							// Title goes to setLatitude, snippet to setLongitude and the POI id to
							// setAddress; the "longitude,latitude" string goes to setName.
							mapItem.setLatitude(poiItems.get(i).getTitle());
							mapItem.setLongitude(poiItems.get(i).getSnippet());
							mapItem.setAddress(poiItems.get(i).getPoiId());
							// 封装经纬度
							String location = poiItems.get(i).getLatLonPoint().getLongitude()
									+ "," + poiItems.get(i).getLatLonPoint().getLatitude();
							// For example, 116.397 and 39.908 give "116.397,39.908", which
							// matches; a negative coordinate such as "-73.98,40.7" fails and the
							// name is set to "".
							if (isCoordinate(location)) {// 匹配经纬度的正则表达式
								mapItem.setName(location);
							} else {
								mapItem.setName("");
							}
							mapItems.add(mapItem);
						}
					}
				} else if (districtInfor != null && districtInfor.size() > 0) {// 收到建议的行政区划
				 showRecommendCities(districtInfor);
				}
			}
		} else if (rCode == 27) {
			// Code 27 shows the network-error string and 32 the key-error string; any other
			// nonzero code is silent.
			ToastUtil.show(this,com.renvinix.yaogeili.R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, com.renvinix.yaogeili.R.string.error_key);
		} 
		// When no items were added, the adapter gets no new list, so the screen keeps what was
		// last notified.
		if(mapItems.size()>0){
			refreshList();//刷新列表
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		adapter.setItems(mapItems);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 是否为经纬度
	 * @param location
	 * @return
	 */
	private boolean isCoordinate(String location) {
		// Accepts 1 to 3 digits, a dot, at least one digit, a comma, then the same again; no sign
		// or exponent is allowed, so "116,39.9" (no decimal part) fails. The pattern is compiled
		// on every call.
		String patternString = "\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+";// 匹配经纬度的正则表达式
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(location);
		return matcher.matches();

	}

	/**
	 * <p>
	 * Title: showRecommendCities
	 * </p>
	 * <p>
	 * Description: 将建议的行政区撞转成字符串显示给用户
	 * </p>
	 * 
	 * @param districts
	 */
	private void showRecommendCities(List<SuggestionCity> districts) {
		// Builds one multi-line string: a header line, then a line per suggestion with its name,
		// city code and ad code, all shown in a single toast.
		String recommendCities = getString(R.string.recommend_city) + "\n";
		for (int i = 0; i < districts.size(); i++) {
			recommendCities += getString(R.string.city_name)
					+ districts.get(i).getCityName() + getString(R.string.city_code)
					+ districts.get(i).getCityCode() + getString(R.string.city_ad_code)
					+ districts.get(i).getAdCode() + "\n";
		}
		ToastUtil.show(this, recommendCities);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		//当前地图缩放级别
		float zoomText = cameraPosition.zoom;
		// Every camera move sets a new centre and, once the first search exists, reruns the nearby
		// search with the current query.
		searchPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
		// poiSearch is null until the first fix has run searchPois, so camera moves before that
		// only update searchPoint.
		if (poiSearch != null) {
			searchNearby();//搜索新的中心点附近
		}
		// If the finished zoom differs from the stored level the camera is zoomed to it, and
		// storing it just after means the next finish at the same zoom skips this call.
		if(zoomText!=zoomLevel){
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomText));
		}
		zoomLevel=zoomText;
		
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
	}

}
