package com.sdk.ijzd.domain;

/**
 * doSure carries the account String; doCancel carries nothing.
 */
public interface PayListener {
    void doSure(String account);

    void doCancel();
}
