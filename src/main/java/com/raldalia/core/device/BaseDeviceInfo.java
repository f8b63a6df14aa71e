package com.raldalia.core.device;

/**
 * What the app reports about itself and the device.
 */
public abstract class BaseDeviceInfo
{
  /**
   * Sent as the App-Version header on HttpClient requests.
   */
  public abstract String getAppVersion();

  public abstract String getDeviceId2();

  public abstract String getSdkVersion();

  public abstract String getFileVersionCode();

  public abstract String getSubscriberId2();

  /**
   * Sent as the Platform header.
   */
  public abstract String getPlatform();

  public abstract String getDeviceModel();
}
