// Stand-in for the channel host program's logout notifier (not available here): how a game hears
// the outcome of a logout.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
