/*
 * Empty interface that declares no members, so implementers gain only the type.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Sentinel {
}
