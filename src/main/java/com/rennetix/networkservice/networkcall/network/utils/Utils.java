/*
 * Translates HTTP status codes into ErrorCode values and generates UUID task ids in the same way
 * as ConversionUtils.
 */
package com.rennetix.networkservice.networkcall.network.utils;

import com.rennetix.networkservice.networkcall.entity.ErrorCode;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class Utils {
    /**
     * Every branch returns a constant: 400, 404 and 503 get their own, while 500 and any other
     * status, such as 401, give UNKNOWN_ISSUE.
     */
    @Nullable
    public static ErrorCode getErrorCode(int errorResponseCode) {
        switch (errorResponseCode) {
            case 400:
                return ErrorCode.BAD_REQUEST;
            case 404:
                return ErrorCode.NOT_FOUND;
            case 500:
                return ErrorCode.UNKNOWN_ISSUE;
            case 503:
                return ErrorCode.SERVICE_UNAVAILABLE;
            default:
                return ErrorCode.UNKNOWN_ISSUE;
        }
    }

    public static String getRandomTaskId() {
        return UUID.randomUUID().toString();
    }
}
