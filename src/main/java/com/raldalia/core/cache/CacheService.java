/*
 * An empty interface with no methods; DefaultCacheService implements it.
 */
package com.raldalia.core.cache;

public abstract interface CacheService
{
}
