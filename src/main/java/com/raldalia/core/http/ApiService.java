package com.raldalia.core.http;

/**
 * Session values sent with every later request.
 */
public abstract interface ApiService
{
  /**
   * Pass "" on logout; with null the header is left out.
   */
  public abstract void setAuthToken(String paramString);

  public abstract void setDeviceId(String paramString);

  public abstract void setVersionName(String paramString);
}
