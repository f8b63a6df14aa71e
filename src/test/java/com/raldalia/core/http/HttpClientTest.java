/*
 * Runs HttpClient against an in-process HttpServer on a free loopback port, started before and
 * stopped after each test. The /echo handler answers with a JSON object of the request's method,
 * body and session headers, so a test can check what the client sent; /text, /empty and /failed
 * give a non-JSON page, an empty body and a 422 JSON error. FixedDeviceInfo gives the client fixed
 * device values, of which the app version and platform reach the headers.
 */
package com.raldalia.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.raldalia.core.device.BaseDeviceInfo;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The client against a local server; runs under Robolectric, where the app runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

  private HttpServer server;
  private String base;
  private HttpClient client;

  @Before
  public void startServer() throws IOException {
    // Port 0 lets the system choose a free port; base is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Answers with what it received, so each test reads back method, body and headers.
    server.createContext("/echo", exchange -> {
      JSONObject answer = new JSONObject();
      try {
        answer.put("method", exchange.getRequestMethod());
        answer.put("body", readBody(exchange.getRequestBody()));
        answer.put("contentType", header(exchange, "Content-Type"));
        answer.put("authToken", header(exchange, "Auth-Token"));
        answer.put("deviceId", header(exchange, "Device-Id"));
        answer.put("versionName", header(exchange, "Version-Name"));
        answer.put("platform", header(exchange, "Platform"));
        answer.put("appVersion", header(exchange, "App-Version"));
      } catch (Exception e) {
        // JSONObject.put throws a checked JSONException, which the handler may not throw, so it
        // goes out wrapped in an IOException.
        throw new IOException(e);
      }
      reply(exchange, 200, answer.toString());
    });
    server.createContext("/text", exchange -> reply(exchange, 200, "<html>busy</html>"));
    server.createContext("/empty", exchange -> reply(exchange, 200, ""));
    server.createContext("/failed",
        exchange -> reply(exchange, 422, "{\"status\":\"failed\",\"message\":\"wrong code\"}"));
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    // The client is prepared once here, before any test's first request.
    client = new HttpClient(new FixedDeviceInfo());
    client.prepare();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  @Test
  public void eachMethodSendsItsVerbBodyAndTheSessionHeaders() throws Exception {
    // Session values set once go out on each later request of this test, whatever the method.
    client.setAuthToken("tok-1");
    client.setDeviceId("351234");
    client.setVersionName("2.3.0");

    JSONObject got = client.get(new URI(base + "/echo"));
    assertEquals("GET", got.getString("method"));
    assertEquals("tok-1", got.getString("authToken"));
    assertEquals("351234", got.getString("deviceId"));
    assertEquals("2.3.0", got.getString("versionName"));
    // Platform and App-Version come from FixedDeviceInfo, not from the setters.
    assertEquals("android", got.getString("platform"));
    assertEquals("9.9", got.getString("appVersion"));

    // A map body is sent form-encoded in insertion order as UTF-8: the Chinese character becomes
    // %E5%A5%BD, a space becomes + and the ampersand %26.
    Map<String, String> form = new LinkedHashMap<>();
    form.put("phone", "13800000000");
    form.put("comment", "好 & ok");
    got = client.post(new URI(base + "/echo"), form, new JsonResponseParser());
    assertEquals("POST", got.getString("method"));
    assertEquals("phone=13800000000&comment=%E5%A5%BD+%26+ok", got.getString("body"));
    assertEquals("application/x-www-form-urlencoded; charset=UTF-8", got.getString("contentType"));

    // An entity body is sent exactly as given.
    StringEntity json = new StringEntity("{\"user\":{}}", ContentType.APPLICATION_JSON);
    got = client.post(new URI(base + "/echo"), json, new JsonResponseParser());
    assertEquals("POST", got.getString("method"));
    assertEquals("{\"user\":{}}", got.getString("body"));

    got = client.put(new URI(base + "/echo"), new StringEntity("a=1", ContentType.APPLICATION_FORM_URLENCODED), new JsonResponseParser());
    assertEquals("PUT", got.getString("method"));
    assertEquals("a=1", got.getString("body"));

    // The URI-only post and postJson send POST with no body, which the echo reads back as an empty
    // string.
    assertEquals("POST", client.post(new URI(base + "/echo")).getString("method"));
    got = client.postJson(new URI(base + "/echo"), new JsonResponseParser());
    assertEquals("POST", got.getString("method"));
    assertEquals("", got.getString("body"));

    // fetch takes a plain string URL and, as the echo shows, sends DELETE.
    assertEquals("DELETE", client.fetch(base + "/echo").getString("method"));

    // Logout clears the token; the header then goes out empty.
    client.setAuthToken("");
    assertEquals("", client.get(new URI(base + "/echo")).getString("authToken"));
  }

  @Test
  public void bodiesThatAreNotJsonGiveNullAndErrorStatusesKeepTheirBody() throws Exception {
    // A body that is not JSON, or no body at all, gives null rather than an exception.
    assertNull(client.get(new URI(base + "/text")));
    assertNull(client.get(new URI(base + "/empty")));

    // An error status still has its JSON body parsed and returned, so callers can read the
    // server's message.
    JSONObject failed = client.get(new URI(base + "/failed"));
    assertEquals("failed", failed.getString("status"));
    assertEquals("wrong code", failed.getString("message"));
  }

  @Test
  public void fetchGivesNullWhenNothingAnswers() {
    // With the server stopped the connection fails and fetch returns null instead of throwing; so
    // does a string that is not a URL.
    server.stop(0);
    assertNull(client.fetch(base + "/echo"));
    assertNull(client.fetch("not a url"));
  }

  /**
   * A missing header reads as the empty string, so the echo always carries each key.
   */
  private static String header(HttpExchange exchange, String name) {
    String value = exchange.getRequestHeaders().getFirst(name);
    return value == null ? "" : value;
  }

  private static String readBody(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  /**
   * An empty body is announced with length -1, which HttpServer takes as no body; any other body
   * gets its exact length.
   */
  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  /**
   * Fixed values make the header checks exact; the null ids and the other values are not asserted
   * here.
   */
  private static final class FixedDeviceInfo extends BaseDeviceInfo {
    @Override public String getAppVersion() { return "9.9"; }
    @Override public String getDeviceId2() { return null; }
    @Override public String getSdkVersion() { return "1.2"; }
    @Override public String getFileVersionCode() { return "1.0"; }
    @Override public String getSubscriberId2() { return null; }
    @Override public String getPlatform() { return "android"; }
    @Override public String getDeviceModel() { return "model"; }
  }
}
