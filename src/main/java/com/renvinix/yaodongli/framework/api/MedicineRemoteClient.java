/*
 * Meets the Sentinel contract by storing the given ResourceEntry; it makes no requests itself.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.Sentinel;
import com.raldalia.net.resource.ResourceEntry;

public class MedicineRemoteClient implements Sentinel {

	ResourceEntry client;
	public MedicineRemoteClient(ResourceEntry client) {
		this.client = client;
	}
	
}
