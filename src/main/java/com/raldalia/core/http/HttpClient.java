package com.raldalia.core.http;

import com.raldalia.business.user.UserAccount;
import com.raldalia.business.user.UserService;
import com.raldalia.core.device.BaseDeviceInfo;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.core.util.parser.ResponseParser;
import com.raldalia.http.HttpDelete;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The one shared, blocking JSON client. Each method waits for the answer and returns its body as a
 * JSON object whatever the status code, or null when the body is empty or not a JSON object.
 * Requests run one at a time over a single connection; only http is supported.
 *
 * Every request carries these headers (a null value is left out):
 *   Auth-Token    the value given to setAuthToken (set after login, "" after logout)
 *   Device-Id     the value given to setDeviceId
 *   Version-Name  the value given to setVersionName
 *   Platform      BaseDeviceInfo.getPlatform()
 *   App-Version   BaseDeviceInfo.getAppVersion()
 */
public class HttpClient
  implements ApiService, UserService
{
  /**
   * Milliseconds: 10 s to connect, and 30 s without data between reads before a timeout is thrown.
   */
  private static final int CONNECT_TIMEOUT = 10000;
  private static final int SOCKET_TIMEOUT = 30000;
  private final BaseDeviceInfo deviceInfo;
  /**
   * volatile because these are set from any thread and read in execute outside the lock.
   */
  private volatile String authToken;
  private volatile String deviceId;
  private volatile String versionName;
  /**
   * Guarded by this; it stays null until prepare runs.
   */
  private CloseableHttpClient client;

  public HttpClient(BaseDeviceInfo paramBaseDeviceInfo)
  {
    this.deviceInfo = paramBaseDeviceInfo;
  }

  /**
   * Builds the underlying client on first use; later calls do nothing. Every request method calls
   * it as well.
   */
  public synchronized void prepare()
  {
    if (this.client != null)
      return;
    // HttpClients.createDefault() also sets up https, which fails on Android's leftover
    // org.apache.http classes; a plain-socket registry avoids that.
    Registry<ConnectionSocketFactory> localRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
      .register("http", PlainConnectionSocketFactory.getSocketFactory())
      .build();
    RequestConfig localRequestConfig = RequestConfig.custom()
      .setConnectTimeout(CONNECT_TIMEOUT)
      .setSocketTimeout(SOCKET_TIMEOUT)
      .build();
    // BasicHttpClientConnectionManager holds a single connection, so requests must not overlap
    // (see the lock in execute). A request to another host closes the current connection first.
    this.client = HttpClients.custom()
      .setConnectionManager(new BasicHttpClientConnectionManager(localRegistry))
      .setDefaultRequestConfig(localRequestConfig)
      .build();
  }

  public JSONObject get(URI paramURI)
    throws IOException
  {
    return execute(new HttpGet(paramURI), new JsonResponseParser());
  }

  /**
   * A DELETE of the url; null on any failure, nothing is thrown.
   */
  public JSONObject fetch(String paramString)
  {
    try
    {
      // A malformed url makes URI.create throw IllegalArgumentException, which is also caught and
      // gives null.
      return execute(new HttpDelete(URI.create(paramString)), new JsonResponseParser());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  public JSONObject post(URI paramURI, HttpEntity paramHttpEntity, ResponseParser paramResponseParser)
    throws IOException
  {
    return execute(withEntity(new HttpPost(paramURI), paramHttpEntity), paramResponseParser);
  }

  /**
   * Sends the map as a UTF-8 url-encoded form.
   */
  public JSONObject post(URI paramURI, Map<String, String> paramMap, ResponseParser paramResponseParser)
    throws IOException
  {
    // A null or empty map sends an empty form body.
    List<NameValuePair> localList = new ArrayList<NameValuePair>();
    if (paramMap != null)
      for (Map.Entry<String, String> localEntry : paramMap.entrySet())
        localList.add(new BasicNameValuePair(localEntry.getKey(), localEntry.getValue()));
    return post(paramURI, new UrlEncodedFormEntity(localList, Consts.UTF_8), paramResponseParser);
  }

  /**
   * A POST without a body.
   */
  public JSONObject postJson(URI paramURI, ResponseParser paramResponseParser)
    throws IOException
  {
    // Same as post(URI), but with a caller-chosen parser.
    return execute(new HttpPost(paramURI), paramResponseParser);
  }

  /**
   * A POST without a body.
   */
  public JSONObject post(URI paramURI)
    throws IOException
  {
    return execute(new HttpPost(paramURI), new JsonResponseParser());
  }

  public JSONObject put(URI paramURI, HttpEntity paramHttpEntity, ResponseParser paramResponseParser)
    throws IOException
  {
    return execute(withEntity(new HttpPut(paramURI), paramHttpEntity), paramResponseParser);
  }

  @Override
  public void setAuthToken(String paramString)
  {
    this.authToken = paramString;
  }

  @Override
  public void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }

  @Override
  public void setVersionName(String paramString)
  {
    this.versionName = paramString;
  }

  @Override
  public UserAccount getAccount()
  {
    return new UserAccount(this.authToken);
  }

  private static HttpUriRequest withEntity(HttpEntityEnclosingRequestBase paramRequest, HttpEntity paramHttpEntity)
  {
    // A null entity sends the request with no body.
    paramRequest.setEntity(paramHttpEntity);
    return paramRequest;
  }

  private JSONObject execute(HttpUriRequest paramHttpUriRequest, ResponseParser paramResponseParser)
    throws IOException
  {
    // Headers are read before the lock is taken. A request waiting behind another one therefore
    // carries the token as it was at the call, not at sending.
    addHeader(paramHttpUriRequest, "Auth-Token", this.authToken);
    addHeader(paramHttpUriRequest, "Device-Id", this.deviceId);
    addHeader(paramHttpUriRequest, "Version-Name", this.versionName);
    // With no device info, Platform and App-Version are left out.
    if (this.deviceInfo != null)
    {
      addHeader(paramHttpUriRequest, "Platform", this.deviceInfo.getPlatform());
      addHeader(paramHttpUriRequest, "App-Version", this.deviceInfo.getAppVersion());
    }
    // The lock keeps requests from sharing the one connection and makes prepare finish before
    // client is read.
    synchronized (this)
    {
      prepare();
      // With a response handler, the client releases the connection after the parser returns, even
      // when the parser throws. Connection failures and timeouts surface as IOException.
      return this.client.execute(paramHttpUriRequest, paramResponseParser);
    }
  }

  private static void addHeader(HttpUriRequest paramHttpUriRequest, String paramString1, String paramString2)
  {
    // "" is still sent, as an empty header; only null drops it.
    if (paramString2 != null)
      paramHttpUriRequest.addHeader(paramString1, paramString2);
  }
}
