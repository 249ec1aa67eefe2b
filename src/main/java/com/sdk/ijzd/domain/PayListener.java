package com.sdk.ijzd.domain;

/**
 * doSure carries the amount typed in, as text; doCancel carries nothing.
 */
public interface PayListener {
    void doSure(String amount);

    void doCancel();
}
