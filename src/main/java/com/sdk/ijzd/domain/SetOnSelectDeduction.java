/*
 * Callback interface that passes a chosen DeductionInfo to whoever implements it.
 */
package com.sdk.ijzd.domain;

public interface SetOnSelectDeduction {
    void getDeduction(DeductionInfo info);
}
