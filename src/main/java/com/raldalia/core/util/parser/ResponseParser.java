package com.raldalia.core.util.parser;

import org.apache.http.client.ResponseHandler;
import org.json.JSONObject;

/**
 * Turns a response into the JSON object callers read, whatever its status code.
 */
public abstract interface ResponseParser extends ResponseHandler<JSONObject>
{
}
