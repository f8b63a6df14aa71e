package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Token;
import com.raldalia.net.resource.ResourceEntry;

/**
 * Only holds the resource entry it was built with and adds nothing to Token.
 */
public class RequestHolder implements Token {
    private ResourceEntry client;

    public RequestHolder(ResourceEntry entry) {
        this.client = entry;
    }
}
