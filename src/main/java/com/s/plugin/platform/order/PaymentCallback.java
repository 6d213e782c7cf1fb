/*
 * Receives the outcome of an order request: either the parsed answer of a created order or an
 * ErrorResult.
 */
package com.s.plugin.platform.order;

import com.s.core.model.ErrorResult;
import com.s.plugin.platform.model.OrderResult;

/**
 * 充值订单的结果回调
 */
public interface PaymentCallback {
    void onOrderCreated(OrderResult result);

    void onOrderError(ErrorResult error);
}
