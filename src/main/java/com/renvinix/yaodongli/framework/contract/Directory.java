/*
 * Contract that returns entries as a raw ArrayList and a ShippingAddress from getMeta.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.ShippingAddress;

import java.util.ArrayList;

public interface Directory {
    ArrayList getEntries();
    ShippingAddress getMeta();
}
