/*
 * Contract that returns all entries as a raw ArrayList with unchecked elements.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

public interface ListSource {
    ArrayList getAll();
}
