package com.raldalia.resource.text;

/**
 * A host and a path, kept as given.
 */
public class LocalizedStringPair
{
  private final String host;
  private final String path;

  public LocalizedStringPair(String paramString1, String paramString2)
  {
    this.host = paramString1;
    // Either part may be null. UrlBuilder treats a null host as empty and skips a null path.
    this.path = paramString2;
  }

  public String getHost()
  {
    return this.host;
  }

  public String getPath()
  {
    return this.path;
  }
}
