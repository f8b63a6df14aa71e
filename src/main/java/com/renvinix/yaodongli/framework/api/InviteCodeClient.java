/*
 * Resolves a file path named invite_code from the application context once, when the class is
 * first initialized, and keeps the ResourceEntry passed to the constructor; it adds no methods of
 * its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Notifier;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.net.resource.ResourceEntry;

public class InviteCodeClient implements Notifier {
    public static final String inviteCode = PathHelper.getFilePath(
            ServiceFactory.getInstance().getContext(), "invite_code");
    private ResourceEntry client;

    public InviteCodeClient(ResourceEntry client) {
        this.client = client;
    }
}
