/*
 * Declares an empty interface, so implementing it adds no methods to a type.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Callback {
}
