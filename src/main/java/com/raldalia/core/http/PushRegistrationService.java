package com.raldalia.core.http;

/**
 * Receives the registration id the push library hands out for this install.
 */
public abstract interface PushRegistrationService
{
  /**
   * In DefaultPushService each call replaces the id saved before.
   */
  public abstract void saveRegistrationId(String paramString);
}
