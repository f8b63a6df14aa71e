/*
 * Checks that UrlBuilder encodes query parameters in order and uses its static default host when
 * the host is empty.
 */
package com.raldalia.net.url;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class UrlBuilderTest {

  private final String scheme = UrlBuilder.scheme;
  private final String defaultHost = UrlBuilder.defaultHost;

  /**
   * scheme and defaultHost are static and shared, so each test's changes are undone afterwards.
   */
  @After
  public void restore() {
    UrlBuilder.scheme = scheme;
    UrlBuilder.defaultHost = defaultHost;
  }

  @Test
  public void paramsAreEncodedAndAnEmptyHostFallsBackToTheDefault() {
    UrlBuilder.scheme = "http";
    UrlBuilder builder = new UrlBuilder("127.0.0.1:8080", "/api/medicines", new QueryParams());
    builder.addParam("keyword", "感冒 药");
    builder.addParam("page", "2");
    assertEquals("http://127.0.0.1:8080/api/medicines?keyword=%E6%84%9F%E5%86%92+%E8%8D%AF&page=2",
        builder.build().toString());

    UrlBuilder.scheme = "http://";
    UrlBuilder.defaultHost = "127.0.0.1:9090";
    assertEquals("http://127.0.0.1:9090", new UrlBuilder("", "", new QueryParams()).build().toString());
  }
}
