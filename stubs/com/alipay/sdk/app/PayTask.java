// Stand-in for the Alipay SDK's PayTask (the billing service is not available here). payV2 answers
// unpaid (resultStatus other than "9000", empty result) unless a test has called setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/**
	 * Only a test calls this; every payment answers unpaid until it does.
	 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * @return resultStatus ("9000" = paid) and result
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		// No payment screen appears here, unlike the Alipay SDK.
		Map<String, String> result = new HashMap<String, String>();
		if (paid && orderInfo != null && orderInfo.length() > 0) {
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
		} else {
			result.put("resultStatus", "4000");
			result.put("result", "");
		}
		return result;
	}
}
