package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

/**
 * Despite the name, it sends the user's request for a community that is not served yet.
 */
public interface Token {
    JSONObject submitRequest(String request);
}
