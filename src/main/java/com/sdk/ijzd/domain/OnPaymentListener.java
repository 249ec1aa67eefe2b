/*
 * Payment callback, taking a PaymentCallbackInfo on success or a PaymentErrorMsg on error.
 */
package com.sdk.ijzd.domain;

public interface OnPaymentListener {

    void paymentSuccess(PaymentCallbackInfo callbackInfo);
    void paymentError(PaymentErrorMsg msg);
}
