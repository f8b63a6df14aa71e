/*
 * Callback receiving a URI paired with a string value.
 */
package com.raldalia.http;

import java.net.URI;

public abstract interface RequestListener
{
  public abstract void handleUri(URI paramURI, String paramString);
}
