/*
 * Hands out the current UserAccount; ServiceRegistry registers HttpClient under this key.
 */
package com.raldalia.business.user;

public abstract interface UserService
{
  public abstract UserAccount getAccount();
}
