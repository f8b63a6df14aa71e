/*
 * Fetches pages of essays and turns them into a SelectionResult holding DiscoverItem entries.
 * getByIndex downloads one page, writes the raw JSON to a file cache and then parses it.
 * getDefault rebuilds a result from that cache without network access, so it has content only
 * after an earlier successful getByIndex. Both methods share fillResult for parsing. toJson
 * separately fetches the essay-timestamps resource and returns it unparsed.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.PackageSource;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaodongli.framework.entity.SelectionResult;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeClient implements PackageSource {
    private ResourceEntry service;

    public KnowledgeClient(ResourceEntry service) {
        this.service = service;
    }

    /**
     * Path of the cache file, resolved once when the class is initialized from the ServiceFactory
     * context. Each page fetch overwrites this single file, so it holds only the most recently
     * fetched page.
     */
    private static final String cacheKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(),"knowledge");


    @Override
    public SelectionResult getByIndex(int index) {
        SelectionResult result = new SelectionResult();

        HttpClient toolFacade = (HttpClient) ServiceFactory.getInstance().getService(
                HttpClient.class);
        JSONObject response = null;
        try {
            // The index is appended directly to the page path, so index 2 gives baseUrl +
            // essaysPagePath + "2".
            response = toolFacade.get(
                    new URI(getListUrl()+""+index));
            if(response != null){
                // The cache is written before parsing, so a reply that makes fillResult throw
                // JSONException is still cached, and getDefault will then meet the same parse
                // error.
                StreamReader.write(cacheKey,response.toString());
                fillResult(result,response);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On an exception the result is empty or, if parsing failed midway, carries hasMore and
        // offset without any entries.
        return result;
    }


    @Override
    public SelectionResult getDefault() {
        SelectionResult result = new SelectionResult();
        String cache = StreamReader.read(cacheKey);
        // A missing or empty cache yields an empty SelectionResult, not null.
        if(cache == null || cache.equals("")) return  result;
        try {
            JSONObject jsonObject = new JSONObject(cache);
            if(jsonObject != null){
                fillResult(result,jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void fillResult(SelectionResult result, JSONObject response) throws JSONException {
        // The result is left untouched unless the status is "ok"; a missing "status" field also
        // leaves it untouched.
        ArrayList<DiscoverItem> result1 = new ArrayList();
        boolean success = "ok".equals(JsonUtil.getString(response,"status", (String) null));
        if(success) {
            // A missing offset becomes -1 and a missing hasMore becomes false; both are set before
            // the essays are read.
            int offset = JsonUtil.getInt(response,"offset", -1);
            boolean isSelected = JsonUtil.getBoolean(response,"hasMore",false);
            result.setSelected(isSelected);
            result.setPosition(offset);
            // getJSONArray throws JSONException when "essays" is absent. Each getString or getInt
            // below also throws if its field is missing, which abandons the whole page.
            JSONArray _result1 = response.getJSONArray("essays");
            if (_result1 != null && _result1.length() > 0) {
                int length = _result1.length();
                for (int i = 0; i < length; i++) {
                    DiscoverItem item = new DiscoverItem();
                    JSONObject jobject = _result1.getJSONObject(i);
                    String title = jobject.getString("title");
                    String createdAt = jobject.getString("createdAt");
                    String summary = jobject.getString("summary");
                    String docUrl = jobject.getString("docUrl");
                    String imageUrl = jobject.getString("imageUrl");
                    int id = jobject.getInt("id");
                    String essayType = jobject.getString("essayType");
                    item.setImageUrl(imageUrl);
                    item.setCreatedAt(createdAt);
                    item.setDocUrl(docUrl);
                    item.setSummary(summary);
                    item.setId(id);
                    item.setTitle(title);
                    item.setEssayType(essayType);
                    result1.add(item);
                }
            } else {
                // An empty essays array stores null entries rather than an empty list, so callers
                // must check for null.
                result1 = null;
            }
            result.setEntries(result1);
        }
    }

    /**
     * 获取最新链接
     */
    private String getLatestUrl(){
        return ApiEndpoints.baseUrl + ApiEndpoints.essayTimestampsPath;
    }

    @Override
    public JSONObject toJson() {
        HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        tool.prepare();
        try {
            // Returns the raw JSON of the latest-timestamps resource, or null when the URI is
            // malformed or the request throws.
            return tool.get((new URI(getLatestUrl())));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    private String getListUrl(){
        return ApiEndpoints.baseUrl + ApiEndpoints.essaysPagePath;
    }
}
