/*
 * Mutable holder for a name string and a value string, both null until set through the setters.
 */
package com.renvinix.yaodongli.framework.entity;

/**
 * 字符串队
 */
public class StringPair {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
