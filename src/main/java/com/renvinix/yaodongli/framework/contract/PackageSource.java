/*
 * Contract that returns a default SelectionResult, a SelectionResult by index, or the whole source
 * as a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.SelectionResult;

import org.json.JSONObject;

public interface PackageSource {
    SelectionResult getDefault();
    SelectionResult getByIndex(int index);
    JSONObject toJson();
}
