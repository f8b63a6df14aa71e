/*
 * Implements AppConfig by passing each call straight to one SharedPreferences instance opened in
 * the constructor, so reads return the stored value or the given fallback.
 */
package com.raldalia.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in one SharedPreferences file; writes are applied in the background.
 */
public class PreferenceConfig
  implements AppConfig
{
  private final SharedPreferences preferences;

  public PreferenceConfig(Context paramContext, String paramString, int paramInt)
  {
    // The name and mode go to getSharedPreferences unchanged, and instances built with the same
    // name share one file.
    this.preferences = paramContext.getSharedPreferences(paramString, paramInt);
  }

  @Override
  public long getLong(String paramString, long paramLong)
  {
    return this.preferences.getLong(paramString, paramLong);
  }

  @Override
  public boolean getBoolean(String paramString, boolean paramBoolean)
  {
    return this.preferences.getBoolean(paramString, paramBoolean);
  }

  @Override
  public void putBoolean(String paramString, boolean paramBoolean)
  {
    // apply() updates the in-memory copy at once, so a following getBoolean sees the value before
    // the disk write ends; a failed disk write is not reported.
    this.preferences.edit().putBoolean(paramString, paramBoolean).apply();
  }

  @Override
  public String getString(String paramString1, String paramString2)
  {
    return this.preferences.getString(paramString1, paramString2);
  }

  @Override
  public void putString(String paramString1, String paramString2)
  {
    this.preferences.edit().putString(paramString1, paramString2).apply();
  }
}
