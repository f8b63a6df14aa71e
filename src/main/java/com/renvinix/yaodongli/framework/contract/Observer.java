package com.renvinix.yaodongli.framework.contract;

/**
 * Despite the name, it declares no notification methods.
 */
public interface Observer {
}
