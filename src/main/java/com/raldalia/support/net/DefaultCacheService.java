package com.raldalia.support.net;

import com.raldalia.core.cache.CacheService;
import com.raldalia.core.settings.AppConfig;
import com.raldalia.core.util.codec.DefaultCodec;

public class DefaultCacheService
  implements CacheService
{
  /**
   * Held for caching values in the settings store; nothing is cached yet.
   */
  private final DefaultCodec codec;
  private final AppConfig config;

  /**
   * Both references are stored as given; null is accepted.
   */
  public DefaultCacheService(DefaultCodec paramDefaultCodec, AppConfig paramAppConfig)
  {
    this.codec = paramDefaultCodec;
    this.config = paramAppConfig;
  }
}
