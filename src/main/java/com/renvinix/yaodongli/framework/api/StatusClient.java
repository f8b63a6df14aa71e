/*
 * Looks up medicines by id against the medicines path. getItemJson returns the raw stock JSON, and
 * findItem turns the medicine reply into a Medicine. Both get the HttpClient from ServiceFactory
 * and prepare it before the request.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ItemLookup;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class StatusClient implements ItemLookup {

    private ResourceEntry service;

    private String getFallbackUrl(){
        return ApiEndpoints.baseUrl + ApiEndpoints.medicinesPath;
    }

    /**
     * Builds the same URL as getFallbackUrl; getItemJson uses this one and findItem uses the
     * other.
     */
    private String getBaseUrl(){ return ApiEndpoints.baseUrl + ApiEndpoints.medicinesPath; }

    public StatusClient(ResourceEntry service){
        this.service = service;
    }

    @Override
    public JSONObject getItemJson(int id) {
        HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        tool.prepare();
        JSONObject result = null;
        try {
            // For id 5 the URI is baseUrl + medicinesPath + "5" + stockSuffix.
            result = tool.get((new URI(getBaseUrl()+id+ ApiEndpoints.stockSuffix)));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Medicine findItem(int id) {
        // findItem has three outcomes: null when the reply is null, a parsed Medicine when status
        // is "ok", and otherwise, including after any exception, the blank Medicine created here.
        Medicine result = new Medicine();
        HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        tool.prepare();
        try {
            JSONObject jsonObject = tool.get((new URI(getFallbackUrl()+id)));
            if(jsonObject == null){
                result = null;
            } else if("ok".equals(JsonUtil.getString(jsonObject,"status",(String)null))){
                result = Medicine.fromJson(jsonObject);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return  result;
    }
}
