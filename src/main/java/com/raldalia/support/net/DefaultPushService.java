package com.raldalia.support.net;

import android.util.Log;

import com.raldalia.core.http.PushRegistrationService;

/**
 * Keeps the latest push registration id in memory; with debug on, each new id is also logged.
 */
public class DefaultPushService
  implements PushService, PushRegistrationService
{
  private final boolean debug;
  /**
   * volatile so that an id saved on one thread is seen on others.
   */
  private volatile String registrationId;

  public DefaultPushService(boolean paramBoolean)
  {
    this.debug = paramBoolean;
  }

  @Override
  public void saveRegistrationId(String paramString)
  {
    this.registrationId = paramString;
    // ServiceRegistry builds this with debug off, so its instance logs nothing.
    if (this.debug)
      Log.d("DefaultPushService", "registration id " + paramString);
  }
}
