package com.raldalia.support.registry;

import android.content.Context;

import com.raldalia.business.user.UserService;
import com.raldalia.core.device.BaseDeviceInfo;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.http.PushRegistrationService;
import com.raldalia.support.net.DefaultPushService;

import java.util.HashMap;
import java.util.Map;

/**
 * Services keyed by the interface or class callers look them up with; the last register for a key
 * wins. The library's own services are registered here at construction: one HttpClient under
 * HttpClient, ApiService and UserService, and a push service under PushRegistrationService.
 */
public class ServiceRegistry
{
  private final Context context;
  /**
   * A plain HashMap, guarded by the synchronized register and get.
   */
  private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

  public ServiceRegistry(Context paramContext, BaseDeviceInfo paramBaseDeviceInfo)
  {
    this.context = paramContext;
    // One instance under three keys, so a token set through ApiService shows in getAccount and in
    // the request headers.
    HttpClient localHttpClient = new HttpClient(paramBaseDeviceInfo);
    register(HttpClient.class, localHttpClient);
    register(ApiService.class, localHttpClient);
    register(UserService.class, localHttpClient);
    // Only this key finds it; a lookup under PushService or DefaultPushService returns null.
    register(PushRegistrationService.class, new DefaultPushService(false));
  }

  public synchronized void register(Class<?> paramClass, Object paramObject)
  {
    // Registering a key again replaces the earlier object; null values are stored too.
    this.services.put(paramClass, paramObject);
  }

  /**
   * Throws ClassCastException when the object registered under the key is not of its type.
   */
  public synchronized <T> T get(Class<T> paramClass)
  {
    // Keys match exactly, with no lookup by supertype. A missing key gives null, since cast(null)
    // is null.
    return paramClass.cast(this.services.get(paramClass));
  }

  public Context getContext()
  {
    return this.context;
  }
}
