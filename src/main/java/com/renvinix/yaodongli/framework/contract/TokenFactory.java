/*
 * Contract that creates an ApiResponse from username, value and passcode strings.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.ApiResponse;

public interface TokenFactory {
    ApiResponse createToken(String username, String value, String passcode);
}
