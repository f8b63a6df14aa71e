/*
 * Searches points of interest by keyword and lists up to eight results, starting with items passed
 * in by the launching screen. initViews shows the "mapItems" list from the intent at once, and
 * bindListeners hands this activity to separate listener classes, which can reach the
 * package-visible fields keyword, keywordInput, clearButton and mapItems. searchPois builds a
 * query from keyword, the stored region name and city, without limiting results to that city.
 * onPoiSearched accepts only the result for the latest query and rebuilds mapItems from it.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字选小区
 *
 */
public class SelectPlotActivityForText extends Activity implements PoiSearch.OnPoiSearchListener{
	private ListView resultList;
	private com.renvinix.yaodongli.app.adapter.SearchResultAdapter adapter;
	/**
	 * Replaced in initViews by the list from the launching intent, then rebuilt by each accepted
	 * search result.
	 */
	ArrayList mapItems;
	ImageView clearButton;
	EditText keywordInput;
	/**
	 * Package-visible and read by searchPois as the search text; it starts empty.
	 */
	String keyword="";
	/**
	 * Latest query; results for any other query are ignored in onPoiSearched.
	 */
	private PoiSearch.Query query;//poi查询条件类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.renvinix.yaogeili.R.layout.activity_select_plot_text);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();
	}

	/**
	 * 初始化事件响应
	 */
	private void bindListeners() {
		resultList.setOnItemClickListener(new TextItemClickListener(this));
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		resultList.setOnTouchListener(new TextPageTouchListener(this));
		keywordInput.addTextChangedListener(new PlotSearchTextWatcher(this));
	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		YDLActionbar actionbar = (YDLActionbar) findViewById(com.renvinix.yaogeili.R.id.action_bar);
		actionbar.setTitle(getString(com.renvinix.yaogeili.R.string.select_building));
		actionbar.hideAction();
		actionbar.showBackButton(new CloseTextPlotClickListener(this));
		clearButton = (ImageView) findViewById(com.renvinix.yaogeili.R.id.iv_plot_delete);
		resultList = (ListView) findViewById(com.renvinix.yaogeili.R.id.lv_search_polygon);
		keywordInput = (EditText) findViewById(com.renvinix.yaogeili.R.id.et_key_word);
		clearButton.setVisibility(View.GONE);//默认隐藏清除按钮
		mapItems = new ArrayList();
		// The "mapItems" parcelable extra replaces the empty list just created, and refreshList
		// below shows it before any search runs.
		mapItems = this.getIntent().getParcelableArrayListExtra("mapItems");
		adapter = new com.renvinix.yaodongli.app.adapter.SearchResultAdapter("all");
		resultList.setAdapter(adapter);
		refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SelectPlotActivityForText");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SelectPlotActivityForText");
		StatService.onPause(this);
	}

	/**
	 * 查询
	 */
	protected void searchPois() {
		String poiType = LocationManager.getInstance(YDLApplication.appContext).getRegionName();
		String city = LocationManager.getInstance(YDLApplication.appContext).getCity();
		// The city comes from LocationManager, the value saved by the map screen when it got a
		// fix.
		query = new PoiSearch.Query(keyword, poiType, city);
		// With the city limit off, the stored city only biases the search and results from other
		// cities are allowed.
		query.setCityLimit(false);
		// The search object is local, so a newer call cannot cancel an older one; the query
		// equality check drops stale results.
		PoiSearch poiSearch = new PoiSearch(this, query);// 初者POI 搜索类
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 开始搜索
	}
	
	/**
	 * 解析搜索结果
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Unlike the map screen, the list is cleared only for a matching successful result, so
		// errors and stale results keep the current list.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null && result.getQuery().equals(query)) {
				List<PoiItem> poiItems = result.getPois();
				List<SuggestionCity> districtInfor = result.getSearchSuggestionCitys();
				// The list is cleared first, so only this keyword's items are held.
				mapItems.clear();
				refreshList();
				if (poiItems != null && poiItems.size() > 0) {
					int size = poiItems.size();
					for (int i = 0; i < size; i++) {
						// Only the first eight POIs become items; the rest of the loop does
						// nothing.
						if (i < 8) {// 最多显示8条
							MapItem mapItem = new MapItem();
							// Title goes to setLatitude, snippet to setLongitude and the POI id to
							// setAddress, while setName gets the "longitude,latitude" string.
							mapItem.setLatitude(poiItems.get(i).getTitle());
							mapItem.setLongitude(poiItems.get(i).getSnippet());
							mapItem.setAddress(poiItems.get(i).getPoiId());
							// 封装经纬度
							String location = poiItems.get(i).getLatLonPoint().getLongitude()
									+ "," + poiItems.get(i).getLatLonPoint().getLatitude();
							// A value such as "116.397,39.908" passes; a signed value like
							// "-73.98,40.7" does not, and the name becomes "".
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
			// Code 27 shows the network-error string and 32 the key-error string; other nonzero
			// codes show nothing.
			ToastUtil.show(this,com.renvinix.yaogeili.R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, com.renvinix.yaogeili.R.string.error_key);
		} 
		// When nothing was added, this refresh is skipped.
		if(mapItems.size()>0){
			refreshList();//刷新列表
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}
	//刷新列表
	private void refreshList() {
		try {
			adapter.setItems(mapItems);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			
		}
	}

	/**
	 * 是否为经纬度
	 * @param location
	 * @return
	 */
	private boolean isCoordinate(String location) {
		// Two unsigned decimals separated by a comma, each with 1 to 3 integer digits and at least
		// one fractional digit.
		String patternString = "\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+";// 匹配经纬度的正则表达式
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(location);
		return matcher.matches();

	}
	/**
	 * <p>Title: showRecommendCities</p>  
	 * <p>Description: 将建议的行政区撞转成字符串显示给用户</p>  
	 * @param districts
	 */
	private void showRecommendCities(
			List<SuggestionCity> districts) {
		// One toast lists every suggested city's name, city code and ad code, one city per line
		// after a header.
		String recommendCities = getString(com.renvinix.yaogeili.R.string.recommend_city) + "\n";
		for (int i = 0; i < districts.size(); i++) {
			recommendCities += getString(com.renvinix.yaogeili.R.string.city_name)
					+ districts.get(i).getCityName() + getString(com.renvinix.yaogeili.R.string.city_code)
					+ districts.get(i).getCityCode() + getString(com.renvinix.yaogeili.R.string.city_ad_code)
					+ districts.get(i).getAdCode() + "\n";
		}
		ToastUtil.show(this, recommendCities);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
