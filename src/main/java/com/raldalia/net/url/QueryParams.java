package com.raldalia.net.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The query parameters of one UrlBuilder, in the order added; empty means no query.
 */
public class QueryParams
{
  private final List<String[]> params = new ArrayList<String[]>();

  /**
   * Duplicate keys are kept, and all of them are sent in order.
   */
  void add(String paramString1, String paramString2)
  {
    this.params.add(new String[] { paramString1, paramString2 });
  }

  /**
   * "k=v&k2=v2" with keys and values url-encoded as UTF-8; a null value is sent empty.
   */
  String encode()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (String[] arrayOfString : this.params)
    {
      if (localStringBuilder.length() > 0)
        localStringBuilder.append('&');
      localStringBuilder.append(encode(arrayOfString[0])).append('=').append(encode(arrayOfString[1]));
    }
    return localStringBuilder.toString();
  }

  private static String encode(String paramString)
  {
    // A null key gives "=v".
    if (paramString == null)
      return "";
    try
    {
      // This is form encoding: a space becomes "+", not "%20", so "a b&c" gives "a+b%26c".
      return URLEncoder.encode(paramString, "UTF-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new IllegalStateException(localUnsupportedEncodingException);
    }
  }
}
