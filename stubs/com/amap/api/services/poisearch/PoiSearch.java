// Stand-in for the AMap POI search (its server can't be had): answers from the place list in
// com.amap.api.services.core.Places. With a SearchBound: the places within the radius, nearest
// first, or the places inside the polygon, in table order; otherwise the places of the query's city (all cities when it is empty) whose name or
// address contains the keyword. The query's types narrow both. When a city has no match but other
// cities do, the answer has no places and names those cities (unless the search is limited to the
// city). searchPOIAsyn computes the answer at once and delivers it on the main looper with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private static final int CODE_OK = 0;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // Every match comes back in one answer with no paging, unlike AMap, where a query returns
        // one page at a time.
        final PoiResult result = bound == null ? searchInCity(query)
                : bound.polygon != null ? searchInside(query, bound.polygon) : searchAround(query, bound);
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, CODE_OK);
            }
        });
    }

    private static PoiResult searchAround(Query query, SearchBound bound) {
        final double lat = bound.center.getLatitude();
        final double lng = bound.center.getLongitude();
        List<Places.Place> found = new ArrayList<Places.Place>();
        for (Places.Place place : Places.ALL) {
            if (place.distanceTo(lat, lng) <= bound.radius && place.ofType(query.type)
                    && place.matches(query.keyword)) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Places.Place>() {
            @Override
            public int compare(Places.Place a, Places.Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return new PoiResult(query, toItems(found), new ArrayList<SuggestionCity>());
    }

    private static PoiResult searchInside(Query query, List<LatLonPoint> polygon) {
        List<Places.Place> found = new ArrayList<Places.Place>();
        for (Places.Place place : Places.ALL) {
            if (inside(polygon, place.latitude, place.longitude) && place.ofType(query.type)
                    && place.matches(query.keyword)) {
                found.add(place);
            }
        }
        return new PoiResult(query, toItems(found), new ArrayList<SuggestionCity>());
    }

    /** Ray casting: a point is inside when a ray from it crosses the edges an odd number of times. */
    private static boolean inside(List<LatLonPoint> polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLonPoint a = polygon.get(i);
            LatLonPoint b = polygon.get(j);
            if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                    && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude())
                    / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                in = !in;
            }
        }
        return in;
    }

    private static PoiResult searchInCity(Query query) {
        boolean anyCity = query.city == null || query.city.trim().length() == 0;
        List<Places.Place> inCity = new ArrayList<Places.Place>();
        Map<String, SuggestionCity> elsewhere = new LinkedHashMap<String, SuggestionCity>();
        boolean searchable = (query.keyword != null && query.keyword.length() > 0)
                || (query.type != null && query.type.trim().length() > 0);
        if (searchable) {
            for (Places.Place place : Places.ALL) {
                if (!place.ofType(query.type) || !place.matches(query.keyword)) {
                    continue;
                }
                if (anyCity || place.inCity(query.city)) {
                    inCity.add(place);
                } else if (!elsewhere.containsKey(place.city)) {
                    elsewhere.put(place.city,
                            new SuggestionCity(place.city, place.cityCode, place.cityAdCode));
                }
            }
        }
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (inCity.isEmpty() && !query.cityLimit) {
            suggestions.addAll(elsewhere.values());
        }
        return new PoiResult(query, toItems(inCity), suggestions);
    }

    private static ArrayList<PoiItem> toItems(List<Places.Place> places) {
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        for (Places.Place place : places) {
            items.add(place.toPoiItem());
        }
        return items;
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;
        private boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final List<LatLonPoint> polygon;

        /** A circle: centre and radius in metres. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
            this.polygon = null;
        }

        /** A polygon: its corners in order. */
        public SearchBound(List<LatLonPoint> polygon) {
            this.center = null;
            this.radius = 0;
            this.polygon = polygon;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
