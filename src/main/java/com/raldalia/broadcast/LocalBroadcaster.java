/*
 * Looks up the LocalBroadcastManager for the given context and keeps it in a private field; it
 * adds no broadcast methods.
 */
package com.raldalia.broadcast;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public final class LocalBroadcaster
  implements BroadcastSupport
{
  private LocalBroadcastManager broadcastManager;

  public LocalBroadcaster(Context paramContext)
  {
    this.broadcastManager = LocalBroadcastManager.getInstance(paramContext);
  }
}
