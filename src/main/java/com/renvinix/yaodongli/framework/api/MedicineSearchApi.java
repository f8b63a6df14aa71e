/*
 * Serves medicine search in three ways. charge passes type, keyword and offset to
 * BaseRequest.request with this class's client and casts the result to SearchResult2. The
 * overridden parse hook maps a reply JSON through parseMedicineSearch, which turns each medicine
 * into a ChatMessage. getInfo reads the medicine_search section of a texts endpoint, and
 * listMethods reads the hot search word list from a settings endpoint. The two direct GET methods
 * catch every exception, returning null and an empty list respectively.
 */
package com.renvinix.yaodongli.framework.api;

import android.util.Pair;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.PaymentGateway;
import com.renvinix.yaodongli.framework.entity.ChatMessage;
import com.renvinix.yaodongli.framework.entity.MedicinePage;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaodongli.framework.entity.SearchResult2;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.resource.ResourceEntry;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function:医药搜索API
 */
public class MedicineSearchApi extends BaseRequest implements PaymentGateway {
    /**
     * This is the entry handed to request on each charge call.
     */
    private ResourceEntry client;

    @Override
    protected Object parse(JSONObject json) {
        // The parse hook is overridden here to route each reply into the SearchResult2 mapping
        // below.
        return parseMedicineSearch(json);
    }


    public MedicineSearchApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public SearchResult2 charge(String type, String keyword, String offset) {
        // The three values go as raw strings in Pair objects. request returns Object, so the cast
        // throws ClassCastException for any other type, while a null result passes through the
        // cast as null.
        return (SearchResult2) request(client,new Pair("type",type),new Pair("keyword",keyword),new Pair("offset",offset));
    }

    protected SearchResult2 parseMedicineSearch(JSONObject json) {
        // Missing string fields default to "" and hasAntibiotics defaults to false, so a sparse
        // reply still builds a result.
        String type = JsonUtil.getString(json,"type","");
        String keyword = JsonUtil.getString(json,"keyword","");
        boolean hasAntibiotics = JsonUtil.getBoolean(json,"hasAntibiotics",false);
        ArrayList<ChatMessage> messages = new ArrayList();
        int offset = 0;

        // The medicine page is parsed once and then serves addItems for the items and offset, and
        // the constructor below for isHasMore.
        MedicinePage medicinePage = MedicinePage.fromJson(JsonUtil.optJSONObject(json,"medicine",(JSONObject)null));

        String videoTitle = JsonUtil.getString(json,"videoTitle","");
        String videoUrl = JsonUtil.getString(json,"videoUrl","");
        // Both branches make the same call, so the value of type does not change how items are
        // collected.
        if(type.equals("medicine")){
            offset  = addItems(json,offset,keyword,messages,medicinePage);
        }else{
            offset  = addItems(json,offset,keyword,messages,medicinePage);
        }
        // The arguments are, in order: messages, type, the page's offset, a fixed 0, keyword,
        // hasMore, hasAntibiotics, and the two video fields. For example, a page with offset 20
        // and 10 medicines gives 10 messages and offset 20.
        SearchResult2 result2 = new SearchResult2(messages,type,offset,0,keyword,medicinePage.isHasMore(),hasAntibiotics,videoTitle,videoUrl);
        return result2;
    }

    private String searchUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.textsPath;

    }

    private String hotSearchUrl() {
        // The setting key is fixed in the query string and matches the "hot_search_words" key that
        // listMethods reads from the reply.
        return ApiEndpoints.baseUrl + "/api/renvinix_settings/get_setting_values?setting_keys=hot_search_words";
    }

    @Override
    public JSONObject getInfo() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        try {
            httpClient.prepare();
            JSONObject result = httpClient.get(new URI(searchUrl()));
            // The status must be exactly "ok". A missing status defaults to null, which
            // "ok".equals handles without throwing.
            if(result != null && "ok".equals(JsonUtil.getString(result,"status",null))){
                JSONObject texts = JsonUtil.optJSONObject(result,"texts",(JSONObject)null);
                // Two levels of lookup, texts then medicine_search; either one missing yields
                // null. {"status":"ok","texts":{"medicine_search":{…}}} returns the inner object.
                return texts != null ? JsonUtil.optJSONObject(texts,"medicine_search",(JSONObject)null) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ArrayList listMethods() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        // The list is created before the request and always returned, so callers get an empty
        // list, never null, when anything fails.
        ArrayList methods = new ArrayList();
        try {
            httpClient.prepare();
            JSONObject result = httpClient.get(new URI(hotSearchUrl()));
            if(result != null && "ok".equals(JsonUtil.getString(result,"status",null))){
                JSONObject settings = JsonUtil.optJSONObject(result,"settings",(JSONObject)null);
                if(settings != null){
                    JSONArray hotSearchWords = JsonUtil.optJSONArray(settings,"hot_search_words",(JSONArray) null);
                    if(hotSearchWords != null){
                        int len = hotSearchWords.length();
                        if(len > 0){

                            for (int i = 0; i< len; i++){
                                // If reading an element throws, the words already added are kept,
                                // because the catch below still returns the partly filled list.
                                methods.add(hotSearchWords.getString(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return methods;
    }


    /**
     * Returns the page's own offset when a page exists, and otherwise the offset passed in, which
     * is 0 from the only caller. Each medicine becomes one ChatMessage tagged with the search
     * keyword. A null or empty medicine list adds nothing but still takes the page offset.
     */
    private int addItems(JSONObject json,int offset,String keyword,ArrayList<ChatMessage> messages,MedicinePage page) {
        int nextOffset = offset;
            if(page != null){
                nextOffset = page.getOffset();
                ArrayList<Medicine> results = page.getMedicines();
                if(results != null && !results.isEmpty()){
                    for(Medicine result : results){
                        ChatMessage message = ChatMessage.createFromMedicine(result,keyword);
                        messages.add(message);
                    }
                }
            }
        return nextOffset;
    }

}
