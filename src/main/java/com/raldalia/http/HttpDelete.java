/*
 * A DELETE request type that can carry a body, because it extends Apache's entity-enclosing
 * request base.
 */
package com.raldalia.http;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDelete extends HttpEntityEnclosingRequestBase
{
  public HttpDelete()
  {
  }

  public HttpDelete(URI paramURI)
  {
    setURI(paramURI);
  }

  public String getMethod()
  {
    return "DELETE";
  }
}
