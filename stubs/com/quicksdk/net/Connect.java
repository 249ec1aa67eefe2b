// Stand-in for the channel host program's connection to its server (not available here):
// login() is the host's sign-in check of a channel user. It accepts a user with a uid and a token,
// completes the host's fields and hands the user on to the notifier.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class Connect {
	private static final Connect instance = new Connect();

	public static Connect getInstance() {
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
		if (notifier == null) {
			return;
		}
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUID()) || TextUtils.isEmpty(userInfo.getToken())) {
			notifier.onFailed("登录验证失败", "uid或token为空");
			return;
		}
		userInfo.setChannelToken(userInfo.getToken());
		try {
			userInfo.setExtra(new JSONObject().put("uid", userInfo.getUID()).put("age", userInfo.getAge()).toString());
		} catch (JSONException e) {
			notifier.onFailed("登录验证失败", e.getMessage());
			return;
		}
		notifier.onSuccess(userInfo);
	}
}
