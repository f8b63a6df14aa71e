/*
 * Wraps a single string in a Serializable object so it can be passed wherever Serializable is
 * required.
 */
package com.renvinix.yaodongli.framework.entity;

import java.io.Serializable;

/**
 * 可序列化的字符串包装
 */

public class TextEntity implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
