/*
 * Serializable callback for a charge: success gets the amount, and failure gets a message plus the
 * amount.
 */
package com.sdk.ijzd.domain;

import java.io.Serializable;

public interface OnChargerListener extends Serializable {

    void chargerSuccess(double money);

    void chargerFail(String msg, double money);
}
