// Stand-in for the channel host program's QuickSDK (not available here): it only holds the
// notifiers a game sets, so the channel adapter can hand its results to them.
package com.quicksdk;

import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

public class QuickSDK {
	private static final QuickSDK instance = new QuickSDK();

	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private LoginNotifier switchAccountNotifier;

	public static QuickSDK getInstance() {
		return instance;
	}

	public void setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public void setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public void setSwitchAccountNotifier(LoginNotifier notifier) {
		switchAccountNotifier = notifier;
	}

	public LoginNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}
}
