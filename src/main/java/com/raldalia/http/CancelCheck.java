/*
 * Single-method callback reporting whether an operation has been cancelled.
 */
package com.raldalia.http;

public abstract interface CancelCheck
{
  public abstract boolean isCancelled();
}
