/*
 * Empty interface with no members, so implementing it only adds a type.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Flag {
}
