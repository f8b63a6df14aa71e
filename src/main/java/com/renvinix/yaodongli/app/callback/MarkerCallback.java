/*
 * Empty interface with no methods; implementers gain only the type.
 */
package com.renvinix.yaodongli.app.callback;

public interface MarkerCallback {
}
