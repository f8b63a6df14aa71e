/*
 * An interface with no methods; DefaultPushService implements it alongside
 * PushRegistrationService.
 */
package com.raldalia.support.net;

public abstract interface PushService
{
}
