/*
 * Logout callback, taking a LogoutcallBack on success or a LogoutErrorMsg on failure.
 */
package com.sdk.ijzd.domain;

public interface OnLogoutListener {

    void logoutSuccess(LogoutcallBack logoutcallBack);

    void logoutError(LogoutErrorMsg msg);
}
