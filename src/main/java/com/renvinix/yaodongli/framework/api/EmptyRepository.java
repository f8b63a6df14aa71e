/*
 * Stores a ResourceEntry passed to its constructor and declares no methods of its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.CallbackTag;
import com.raldalia.net.resource.ResourceEntry;

public class EmptyRepository implements CallbackTag {
    ResourceEntry client;

    public EmptyRepository(ResourceEntry client) {
        this.client = client;
    }
}
