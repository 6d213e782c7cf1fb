/*
 * Replacement for the SDK core's HTTP callback.
 */
package com.s.core.net;

public interface HttpCallback {
    void onFailure(int code, String error);

    void onSuccess(String data);
}
