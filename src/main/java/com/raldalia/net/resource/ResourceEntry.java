package com.raldalia.net.resource;

import com.raldalia.resource.text.LocalizedStringPair;

/**
 * One registered endpoint: where it is, plus a name and a type kept as given.
 */
public class ResourceEntry
{
  private final LocalizedStringPair endpoint;
  private final String name;
  private final int type;

  public ResourceEntry(LocalizedStringPair paramLocalizedStringPair, String paramString, int paramInt)
  {
    this.endpoint = paramLocalizedStringPair;
    this.name = paramString;
    this.type = paramInt;
  }

  /**
   * Host and path for a UrlBuilder, where an empty host falls back to UrlBuilder.defaultHost.
   */
  public LocalizedStringPair getEndpoint()
  {
    return this.endpoint;
  }
}
