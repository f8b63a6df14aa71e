/*
 * Checks that JsonUtil's getters give the caller's default for a null object, a missing key, a
 * JSON null or a value of the wrong type, and the stored value otherwise.
 */
package com.raldalia.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilTest {

  @Test
  public void anythingUnreadableGivesTheDefault() throws Exception {
    JSONObject json = new JSONObject(
        "{\"status\":\"ok\",\"count\":\"12\",\"name\":null,\"items\":[1],\"flag\":\"maybe\"}");
    JSONArray none = new JSONArray();

    assertEquals("ok", JsonUtil.getString(json, "status", null));
    assertNull(JsonUtil.getString(null, "status", null));
    assertNull(JsonUtil.getString(json, "missing", null));
    assertEquals("-", JsonUtil.optString(json, "name", "-"));

    // The string "12" converts to 12, but "ok" is no number, so optInt gives -1.
    assertEquals(12, JsonUtil.getInt(json, "count", -1));
    assertEquals(-1, JsonUtil.optInt(json, "status", -1));
    // "maybe" is not a boolean, so the default true comes back.
    assertEquals(true, JsonUtil.getBoolean(json, "flag", true));
    assertEquals(1.5, JsonUtil.optDouble(null, "count", 1.5), 0);

    assertEquals(1, JsonUtil.optJSONArray(json, "items", none).length());
    // assertSame shows the very default array is returned, not a copy.
    assertSame(none, JsonUtil.optJSONArray(json, "status", none));
    assertNull(JsonUtil.optJSONObject(json, "items", null));
  }
}
