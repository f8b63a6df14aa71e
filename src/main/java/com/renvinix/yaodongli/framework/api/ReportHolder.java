/*
 * Only keeps the given resource entry; the class declares no methods of its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Callback;
import com.raldalia.net.resource.ResourceEntry;

public class ReportHolder implements Callback {
    ResourceEntry service;

    public ReportHolder(ResourceEntry service) {
        this.service = service;
    }
}
