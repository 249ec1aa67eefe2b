// Stand-in for the channel host program's login notifier (not available here): how a game hears
// the outcome of a login or of an account switch.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
