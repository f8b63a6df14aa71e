/*
 * Empty interface that declares no methods for implementers to supply.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Listener {
}
