/*
 * Builds the parameter pairs for a token request and passes them, with the stored ResourceEntry,
 * to the inherited request method. The parse override returns ApiResponse.parse's result, and the
 * cast in createToken depends on that.
 */
package com.renvinix.yaodongli.framework.api;

import android.util.Pair;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.entity.ApiResponse;
import com.renvinix.yaodongli.framework.contract.TokenFactory;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

/**
 * SMS token request sent through BaseRequest.request with the stored ResourceEntry. The response
 * is parsed into an ApiResponse.
 */
public class SmsServiceImpl extends BaseRequest implements TokenFactory {

    ResourceEntry client;
    @Override
    protected Object parse(JSONObject jsonObject) {
        return parseApiResponse(jsonObject);
    }
    public SmsServiceImpl(ResourceEntry client) {
        this.client = client;
    }

    /**
     * The version argument is sent as the "type" pair and xml as "send_type". When xml is null,
     * the third pair is left out entirely rather than sent empty.
     */
    @Override
    public ApiResponse createToken(String phoneNumber, String version, String xml) {

        return (xml!=null)?(ApiResponse) request(
                client,

                    new Pair<>("phone", phoneNumber),
                    new Pair<>("type", version),
                    new Pair<>("send_type", xml)

        ):(ApiResponse) request(
                client,
                    new Pair<>("phone", phoneNumber),
                    new Pair<>("type", version)
        );
    }

    protected ApiResponse parseApiResponse(JSONObject jsonObject) {
        return ApiResponse.parse(jsonObject);
    }
}
