/*
 * Holds the session passed to its constructor and implements Handle, with no other members.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Handle;
import com.raldalia.net.resource.ResourceEntry;

public class BaseApi implements Handle {
    private ResourceEntry session;

    public BaseApi(ResourceEntry s) {
        session = s;
    }
}
