/*
 * Callback that receives a single text message.
 */
package com.sdk.ijzd.domain;

public interface NoNameListener {
    void noNameListener(String msg);
}
