/*
 * Declares an empty interface that adds nothing but a type name.
 */
package com.renvinix.yaodongli.framework.contract;

public interface Tag {
}
