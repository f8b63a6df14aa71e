/*
 * Fetches city and point-of-interest type data from the server over HTTP and turns the JSON
 * replies into app objects. getHits lists cities as Record objects. getHit posts a city id and
 * returns the raw JSON reply. getQuery joins the configured POI types into one pipe-separated
 * string. Each method takes an HttpClient from ServiceFactory and calls prepare on it before its
 * own request, and no field is changed between calls. Failures are printed and turned into an
 * empty, partial or null result rather than thrown.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.SearchResults;
import com.renvinix.yaodongli.framework.entity.Record;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.core.util.file.PathHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityRepository implements SearchResults {

    private ResourceEntry requester;
    /**
     * Computed once, when the class is first loaded, from the context ServiceFactory holds at that
     * moment.
     */
    public static final String cityFileKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "city_file");

    public CityRepository(ResourceEntry requester) {
        this.requester = requester;
    }

    /**
     * Returns null when the client gives back no reply, and an empty list when the status is
     * anything but "ok" or the cities array is empty. Otherwise it returns one Record per city.
     * Exceptions are only printed, so a JSONException part-way through the loop returns the
     * records built so far.
     */
    @Override
    public ArrayList getHits() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);

        ArrayList<Record> hits = new ArrayList<>();

        httpClient.prepare();

        try {
            JSONObject citiesResults = httpClient.get(new URI(citiesUrl()));

            if (citiesResults != null) {

                String status = JsonUtil.getString(citiesResults, "status", null);

                if ("ok".equals(status)) {

                    JSONArray cities = citiesResults.getJSONArray("cities");

                    if (cities != null && cities.length() > 0) {
                        int citiesLength = cities.length();

                        for (int index = 0; index < citiesLength; index += 1) {
                            Record record = new Record();

                            JSONObject cityObject = cities.getJSONObject(index);

                            // The city's code string is stored as the record's note, so
                            // {"name":"A","code":"X1","id":5} gives a record with name A, note X1
                            // and id 5.
                            record.setName(cityObject.getString("name"));
                            record.setNote(cityObject.getString("code"));
                            record.setId(cityObject.getInt("id"));

                            hits.add(record);
                        }
                    }
                }
            } else {
                hits = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hits;
    }

    /**
     * Posts the city id as a UTF-8 form body, so code 42 is sent as id=42, and returns the reply
     * parsed by JsonResponseParser. An IOException or a bad URI leaves the result null.
     */
    @Override
    public JSONObject getHit(int code) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);

        httpClient.prepare();

        JSONObject result = null;

        ArrayList<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("id", code + ""));

        try {
            result = httpClient.post(new URI(detailUrl()), new UrlEncodedFormEntity(params, HTTP.UTF_8), new JsonResponseParser());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the POI types as one string, for example a|b|c for ["a","b","c"]. A missing reply, a
     * status other than "ok", an empty list or any caught exception all leave the empty string it
     * starts with.
     */
    @Override
    public String getQuery() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);

        httpClient.prepare();
        String rowQuery = "";

        try {
            JSONObject result = httpClient.get(new URI(poiTypesUrl()));

            if (result != null) {
                String status = JsonUtil.getString(result, "status", null);

                if (status.equals("ok")) {
                    JSONObject settings = result.getJSONObject("settings");
                    JSONArray poiTypes = settings.getJSONArray("poi_types");

                    if (poiTypes != null && poiTypes.length() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();

                        int poiLen = poiTypes.length();
                        for (int poiIndex = 0; poiIndex < poiLen; poiIndex += 1) {
                            // A separator follows every type, so the two types a and b build a|b|
                            // before the last character is removed.
                            stringBuffer.append(poiTypes.getString(poiIndex)).append("|");
                        }

                        // Drop the trailing separator
                        if (stringBuffer.length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            rowQuery = stringBuffer.toString();
                        } else {
                            rowQuery = "";
                        }

                    } else {
                        rowQuery = "";
                    }
                }
            } else {
                rowQuery = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowQuery;
    }

    private String poiTypesUrl() {
        // The settings key is fixed in the query string, and getQuery reads the answer from
        // settings.poi_types in the reply.
        return ApiEndpoints.baseUrl + "/api/renvinix_settings/get_setting_values?setting_keys=poi_types";
    }

    private String detailUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.allCitiesPath;
    }

    private String citiesUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.citiesPath;
    }
}
