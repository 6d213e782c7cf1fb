/*
 * Turns one order-server answer into public fields, all set in the constructor;
 * PaymentCallback.onOrderCreated hands the object on.
 */
package com.s.plugin.platform.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单服务器的应答: code 0 is a created order; any other code comes with the title and message to
 * show. An answer that is not JSON with a code stays a failure.
 */
public final class OrderResult {
    public boolean success;
    /**
     * Stays -1 when parsing fails. For the answer "down", success is false, title is null and
     * message is "down".
     */
    public int code = -1;
    public String title;
    public String message;

    public OrderResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            code = json.getInt("code");
            // optString gives "" rather than null when the title or message key is missing.
            title = json.optString("title");
            message = json.optString("message");
            success = code == 0;
        } catch (JSONException e) {
            message = data;
        }
    }
}
