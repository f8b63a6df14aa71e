/*
 * Typed key-value settings. Each getter takes a fallback as its second argument, and
 * PreferenceConfig backs them with SharedPreferences.
 */
package com.raldalia.core.settings;

/**
 * Persistent app settings.
 */
public abstract interface AppConfig
{
  /**
   * In PreferenceConfig the fallback is returned when nothing is stored under the key.
   */
  public abstract long getLong(String paramString, long paramLong);

  public abstract boolean getBoolean(String paramString, boolean paramBoolean);

  public abstract void putBoolean(String paramString, boolean paramBoolean);

  public abstract String getString(String paramString1, String paramString2);

  public abstract void putString(String paramString1, String paramString2);
}
