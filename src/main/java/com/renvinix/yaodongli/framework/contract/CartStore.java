/*
 * Contract for CartItem entries: listing them as a raw ArrayList, adding one, clearing them all,
 * and deleting one by String id.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.CartItem;

import java.util.ArrayList;

public interface CartStore {
    ArrayList getItems();
    void addItem(CartItem item);
    void clear();
    void deleteItem(String id);
}
