/*
 * Empty interface, so a class may implement it without providing any method.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Hook {
}
