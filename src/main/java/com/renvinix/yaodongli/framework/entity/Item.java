/*
 * Plain holder for an int code, a label and a description, with no checks; code is 0 until setCode
 * is called.
 */
package com.renvinix.yaodongli.framework.entity;

public class Item {
    public int getCode() {
        return code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    private int code;
    private String label;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;
}
