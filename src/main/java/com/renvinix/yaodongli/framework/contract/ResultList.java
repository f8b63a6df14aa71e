/*
 * Declares one method that returns results as a raw ArrayList.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

public interface ResultList {
    ArrayList getResults();
}
