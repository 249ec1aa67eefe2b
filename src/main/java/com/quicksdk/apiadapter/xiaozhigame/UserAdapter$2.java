package com.quicksdk.apiadapter.xiaozhigame;

import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONObject;

/**
 * Receives QuickSDK server verification results and forwards them to the game's login notifier.
 */
class UserAdapter$2
implements LoginNotifier {
	final UserAdapter adapter;

	UserAdapter$2(UserAdapter userAdapter) {
		adapter = userAdapter;
	}

	@Override
	public void onCancel() {
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	@Override
	public void onFailed(String arg0, String arg1) {
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// arg0 is the host's message, arg1 its code.
			QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + arg0,
					String.valueOf(arg1));
		}
	}

	@Override
	public void onSuccess(UserInfo arg0) {
		Log.d(
				adapter.logTag,
				"arg0.getUID()=======" + arg0
						.getUID());
		Log.d(adapter.logTag,
				"arg0.getUserName()=======" + arg0
						.getUserName());
		// tokens are masked so they do not end up in the log
		Log.d(adapter.logTag,
				"arg0.getToken()=======" + (arg0
						.getToken() != null ? "***" : null));
		Log.d(adapter.logTag,
				"arg0.getChannelToken()=======" + (arg0
						.getChannelToken() != null ? "***" : null));
		Log.d(adapter.logTag, "arg0.getRealName()=======" + arg0.getRealName());
		Log.d(adapter.logTag, "arg0.getAge()=======" + arg0.getAge());
		Log.e(adapter.logTag, "arg0.getExtra()=======" + arg0.getExtra());
		try {
			// A missing or malformed extra throws here and skips the age setup, but success is
			// still reported below.
			JSONObject extra = new JSONObject(arg0.getExtra());
			int age = extra.optInt("age");
			ExtendAdapter.getInstance().setAdultChannel(
					age >= 18);
			ExtendAdapter.getInstance().setAgeChannel(age);
			// This throws if userInfo was cleared by a logout before verification returned; the
			// catch swallows it.
			adapter.userInfo.setAge(arg0.getAge());
		} catch (Exception jsonException) {
			// empty catch block
		}
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onSuccess(arg0);
		}
	}
}
