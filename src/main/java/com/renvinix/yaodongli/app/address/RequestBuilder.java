package com.renvinix.yaodongli.app.address;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The text of a community request; encode makes a request safe to send in a query string.
 */
public class RequestBuilder {

    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public static String encode(String request) {
        try {
            // Spaces become "+" and other reserved or non-ASCII characters become UTF-8 percent
            // escapes.
            return URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw text is not expected to run.
            return request;
        }
    }
}
