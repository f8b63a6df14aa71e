/*
 * Declares an interface without methods, so implementing it requires nothing.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Handle {
}
