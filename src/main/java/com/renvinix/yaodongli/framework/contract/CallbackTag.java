/*
 * Declares an interface with no methods, so it places no obligations on implementers.
 */
package com.renvinix.yaodongli.framework.contract;

public interface CallbackTag {
}
