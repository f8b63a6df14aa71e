/*
 * Reads typed values from an org.json object with a caller-given fallback. Each getter first asks
 * isAbsent, then hands what is left to the matching org.json opt method, which returns the
 * fallback for any value it cannot convert. The opt forms delegate to the get forms, so changing a
 * get method changes both.
 */
package com.raldalia.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Getters that never throw: a null object, a missing key, a JSON null or a value that cannot be
 * read as the asked type all give the default. Numbers held as strings ("12") are converted, as
 * org.json does. The get and opt forms are the same.
 */
public final class JsonUtil
{
  private JsonUtil()
  {
  }

  private static boolean isAbsent(JSONObject paramJSONObject, String paramString)
  {
    // isNull is true both for a missing key and for a JSON null, so one test covers both, and the
    // earlier checks keep the org.json calls below from ever running on a null object or key.
    return (paramJSONObject == null) || (paramString == null) || (paramJSONObject.isNull(paramString));
  }

  public static String getString(JSONObject paramJSONObject, String paramString1, String paramString2)
  {
    if (isAbsent(paramJSONObject, paramString1))
      return paramString2;
    // optString turns a number or boolean into its text, so 12 comes back as "12".
    return paramJSONObject.optString(paramString1, paramString2);
  }

  public static String optString(JSONObject paramJSONObject, String paramString1, String paramString2)
  {
    return getString(paramJSONObject, paramString1, paramString2);
  }

  public static int getInt(JSONObject paramJSONObject, String paramString, int paramInt)
  {
    if (isAbsent(paramJSONObject, paramString))
      return paramInt;
    // optInt truncates a double toward zero: 3.9 gives 3, while an unparsable string like "abc"
    // gives the fallback.
    return paramJSONObject.optInt(paramString, paramInt);
  }

  public static int optInt(JSONObject paramJSONObject, String paramString, int paramInt)
  {
    return getInt(paramJSONObject, paramString, paramInt);
  }

  public static long optLong(JSONObject paramJSONObject, String paramString, long paramLong)
  {
    if (isAbsent(paramJSONObject, paramString))
      return paramLong;
    // optLong converts the same way as optInt, but into a long.
    return paramJSONObject.optLong(paramString, paramLong);
  }

  public static boolean getBoolean(JSONObject paramJSONObject, String paramString, boolean paramBoolean)
  {
    if (isAbsent(paramJSONObject, paramString))
      return paramBoolean;
    // optBoolean also accepts the strings "true" and "false" in any case; any other value, such as
    // 1, gives the fallback.
    return paramJSONObject.optBoolean(paramString, paramBoolean);
  }

  public static boolean optBoolean(JSONObject paramJSONObject, String paramString, boolean paramBoolean)
  {
    return getBoolean(paramJSONObject, paramString, paramBoolean);
  }

  public static double getDouble(JSONObject paramJSONObject, String paramString, double paramDouble)
  {
    if (isAbsent(paramJSONObject, paramString))
      return paramDouble;
    return paramJSONObject.optDouble(paramString, paramDouble);
  }

  public static double optDouble(JSONObject paramJSONObject, String paramString, double paramDouble)
  {
    return getDouble(paramJSONObject, paramString, paramDouble);
  }

  public static JSONObject optJSONObject(JSONObject paramJSONObject1, String paramString, JSONObject paramJSONObject2)
  {
    if (isAbsent(paramJSONObject1, paramString))
      return paramJSONObject2;
    // optJSONObject returns null when the value is another type, such as an array or a string, so
    // that case also falls back.
    JSONObject localJSONObject = paramJSONObject1.optJSONObject(paramString);
    if (localJSONObject == null)
      return paramJSONObject2;
    return localJSONObject;
  }

  public static JSONArray optJSONArray(JSONObject paramJSONObject, String paramString, JSONArray paramJSONArray)
  {
    if (isAbsent(paramJSONObject, paramString))
      return paramJSONArray;
    // A non-array value such as an object or a string also comes back null here and falls back.
    JSONArray localJSONArray = paramJSONObject.optJSONArray(paramString);
    if (localJSONArray == null)
      return paramJSONArray;
    return localJSONArray;
  }
}
