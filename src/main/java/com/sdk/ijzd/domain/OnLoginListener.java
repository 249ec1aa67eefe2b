/*
 * Serializable login callback, taking a LogincallBack on success or a LoginErrorMsg on failure.
 */
package com.sdk.ijzd.domain;

import java.io.Serializable;

public interface OnLoginListener extends Serializable {

    void loginSuccess(LogincallBack logBack);

    void loginError(LoginErrorMsg msg);

}
