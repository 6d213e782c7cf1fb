/*
 * Replacement for the SDK core's error result: a code and its message.
 */
package com.s.core.model;

public class ErrorResult {
    public final int code;
    public final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
