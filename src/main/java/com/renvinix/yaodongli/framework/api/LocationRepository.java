/*
 * Reads city region outlines from the regions endpoint and reports the user's location to the
 * server. getRows flattens every valid coordinate of every region of every city into one list of
 * LatLng points. getHeaders requests the same endpoint separately and returns one Section per city
 * that keeps its regions as raw JSON arrays. queryRow posts a location, optionally tied to an
 * address id. getClient supplies each call with a prepared HttpClient from ServiceFactory, and
 * failures are printed rather than thrown.
 */
package com.renvinix.yaodongli.framework.api;

import com.amap.api.maps2d.model.LatLng;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ReportSource;
import com.renvinix.yaodongli.framework.entity.Section;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationRepository implements ReportSource {

    private ResourceEntry requester;

    public LocationRepository(ResourceEntry requester) {
        this.requester = requester;
    }

    /**
     * Returns null when the client gives no reply or cityRegions is absent or empty, and an empty
     * list when the status is not "ok". Otherwise it returns all points in city, region and point
     * order.
     */
    @Override
    public ArrayList getRows() {
        HttpClient httpClient = getClient();

        ArrayList<LatLng> latLngs = new ArrayList<>();

        try {
            JSONObject result = httpClient.get(new URI(regionsUrl()));

            if (result != null) {
                String origin = JsonUtil.getString(result, "status", null);

                if (origin.equals("ok")) {

                    JSONArray cityRegionsStr = JsonUtil.optJSONArray(result, "cityRegions", null);

                    if (cityRegionsStr != null && cityRegionsStr.length() > 0) {

                        int cityRegionsLen = cityRegionsStr.length();

                        for (int index = 0; index < cityRegionsLen; index += 1) {
                            JSONArray regions = JsonUtil.optJSONArray(cityRegionsStr.getJSONObject(index), "regions", null);

                            if (regions != null && regions.length() > 0) {
                                int regionsSize = regions.length();

                                for (int regionIndex = 0; regionIndex < regionsSize; regionIndex += 1) {
                                    // Each region has its own try, so a JSONException inside one
                                    // region drops that region's remaining points while the loop
                                    // goes on with the next region.
                                    try {
                                        JSONArray coordinates = regions.getJSONArray(regionIndex);

                                        if (coordinates != null && coordinates.length() > 0) {
                                            int coordinateLen = coordinates.length();
                                            for (int coordinateIndex = 0; coordinateIndex < coordinateLen; coordinateIndex += 1) {
                                                JSONObject coordinateInfo = coordinates.getJSONObject(coordinateIndex);
                                                String longitude = coordinateInfo.getString("longitude");
                                                String latitude = coordinateInfo.getString("latitude");

                                                // A point is kept only when both strings are
                                                // non-empty and not the text "null"; other points
                                                // are skipped without notice.
                                                if (longitude != null && latitude != null && !latitude.equals("") && !longitude.equals("") && !latitude.equals("null") && !longitude.equals("null")) {
                                                    // toLatLng throws NumberFormatException for
                                                    // non-numeric text, which the inner catch does not
                                                    // take. The outer catch then ends the whole walk and
                                                    // returns the points collected so far.
                                                    latLngs.add(toLatLng(longitude, latitude));
                                                }
                                            }
                                        } else {
                                            // An empty region has no points to add; the remaining
                                            // regions are still read.
                                            continue;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                    } else {
                        latLngs = null;
                    }
                }

            } else {
                latLngs = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return latLngs;
    }

    /**
     * Each public method gets its client here, already prepared for one request.
     */
    private HttpClient getClient() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();

        return httpClient;
    }

    /**
     * Returns one Section per city, titled with its city name, disabled, and holding that city's
     * region arrays, or null items when the city has no regions. The null and empty-list cases
     * match getRows. A city without a name string ends the loop through the outer catch, returning
     * the sections built so far.
     */
    @Override
    public ArrayList getHeaders() {


        HttpClient httpClient = getClient();

        ArrayList<Section> sections = new ArrayList<>();

        try {
            JSONObject cityRegions = httpClient.get(new URI(regionsUrl()));

            if (cityRegions != null) {
                String origin = JsonUtil.getString(cityRegions, "status", null);

                if (origin.equals("ok")) {

                    JSONArray cityRegionsStr = JsonUtil.optJSONArray(cityRegions, "cityRegions", null);

                    if (cityRegionsStr != null && cityRegionsStr.length() > 0) {
                        int cityRegionsSize = cityRegionsStr.length();
                        for (int index = 0; index < cityRegionsSize; index += 1) {
                            JSONObject infoStr = cityRegionsStr.getJSONObject(index);
                            Section section = new Section();
                            section.setTitle(infoStr.getString("city"));
                            section.setEnabled(false);

                            ArrayList<JSONArray> items = new ArrayList<>();
                            JSONArray regions = JsonUtil.optJSONArray(infoStr, "regions", null);

                            if (regions != null && regions.length() > 0) {
                                int regionSize = regions.length();
                                for (int regionIndex = 0; regionIndex < regionSize; regionIndex += 1) {
                                    try {
                                        // A region that is not an array is printed and left out,
                                        // so items can be shorter than regions.
                                        items.add(regions.getJSONArray(regionIndex));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                items = null;
                            }

                            section.setItems(items);

                            sections.add(section);
                        }
                    } else {
                        sections = null;
                    }

                }
            } else {
                sections = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sections;
    }

    /**
     * Posts the location given in coord. An isReset of -1 means no address id; any other value is
     * appended as address_id, so 12 gives ...location=<coord>&address_id=12. coord is joined into
     * the URI as given, so text that is not valid URI syntax ends in a URISyntaxException and a
     * null result.
     */
    @Override
    public JSONObject queryRow(String coord, int isReset) {

        HttpClient httpService = getClient();

        JSONObject data = null;

        if (isReset == -1) {
            try {
                data = httpService.postJson(new URI(setLocationUrl() + coord), new JsonResponseParser());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                data = httpService.postJson(new URI(setLocationUrl() + coord + "&address_id=" + isReset), new JsonResponseParser());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    private String setLocationUrl() {
        return ApiEndpoints.baseUrl + "/api/users/set_location?location=";
    }

    /**
     * Takes longitude first but builds LatLng with latitude first, so ("116.4", "39.9") becomes
     * LatLng(39.9, 116.4).
     */
    private LatLng toLatLng(String longitudeStr, String latitudeStr) {
        Double longitude = Double.valueOf(longitudeStr);
        Double latitude = Double.valueOf(latitudeStr);

        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    /**
     * Shared by getRows and getHeaders, each of which makes its own request to it.
     */
    private String regionsUrl() {
        return ApiEndpoints.baseUrl + "/api/regions/get_regions";
    }
}
