/*
 * Mutable holder for a titled group with an active flag, a count and an untyped item list; count
 * is stored as given, not derived from items, so the two can differ.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

public class Group {
    private String title;
    private boolean active;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    private ArrayList items;
}
