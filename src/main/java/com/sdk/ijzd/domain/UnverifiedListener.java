/*
 * Callback interface whose single method, unverified(), takes no arguments and returns nothing.
 */
package com.sdk.ijzd.domain;

public interface UnverifiedListener {
    void unverified();
}
