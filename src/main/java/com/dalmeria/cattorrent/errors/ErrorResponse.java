/*
 * Plain holder whose final fields are set once by the constructor, with no check on either value.
 */
package com.dalmeria.cattorrent.errors;

/**
 * A KRPC error reply (y = "e"): code and message.
 */
public final class ErrorResponse {
    public final int code;
    public final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
