/*
 * Implements Flag and only keeps the resource entry handed to its constructor; it declares no
 * other behavior.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Flag;
import com.raldalia.net.resource.ResourceEntry;

public class HttpClientHolder implements Flag {
    ResourceEntry client;

    public HttpClientHolder(ResourceEntry provider) {
        client = provider;
    }
}
