/*
 * Contract that returns the DescriptionStep at a given int index.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.DescriptionStep;

public interface ItemCatalog {
    DescriptionStep getItem(int index);
}
