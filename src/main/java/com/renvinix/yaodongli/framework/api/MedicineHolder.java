/*
 * Only stores the given resource entry; the class declares no methods of its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Hook;
import com.raldalia.net.resource.ResourceEntry;

public class MedicineHolder implements Hook {
    ResourceEntry service;

    public MedicineHolder(ResourceEntry service) {
        this.service = service;
    }
}
