/*
 * Only keeps the given resource entry in a private field; the class declares no methods.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Listener;
import com.raldalia.net.resource.ResourceEntry;

public class ServiceHolder implements Listener {
    private ResourceEntry service;

    public ServiceHolder(ResourceEntry service) {
        this.service = service;
    }
}
