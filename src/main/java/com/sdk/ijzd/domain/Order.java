/*
 * Four public String fields and no methods; amount is stored as text.
 */
package com.sdk.ijzd.domain;

public class Order {
    public String orderid;
    public String amount;
    public String paytype;
    public String create_time;

}
