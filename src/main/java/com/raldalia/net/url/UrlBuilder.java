package com.raldalia.net.url;

import java.net.URI;

/**
 * scheme + host + path + "?" + query. The scheme and the host used when an entry's host is empty
 * come from the statics below, which default to the system properties ydl.scheme and ydl.baseHost
 * (the same ones ApiEndpoints reads).
 */
public class UrlBuilder
{
  /**
   * "http" or "http://"; either form works.
   */
  public static String scheme = System.getProperty("ydl.scheme", "http");
  /**
   * Host (and port) used when the builder is given an empty host.
   */
  public static String defaultHost = System.getProperty("ydl.baseHost", "");
  private final String host;
  private final String path;
  private final QueryParams params;

  public UrlBuilder(String paramString1, String paramString2, QueryParams paramQueryParams)
  {
    this.host = paramString1;
    this.path = paramString2;
    this.params = paramQueryParams == null ? new QueryParams() : paramQueryParams;
  }

  public void addParam(String paramString1, String paramString2)
  {
    this.params.add(paramString1, paramString2);
  }

  /**
   * Throws IllegalArgumentException (unchecked) when the parts do not form a URI.
   */
  public URI build()
  {
    StringBuilder localStringBuilder = new StringBuilder(scheme);
    // "https" would also pass here, but the shared HttpClient registers only http.
    if (!scheme.endsWith("://"))
      localStringBuilder.append("://");
    // Null and "" both fall back to defaultHost.
    boolean bool = (this.host == null) || (this.host.length() == 0);
    localStringBuilder.append(bool ? defaultHost : this.host);
    // The path is appended unencoded; a space in it makes URI.create throw.
    if (this.path != null)
      localStringBuilder.append(this.path);
    String str = this.params.encode();
    if (str.length() > 0)
      localStringBuilder.append(localStringBuilder.indexOf("?") < 0 ? '?' : '&').append(str);
    // scheme and defaultHost are read here, so changing them affects every later build.
    return URI.create(localStringBuilder.toString());
  }
}
