/*
 * Declares four void methods: replace all items from a raw ArrayList, add one ShopDetail, set a
 * ChatTextConfig bundle, or remove an item by int id.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.ChatTextConfig;
import com.renvinix.yaodongli.framework.entity.ShopDetail;

import java.util.ArrayList;

public interface CartListener {
    void replaceAll(ArrayList items);
    void addItem(ShopDetail item);
    void setBundle(ChatTextConfig bundle);
    void removeItem(int id);
}
