/*
 * Holds two public String values, fanli and vip, with plain getters and setters; both start null.
 */
package com.sdk.ijzd.domain;

public class RebateBean {

    public String fanli;
    public String vip;

    public String getFanli() {
        return fanli;
    }

    public String getVip() {
        return vip;
    }

    public void setFanli(String fanli) {
        this.fanli = fanli;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
