package com.renvinix.yaodongli.framework.contract;

/**
 * Marker interface with no methods.
 */
public interface Token {
}
