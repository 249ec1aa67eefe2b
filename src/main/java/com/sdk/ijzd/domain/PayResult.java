/*
 * Pulls the status and result strings out of the map a payment call returns.
 */
package com.sdk.ijzd.domain;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: "resultStatus" ("9000" = paid) and "result".
 */
public class PayResult {
	public String resultStatus;
	public String result;

	/**
	 * A key missing from the map leaves its field null.
	 */
	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
