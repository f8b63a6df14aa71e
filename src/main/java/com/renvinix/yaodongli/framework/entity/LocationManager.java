/*
 * Wraps the AMap location SDK to get the device position once, turn it into a place name, and run
 * nearby or keyword POI searches. initLocation must run before the other methods, because it
 * creates the location client, the geocoder, the preferences and both result lists. The first
 * successful fix in onLocationChanged records the coordinates. If they differ from the saved
 * value, it saves them, starts reverse geocoding and stops the client, and onRegeocodeSearched
 * then stores the place name. searchNearby and searchKeyword share the query and keyword fields,
 * which onPoiSearched uses to drop stale results and to choose which list to fill.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.renvinix.yaodongli.app.toast.ToastUtil;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 地理位置管理类
 */
public class LocationManager implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    /*是否已定位成功*/
    public boolean locationReady;
    /**
     * Created lazily by getInstance. It is volatile so that the double-checked locking publishes a
     * fully built object.
     */
    private static volatile LocationManager instance;

    /*当前定位信息*/
    private AMapLocation currentLocation;

    /*定位错误码为12时置位*/
    public boolean permissionDenied;
    /**
     * Set to null by stopLocation; after that, initLocation must run again before any further
     * locating.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Replaced whole by setPendingList, which first clears the list held before.
     */
    private ArrayList pendingList;
    private ArrayList recommendList;
    private String regionName;

    /*逆地理编码相关*/
    private String locationName;
    /**
     * Counts accepted fixes. onLocationChanged acts only while this is 0, so only the first
     * successful fix is used.
     */
    private int locateCount;
    /**
     * Boxed so that null means no fix yet; searchNearby checks both before building a search
     * bound.
     */
    private Double longitude;
    private Double latitude;
    private GeocodeSearch geocodeSearch;
    /**
     * Static, so it is shared across instances. It is set when a fix differs from the saved
     * location and cleared when searchNearby starts a search.
     */
    public static boolean locationChanged;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Longitude first, then latitude; for example, longitude 116.4 and latitude 39.9 give
     * "116.4,39.9".
     */
    private String lngLat;
    /**
     * The lngLat saved under "location" by an earlier run, or "" when none is saved; each new fix
     * is compared with it.
     */
    private String lastLocation;
    /*定位城市*/
    private String city;
    /*地址关键字查询*/
    private PoiSearch.Query query;
    /**
     * Empty for nearby searches and the search text for keyword searches; onPoiSearched uses this
     * to pick the target list.
     */
    private String keyword;
    /*附近地址列表*/
    private ArrayList nearbyItems;
    /*关键字搜索*/
    private ArrayList searchItems;
    /**
     * The context passed to the first getInstance call; later calls with another context do not
     * replace it.
     */
    private Context context;

    public LocationManager(Context context) {
        this.context = context;
    }

    /**
     * Sets up preferences, a high-accuracy location client, the geocoder and empty result lists,
     * then starts locating immediately.
     */
    public void initLocation() {
        // lastLocation is read before the client starts, so the first fix can be compared with it.
        prefs = context.getSharedPreferences("currentLocation", 0);
        lastLocation = prefs.getString("location", "");
        prefsEditor = prefs.edit();
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
        nearbyItems = new ArrayList();
        searchItems = new ArrayList();
        // Resetting locateCount lets the next fix be processed again after re-initialising.
        locateCount = 0;
        locationReady = false;
    }

    /**
     * 单例模式
     *
     * @param context 应用程序上下文
     * @return 定位管理类
     */
    public static LocationManager getInstance(Context context) {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 通过经纬度逆解析
     *
     * @param latLonPoint 当前经纬度
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {
        // Queries a radius of 100 around the point using the AMap coordinate type; the result
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100F, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 获取位置信息
     *
     * @return 位置信息
     */
    public String getLocationName() {
        // Returns "" until a fix has arrived. After that, it returns the cached name, or the name
        // saved in preferences if none is cached and the position is unchanged. If the position
        // changed, it returns "". Because the fallback is assigned to locationName, a "" returned
        // here stays cached until onRegeocodeSearched or setLocationName replaces it.
        if (locationReady) {
            if (this.locationName != null) {
                return locationName;
            } else {
                if (locationChanged) {
                    locationName = "";
                } else {
                    locationName = prefs.getString("locationName", "");
                }
            }
        } else {
            locationName = "";
        }
        return locationName;
    }

    /**
     * 设置位置信息
     *
     * @param locationName 位置信息
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * 附近搜索POI清单
     *
     * @param poiType POI查询类型
     */
    public void searchNearby(String poiType) {
        // The empty keyword marks this as a nearby search for onPoiSearched, and query is kept so
        // that only this search's results are accepted.
        keyword = "";
        query = new PoiSearch.Query(keyword, poiType, "");
        PoiSearch poiSearch = new PoiSearch(context, query);
        // Without a fix, nothing is searched and nearbyItems keeps its old contents. Otherwise the
        // search is bounded to a radius of 200 around the fix.
        if (locationReady && latitude != null && longitude != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 200));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
            locationChanged = false;
            // Clearing right after the asynchronous search starts still comes before its results,
            // which onPoiSearched adds later.
            nearbyItems.clear();
        }
    }

    /**
     * 关键词搜索POI清单
     *
     * @param poiType POI查询类型
     * @param place   地址关键字
     */
    public void searchKeyword(String poiType, String place) {
        // If place is "", the results land in nearbyItems, because onPoiSearched tells the two
        // kinds apart only by an empty keyword.
        keyword = place;
        // Reads the city field directly rather than getCity, so before any fix or getCity call it
        // passes null. setCityLimit(false) allows results from outside that city.
        query = new PoiSearch.Query(keyword, poiType, city);
        query.setCityLimit(false);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);// 设置查询监听
        poiSearch.searchPOIAsyn();// 开始搜索
        searchItems.clear();
    }

    /**
     * 位置信息是否更新
     *
     * @return 是否是新的位置
     */
    public boolean isLocationChanged() {
        return locationChanged;
    }

    /**
     * GPS定位结果
     *
     * @param aMapLocation 定位元素
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // After locateCount becomes 1, later callbacks are ignored.
        if (locateCount == 0) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                String city = aMapLocation.getCity();
                if (city != null && !"".equals(city)) {
                    setCity(city);
                }
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // Built longitude first, which matches the format stored under "location".
                lngLat = longitude + "," + latitude;
                locationReady = true;
                // When the fix equals the saved location, nothing is saved, no reverse geocoding
                // runs and the client keeps running; getLocationName then falls back to the saved
                // name.
                if (!lastLocation.equals(lngLat)) {
                    locationChanged = true;
                    prefsEditor.putString("location", lngLat);
                    prefsEditor.putString("geoLat", latitude + "");
                    prefsEditor.putString("geoLng", longitude + "");
                    prefsEditor.commit();
                    reverseGeocode(new LatLonPoint(latitude, longitude));
                    // After this, no further fixes arrive until initLocation is called again.
                    stopLocation();
                }
                this.currentLocation = aMapLocation;
                locateCount++;
            } else if (aMapLocation.getErrorCode() == 12) {
                permissionDenied = true;
                prefsEditor.commit();
            } else {
                // Any other error clears locationReady, so getLocationName returns "" and
                // searchNearby does nothing.
                locationReady = false;
                prefsEditor.commit();
            }
        }
    }

    /**
     * POI搜索结果回调
     *
     * @param poiResult POI查询结果
     * @param rCode     结果代码
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Results are processed only for rCode 0. Codes 27 and 32 show a toast, and any other code
        // is ignored.
        if (rCode == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Results of an older search are dropped, because each new search replaces query.
                if (poiResult.getQuery().equals(query)) {
                    List poiItems = poiResult.getPois();
                    List suggestionCities = poiResult.getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            // Only the first eight POIs are kept; the loop still steps through the
                            // rest without adding them.
                            if (i < 8) {
                                MapItem mapItem = new MapItem();
                                mapItem.setLatitude(((PoiItem) poiItems.get(i)).getTitle());
                                mapItem.setLongitude(((PoiItem) poiItems.get(i)).getSnippet());
                                mapItem.setAddress(((PoiItem) poiItems.get(i)).getPoiId());
                                // The pair is written longitude first, for example "116.4,39.9",
                                // and used as the name only if isValidLatLng accepts it; otherwise
                                // the name is "".
                                String orderName = ((PoiItem) poiItems.get(i)).getLatLonPoint().getLongitude() + ","
                                        + ((PoiItem) poiItems.get(i)).getLatLonPoint().getLatitude();
                                if (isValidLatLng(orderName)) {
                                    mapItem.setName(orderName);
                                } else {
                                    mapItem.setName("");
                                }
                                // An empty keyword sends results to nearbyItems, and anything else
                                // to searchItems; each list was cleared when its search started.
                                if (keyword.equals("")) {
                                    nearbyItems.add(mapItem);
                                } else {
                                    searchItems.add(mapItem);
                                }
                            }
                        }
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        // Suggested cities are shown only when the search returned no POIs.
                        showRecommendCities(suggestionCities);
                    }
                }
            }
        } else if (rCode == 27) {
            ToastUtil.show(context, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(context, R.string.error_key);
        }
    }

    /**
     * POI查询结果反馈
     *
     * @param poiItem POI详情
     * @param rCode   查询结果代码
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 是否是有效的经纬度坐标
     *
     * @param orderName 位置关键字
     * @return 关键字是否是经纬度坐标
     */
    private boolean isValidLatLng(String orderName) {
        // Requires 1 to 3 digits, a dot and at least one fractional digit on each side of a comma.
        // Example: "116.4,39.9" passes, "116,39.9" fails for lacking a fraction, and any minus
        // sign fails.
        Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d+,\\d{1,3}\\.\\d+");
        return pattern.matcher(orderName).matches();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // A second call does nothing, because the client is set to null here.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 逆地理位置反转
     *
     * @param regeocodeResult 逆地理位置查询结果
     * @param rCode           查询结果代码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 0) {
            // Only the formatted address is checked, but the neighbourhood is what is stored, both
            // in memory and under "locationName" for getLocationName to fall back on in a later
            // run.
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                locationName  = regeocodeResult.getRegeocodeAddress().getNeighborhood();
                setLocationName(locationName);
                prefsEditor.putString("locationName", locationName).commit();
            } else {
                ToastUtil.show(context, R.string.no_result);
            }
        } else {
            ToastUtil.show(context, R.string.error_network);
        }
    }

    /**
     * 地理位置反转
     *
     * @param geocodeResult 地理位置搜索结果
     * @param rCode         查询结果代码
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 展示推荐城市信息
     *
     * @param suggestionCities 推荐城市
     */
    private void showRecommendCities(List suggestionCities) {
        // Builds one line per suggested city with its name, city code and ad code, each after its
        // label string, and shows all lines in one toast.
        String infomation = context.getString(R.string.recommend_city) + "\n";
        for (int i = 0; i < suggestionCities.size(); i++) {
            infomation += context.getString(R.string.city_name) + ((SuggestionCity) suggestionCities.get(i)).getCityName() + context.getString(R.string.city_code) + ((SuggestionCity) suggestionCities.get(i)).getCityCode() + context.getString(R.string.city_ad_code) + ((SuggestionCity) suggestionCities.get(i)).getAdCode() + "\n";
        }
        ToastUtil.showText(context, infomation);
    }

    /**
     * 显示当前附近位置信息
     *
     * @return 当前附近位置信息
     */
    public ArrayList getNearbyItems() {
        // Returns the live list that onPoiSearched fills asynchronously, so it may still be empty
        // right after searchNearby.
        return nearbyItems;
    }

    /**
     * 显示当前位置关键字搜索
     * @return 关键字搜索结果
     */
    public ArrayList getSearchItems() {
        // Also the live list; each searchKeyword call clears it.
        return searchItems;
    }

    /**
     * 获取位置名称
     *
     * @return 位置名称
     */
    public String getRegionName() {
        // Never returns null; it gives "" until setRegionName stores a value.
        return regionName != null ? regionName : "";
    }

    /**
     * 设置位置名称
     *
     * @param regionName 位置名称
     */
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * 设置当前位置潜在表
     *
     * @param pendingList 当前位置潜在表
     */
    public void setPendingList(ArrayList pendingList) {
        // The old list is emptied before it is replaced, which also empties it for any other code
        // holding that list.
        if (this.pendingList != null && this.pendingList.size() > 0) {
            this.pendingList.clear();
        }
        this.pendingList = pendingList;
    }

    /**
     * 设置当前位置推荐表
     *
     * @param recommendList 当前位置推荐表
     */
    public void setRecommendList(ArrayList recommendList) {
        // Follows the same clear-then-replace rule as setPendingList.
        if (this.recommendList != null && this.recommendList.size() > 0) {
            this.recommendList.clear();
        }
        this.recommendList = recommendList;
    }

    /**
     * 获取当前位置推荐表
     *
     * @return 当前位置推荐表
     */
    public ArrayList getRecommendList() {
        // Null until setRecommendList is first called.
        return recommendList;
    }

    /**
     * 获取当前城市信息
     *
     * @return 当前城市
     */
    public String getCity() {
        // Falls back to a fixed default city name. The default is written into the field, so
        // searchKeyword also uses it until setCity replaces it.
        if (city == null) {
            city = "北京";
        }
        return city;
    }

    /**
     * 设置城市信息
     * @param city 城市名称
     */
    public void setCity(String city) {
        this.city = city;
    }
}
