/*
 * Empty interface that declares nothing, so any class can implement it without extra code.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Placeholder {
}
