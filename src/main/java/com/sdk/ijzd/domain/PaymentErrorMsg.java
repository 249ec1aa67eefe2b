/*
 * Like the success info, plus an int code that defaults to 0 when unset.
 */
package com.sdk.ijzd.domain;

public class PaymentErrorMsg {


    public String msg;
    public double money;

    public int code;
}
