package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Observer;
import com.raldalia.net.resource.ResourceEntry;

/**
 * Only keeps the resource entry it was given.
 */
public class FeedbackHolder implements Observer {
    private ResourceEntry service;

    public FeedbackHolder(ResourceEntry service) {
        this.service = service;
    }
}
