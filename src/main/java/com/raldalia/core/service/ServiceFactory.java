package com.raldalia.core.service;

import android.content.Context;

import com.raldalia.support.registry.ServiceRegistry;

/**
 * Process-wide access to the registry set by the Application. Until setServiceRegistry runs,
 * getService and getContext return null.
 */
public final class ServiceFactory
{
  /**
   * Holds no state of its own; every caller shares the one static registry.
   */
  private static final ServiceFactory instance = new ServiceFactory();
  /**
   * volatile so that a registry set on one thread is seen by lookups on any other.
   */
  private static volatile ServiceRegistry serviceRegistry;

  private ServiceFactory()
  {
  }

  public static ServiceFactory getInstance()
  {
    return instance;
  }

  public static void setServiceRegistry(ServiceRegistry paramServiceRegistry)
  {
    serviceRegistry = paramServiceRegistry;
  }

  public static ServiceRegistry getServiceRegistry()
  {
    return serviceRegistry;
  }

  /**
   * The object registered under the key, or null when nothing is.
   */
  public <T> T getService(Class<T> paramClass)
  {
    // Read once into a local so that a concurrent setServiceRegistry(null) cannot null it between
    // the check and the call.
    ServiceRegistry localServiceRegistry = serviceRegistry;
    if (localServiceRegistry == null)
      return null;
    return localServiceRegistry.get(paramClass);
  }

  public Context getContext()
  {
    ServiceRegistry localServiceRegistry = serviceRegistry;
    if (localServiceRegistry == null)
      return null;
    return localServiceRegistry.getContext();
  }
}
