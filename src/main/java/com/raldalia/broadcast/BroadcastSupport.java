/*
 * Empty marker interface with no methods, implemented by LocalBroadcaster.
 */
package com.raldalia.broadcast;

public abstract interface BroadcastSupport
{
}
