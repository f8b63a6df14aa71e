/*
 * Contract that returns items as a raw ArrayList whose element type is unchecked.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

public interface ItemList {
    ArrayList getItems();
}
