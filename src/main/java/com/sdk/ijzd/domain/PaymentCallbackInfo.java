/*
 * Holds a text message and a double amount in public fields, with no methods.
 */
package com.sdk.ijzd.domain;

public class PaymentCallbackInfo {

    public String msg;
    public double money;
}
