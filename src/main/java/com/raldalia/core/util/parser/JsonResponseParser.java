package com.raldalia.core.util.parser;

import java.io.IOException;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the body as text (UTF-8 unless the response names a charset). The status code is not
 * looked at, so a 4xx or 5xx body still comes back and callers read its "status" and "message".
 */
public class JsonResponseParser
  implements ResponseParser
{
  /**
   * Null for a missing or empty body, and for one that is not a JSON object.
   */
  @Override
  public JSONObject handleResponse(HttpResponse paramHttpResponse)
    throws IOException
  {
    HttpEntity localHttpEntity = paramHttpResponse.getEntity();
    if (localHttpEntity == null)
      return null;
    // trim() makes a whitespace-only body count as empty. Reading the body consumes the entity.
    String str = EntityUtils.toString(localHttpEntity, Consts.UTF_8).trim();
    if (str.length() == 0)
      return null;
    try
    {
      return new JSONObject(str);
    }
    catch (JSONException localJSONException)
    {
      // A JSON array or an HTML error page also gives null, which is the same result as an empty
      // body.
      return null;
    }
  }
}
