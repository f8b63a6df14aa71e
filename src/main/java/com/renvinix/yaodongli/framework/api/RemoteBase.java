/*
 * Holds the given ResourceEntry in a package-visible field and implements Tag without adding
 * methods.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Tag;
import com.raldalia.net.resource.ResourceEntry;

public class RemoteBase implements Tag {
    ResourceEntry requester;

    public RemoteBase(ResourceEntry requester) {
        this.requester = requester;
    }
}
