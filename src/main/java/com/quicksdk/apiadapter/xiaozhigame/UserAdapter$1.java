package com.quicksdk.apiadapter.xiaozhigame;

import android.app.Activity;

import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.OnLoginListener;

/**
 * Channel login listener that turns channel results into adapter callbacks.
 */
@SuppressWarnings("unused")
class UserAdapter$1
implements OnLoginListener {
	private final Activity activity;
	final UserAdapter adapter;

	UserAdapter$1(UserAdapter userAdapter, Activity dismiss) {
		adapter = userAdapter;
		activity = dismiss;
	}

	@Override
	public void loginError(LoginErrorMsg arg0) {
		adapter.loginFailed(arg0.msg);
	}

	@Override
	public void loginSuccess(LogincallBack arg0) {
		// The channel username serves as both uid and display name; the sign is used as the token.
		String uid=arg0.username;
		String username=arg0.username;
		String token=arg0.sign;
		adapter.loginSuccessed(activity, uid, username, token);
	}
}
