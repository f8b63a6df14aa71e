/*
 * Holds one page of a list result: the total count, whether more pages follow, a message and the
 * items on this page.
 */
package com.renvinix.yaodongli.framework.entity.message;

import java.util.ArrayList;

public class PageResult {
    private int total;
    private boolean hasMore;
    private String message;
    /**
     * A raw ArrayList, so the element type is not checked. Callers must cast each item to whatever
     * type was stored.
     */
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
