/*
 * Declares an empty interface, so an implementing class takes on no methods.
 */
package com.renvinix.yaodongli.framework.contract;

public interface EventTag {
}
