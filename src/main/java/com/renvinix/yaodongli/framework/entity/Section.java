/*
 * Holds a titled section with an enabled flag and an untyped item list; getItems returns the very
 * list reference passed to setItems.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

public class Section {
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    private ArrayList items;
}
