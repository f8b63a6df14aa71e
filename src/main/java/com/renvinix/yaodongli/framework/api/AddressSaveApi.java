/*
 * Sends one address to the server as JSON text under the parameter "address" and returns the
 * parsed JSON reply. When an address id is given, the body is a URL-encoded UTF-8 form posted to
 * the address URL with the id added as a path segment. When the id is -1, the parameter map is
 * posted with an is_force_save query flag instead. IO and URI errors are caught, so callers see
 * null on failure.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.PayloadMapper;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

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
import org.json.JSONObject;

public class AddressSaveApi implements PayloadMapper {
    ResourceEntry client;

    public AddressSaveApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject mapPayload(JSONObject addressJson, int addressId, String isSave) {
        String addressString = addressJson.toString();
        // The client is fetched from the shared service factory on each call, and prepare() is
        // called before either branch posts.
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        Map<String, String> params = new HashMap<>();
        params.put("address", addressString);
        httpClient.prepare();
        JSONObject json = null;
        try {
            // -1 is the only value that means "no id". Any other value, including 0, takes this
            // branch: for example, id 42 posts to the address URL plus "/42".
            if (addressId != -1) {
                List<NameValuePair> pairs = new ArrayList();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                // Both branches send the same single "address" pair. This branch wraps it in a
                // UTF-8 form entity, while the other branch passes the map as is.
                UrlEncodedFormEntity form = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
                json = httpClient.post(new URI(saveAddressUrl() + "/" + addressId), form, new JsonResponseParser());
            } else {
                // isSave is appended unencoded, so "true" gives "?is_force_save=true". A value
                // containing a space or another character illegal in a URI makes new URI throw,
                // and the method then returns null.
                json = httpClient.post(new URI(saveAddressUrl() + "?is_force_save=" + isSave), params, new JsonResponseParser());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
        }
        // This is null when the URI could not be built or the post threw; otherwise it is whatever
        // JsonResponseParser produced.
        return json;
    }



    private String saveAddressUrl() {
        // Plain concatenation with no separator added, so the slash between base URL and path has
        // to come from one of the two constants.
        return ApiEndpoints.baseUrl + ApiEndpoints.addressesPath;
    }
}
