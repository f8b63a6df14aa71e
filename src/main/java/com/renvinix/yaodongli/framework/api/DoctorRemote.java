/*
 * Talks to the apothecary and consult endpoints and converts their JSON replies into ShopDetail,
 * Group, Filter, map and JSONObject results. Each request method takes an HttpClient from
 * ServiceFactory, calls prepare, then issues one GET or POST against a URL built from
 * ApiEndpoints.baseUrl. getAllGroups alone keeps state: it writes each non-null apothecary list
 * reply to a local file under the doctorInfo key and parses that file again when NetworkUtils
 * reports no connection. getAllGroups and getAllNodes share parseApothecaries to turn a reply into
 * ShopDetail entries. Exceptions are printed, not thrown, so callers get an empty, partly filled
 * or null result.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.Consultation;
import com.renvinix.yaodongli.framework.entity.ConsultReview;
import com.renvinix.yaodongli.framework.entity.Filter;
import com.renvinix.yaodongli.framework.entity.Group;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorRemote implements CatalogService {

    private ResourceEntry requester;
    /**
     * Absolute file path, resolved once at class load. getAllGroups writes the latest raw list
     * reply here and reads it back for offline use.
     */
    private static final String doctorInfoKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "doctorInfo");

    public DoctorRemote(ResourceEntry requester) {
        this.requester = requester;
    }

    /**
     * Returns null when the client gives no reply and the parsed ShopDetail otherwise. If the
     * request or parsing throws, it returns the empty ShopDetail created below.
     */
    @Override
    public ShopDetail getRoot() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();

        ShopDetail shopDetail = new ShopDetail();

        try {

            JSONObject doctorJson = httpClient.get(new URI(doctorInfoUrl()));

            if (doctorJson != null) {

                shopDetail = ShopDetail.fromJson(doctorJson);

            } else {
                shopDetail = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return shopDetail;
    }

    /**
     * Requests one apothecary by appending its id as a path segment, so id 7 gives baseUrl +
     * apothecariesPath + "/7". The result cases are the same as in getRoot.
     */
    @Override
    public ShopDetail getNode(int apothecaryId) {

        HttpClient httpService = ServiceFactory.getInstance().getService(HttpClient.class);
        httpService.prepare();

        ShopDetail shopDetail = new ShopDetail();

        try {
            JSONObject jsonObject = httpService.get(new URI(apothecariesUrl() + "/" + apothecaryId));

            if (jsonObject != null) {
                shopDetail = ShopDetail.fromJson(jsonObject);

            } else {
                shopDetail = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return shopDetail;
    }

    /**
     * getRoot reads the recommendation endpoint, not the apothecary list that getAllGroups uses.
     */
    private String doctorInfoUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.apothecaryRecommendPath;
    }

    /**
     * Online, the list comes from the fresh reply, which is saved to doctorInfoKey before it is
     * parsed. A failed request or a non-ok status returns the empty list, not null, unless the
     * offline fallback below fills it.
     */
    @Override
    public ArrayList getAllGroups() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        ArrayList<ShopDetail> doctorEntries = new ArrayList<>();
        httpClient.prepare();

        try {
            JSONObject doctorResult = httpClient.get(new URI(apothecariesUrl()));

            if (doctorResult != null) {

                StreamReader.write(doctorInfoKey, doctorResult.toString());

                parseApothecaries(doctorEntries, doctorResult);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The read comes after the write above, so after a successful request the cache already
        // holds that reply. The fallback runs only when NetworkUtils reports no connection and the
        // read returns non-null text, and it appends to whatever the list already holds. A cache
        // that is not valid JSON is printed, and the list is returned as it is.
        String doctorEntriesInfoStr = StreamReader.read(doctorInfoKey);

        // Without a network connection, fall back to the cached list
        if (!NetworkUtils.isNetworkAvailable() && (doctorEntriesInfoStr != null)) {
            try {
                JSONObject doctorJsonObj = new JSONObject(doctorEntriesInfoStr);

                if (doctorJsonObj != null) {

                    parseApothecaries(doctorEntries, doctorJsonObj);

                } else {

                    doctorEntries = null;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return doctorEntries;
    }

    /**
     * Appends only when status is "ok" and skips entries that parse to null; a reply with no
     * status appends nothing.
     */
    private void parseApothecaries(ArrayList<ShopDetail> doctorEntries, JSONObject doctorResult) throws JSONException {
        String status = JsonUtil.getString(doctorResult, "status", null);

        if ("ok".equals(status)) {
            JSONArray apothecaryLists = doctorResult.getJSONArray("apothecaries");
            if (apothecaryLists != null && apothecaryLists.length() > 0) {

                int doctorLength = apothecaryLists.length();

                for (int index = 0; index < doctorLength; index += 1) {

                    ShopDetail doctorEntry = ShopDetail.fromJson(apothecaryLists.getJSONObject(index));
                    if (doctorEntry != null) {
                        doctorEntries.add(doctorEntry);
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of reviews for an apothecary, so id 5 with offset 20 requests
     * .../5/consult?offset=20. On "ok", the Group takes the status as its title, hasMore as active
     * and the reply's offset as count (-1 if absent). Its items become null for an empty consults
     * array, or else one ConsultReview per element. Any other status returns the empty Group, and
     * an exception returns the Group as filled up to that point.
     */
    @Override
    public Group getRange(int apothecaryId, int offset) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        ArrayList<ConsultReview> consultEntries = new ArrayList<>();
        Group group = new Group();

        httpClient.prepare();

        try {
            JSONObject consultsJson = httpClient.get(new URI(apothecariesUrl() + "/" + apothecaryId + "/consult?offset=" + offset));

            String type = JsonUtil.getString(consultsJson, "status", null);
            boolean hasMore = JsonUtil.getBoolean(consultsJson, "hasMore", false);
            int newOffset = JsonUtil.getInt(consultsJson, "offset", -1);

            if (type.equals("ok")) {
                group.setTitle(type);
                group.setActive(hasMore);
                group.setCount(newOffset);

                JSONArray consultInfoLists = consultsJson.getJSONArray("consults");
                if (consultInfoLists.length() == 0 || consultInfoLists.equals("") || consultInfoLists == null) {
                    group.setItems(null);
                } else {
                    for (int index = 0; index < consultInfoLists.length(); index += 1) {
                        consultEntries.add(ConsultReview.fromJson(consultInfoLists.getJSONObject(index)));
                    }
                    group.setItems(consultEntries);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Fetches one page of the consult list starting at skip, so skip 10 requests consultUrl +
     * "?offset=10".
     */
    @Override
    public Filter getGroup(int skip) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();

        Filter doctorGroup = new Filter();

        try {

            String offset = "?offset=" + skip;
            JSONObject result = httpClient.get(new URI(consultUrl() + offset));
            String status = JsonUtil.getString(result, "status", null);

            if (status.equals("ok")) {

                String statusType = JsonUtil.getString(result, "status", null);
                String phone = JsonUtil.getString(result, "phone", null);
                String name = JsonUtil.getString(result, "name", null);
                int currentOffset = JsonUtil.getInt(result, "offset", 0);
                boolean hasMore = JsonUtil.getBoolean(result, "hasMore", false);

                // The Filter serves as a holder: title takes the status, subtitle the phone, tag
                // the name, count the reply's offset (0 if absent) and selected the hasMore flag.
                doctorGroup.setTitle(statusType);
                doctorGroup.setSubtitle(phone);
                doctorGroup.setTag(name);
                doctorGroup.setCount(currentOffset);
                doctorGroup.setSelected(hasMore);

                // ConsultationsList
                ArrayList<Consultation> consultEntries = new ArrayList<>();

                JSONArray consultLists = result.getJSONArray("consults");
                if (consultLists != null && consultLists.length() > 0) {
                    int len = consultLists.length();

                    for (int index = 0; index < len; index += 1) {
                        Consultation consultEntry = Consultation.fromJson(consultLists.getJSONObject(index));
                        consultEntries.add(consultEntry);
                    }
                }

                // Entries are set only after the whole loop, so a JSONException in any element
                // leaves the Filter with its header fields but no entries. A status other than
                // "ok" returns the empty Filter.
                doctorGroup.setEntries(consultEntries);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return doctorGroup;
    }

    /**
     * Builds a map with up to two keys, "global" and "action", each mapping an item's id, as a
     * string, to its value. An item {"id":3,"value":"x"} becomes "3" -> "x", a missing id becomes
     * "-1", and a repeated id keeps the later value.
     */
    @Override
    public Map getIndex() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);

        httpClient.prepare();

        Map<String, Map> recordLists = new HashMap<>();

        try {
            JSONObject result = httpClient.get(new URI(consultUrl() + "/new"));

            if (result != null) {
                JSONArray globalDatas = result.getJSONArray("global");
                // Both arrays are read before anything is put, so if either key is missing, the
                // JSONException leaves the result an empty map.
                JSONArray actionDatas = result.getJSONArray("action");

                Map<String, String> records = new HashMap<>();

                if (globalDatas != null && globalDatas.length() > 0) {
                    int globalSize = globalDatas.length();

                    for (int index = 0; index < globalSize; index += 1) {
                        JSONObject globalInfo = globalDatas.getJSONObject(index);
                        String key = String.valueOf(JsonUtil.getInt(globalInfo, "id", -1));
                        records.put(key, JsonUtil.getString(globalInfo, "value", null));
                    }

                    // Global
                    recordLists.put("global", records);
                }

                Map<String, String> actionRecords = new HashMap<>();

                if (actionDatas != null && actionDatas.length() > 0) {
                    int actionSize = actionDatas.length();

                    for (int index = 0; index < actionSize; index += 1) {
                        JSONObject actionInfo = actionDatas.getJSONObject(index);
                        String key = String.valueOf(JsonUtil.getInt(actionInfo, "id", -1));
                        actionRecords.put(key, JsonUtil.getString(actionInfo, "value", null));
                    }

                    // Action
                    recordLists.put("action", actionRecords);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recordLists;
    }

    /**
     * Serializes params to JSON text and POSTs it as the single form field apothecary_consult to
     * consultUrl + "/" + id, then returns the parsed reply. It returns null without any request
     * when params is null, and null when the URI is bad or an IOException occurs.
     */
    @Override
    public JSONObject updateNode(int id, JSONObject params) {

        if (params != null && !params.equals("null")) {
            String consultsStr = null;

            HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
            consultsStr = params.toString();
            Map<String, String> arguments = new HashMap();
            arguments.put("apothecary_consult", consultsStr);

            List<NameValuePair> parameters = new ArrayList<>();
            for (Map.Entry<String, String> argument: arguments.entrySet()) {
                parameters.add(new BasicNameValuePair(argument.getKey(), argument.getValue()));
            }

            httpClient.prepare();

            try {
                JSONObject result = httpClient.post(new URI(consultUrl() + "/" + id), new UrlEncodedFormEntity(parameters, HTTP.UTF_8), new JsonResponseParser());

                return result;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the same way as getAllGroups, but from the recommendation list endpoint and without
     * caching. Returns null when the client gives no reply.
     */
    @Override
    public ArrayList getAllNodes() {

        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        ArrayList<ShopDetail> doctorEntries = new ArrayList<>();
        httpClient.prepare();

        try {
            JSONObject jsonObject = httpClient.get(new URI(apothecaryListUrl()));
            if (jsonObject != null) {
                parseApothecaries(doctorEntries, jsonObject);

            } else {
                doctorEntries = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return doctorEntries;
    }

    /**
     * Returns the unparsed reply of the markedWordsPath endpoint, or null on an IOException or a
     * bad URI.
     */
    @Override
    public JSONObject toJson() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();

        JSONObject doctorResultObj = null;

        try {
            doctorResultObj = httpClient.get(new URI(rawDoctorInfoUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return doctorResultObj;
    }

    /**
     * Base path for apothecaries. getAllGroups requests it bare, while getNode and getRange append
     * "/" + id.
     */
    private String apothecariesUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.apothecariesPath;
    }

    private String consultUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.apothecaryConsultsPath;
    }

    private String apothecaryListUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.apothecaryRecommendListPath;
    }

    private String rawDoctorInfoUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.markedWordsPath;
    }
}
