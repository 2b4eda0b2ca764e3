/*
 * Enumerates failure categories, each pairing a user-facing message with a numeric code read
 * through two getters; codes run from 100 to 107, with SUCCESS at 200.
 */
package com.rennetix.networkservice.networkcall.entity;

public enum ErrorCode {


    NETWORK("Device is not connected to internet", 100),
    SUCCESS("Device is not connected to internet", 200),
    REQUEST_DATA("Request data should be not null!", 101),
    RESPONSE("Server down | Internal issue", 102),
    NETWORK_TIMEOUT("Network timeout", 103),
    UNKNOWN_ISSUE("Something Went Wrong", 104),
    BAD_REQUEST("Bad Request", 105),
    NOT_FOUND("Url not found", 106),
    SERVICE_UNAVAILABLE("Service Unavailable", 107);


    final String message;
    /**
     * A library code, not an HTTP status: Utils maps HTTP 404 to NOT_FOUND, whose code is 106.
     */
    final int errorCode;

    ErrorCode(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
