/*
 * Mutable holder for one filter choice: title, subtitle, tag, an untyped entries list, a selected
 * flag and a count, all set through accessors with no checks.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

public class Filter {
    private String title;
    private String subtitle;
    private String tag;
    private ArrayList entries;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the list reference last given to setEntries, or null if none was set.
     */
    public ArrayList getEntries() {
        return entries;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;
}
