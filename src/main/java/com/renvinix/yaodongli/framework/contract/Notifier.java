/*
 * Declares an interface with no methods or constants.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Notifier {
}
