/*
 * Connects the channel SDK's account flow to QuickSDK's login, logout and switch-account
 * notifiers. login opens the channel login UI. ChannelLoginListener turns the channel's result
 * into loginSuccessed or loginFailed. loginSuccessed stores a UserInfo and hands it to Connect;
 * SignInCheckNotifier reads the player's age from the result and forwards it to the game's login
 * notifier. The shared userInfo field is set on login or account switch and cleared on logout.
 * Each notifier call is skipped when the game has registered no notifier.
 */
package com.quicksdk.apiadapter.xiaozhigame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.sdk.ijzd.XZSDKManager;
import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.util.SaveUserInfoManager;

import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {
	/**
	 * 
	 * 保存用户信息
	 */
	UserInfo userInfo = null;
	/**
	 * Taken from ActivityAdapter.tag, so this adapter logs under the same tag as that class.
	 */
	String logTag = ActivityAdapter.tag;

	/**
	 * Returns the single instance built when AdapterHolder is first loaded. The JVM's class
	 * initialisation creates it once, on the first call.
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quicksdk.apiadapter.IUserAdapter#getUserInfo(android.app.Activity)
	 * 获取用户信息
	 */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		// Null before the first successful login or switch and after logout. It is filled before
		// Connect reports back, so a caller can get a user whose check has not finished yet.
		return userInfo;
	}

	/**
	 * 
	 * 登陆
	 * 成功 loginSuccessed
	 * 失败 loginFailed
	 */
	@Override
	public void login(final Activity activity) {
		Log.d(logTag, "login");
		try {
			// The remembered "QuickLogin" flag is passed so the channel SDK can offer quick login;
			// results arrive through ChannelLoginListener.
			XZSDKManager.getInstance(activity).showLogin(activity,SaveUserInfoManager.getInstance(activity).getBoolean("QuickLogin"), new ChannelLoginListener(this, activity));
		} catch (Exception e) {
			// 渠道SDK接口异常捕获
			ExCollector.reportError(e, ExNode.LOGIN);
			// A throw from showLogin is sent to the error collector and also to the game as a
			// login failure, so the game's notifier still gets a result.
			loginFailed(e);

		}
	}

	/**
	 * 登陆取消
	 */
	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		// Each notifier call checks for null because the game may not have registered a listener;
		// in that case the event is only logged.
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	/**
	 * 登陆失败
	 * 
	 * @param message
	 *            错误信息
	 */
	public void loginFailed(String message) {
		Log.e(logTag, "login failed content：" + message);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message becomes an empty string, and the second argument is always empty
			// here.
			QuickSDK.getInstance()
					.getLoginNotifier()
					.onFailed(message == null ? "" : message,
							"");
		}
	}

	/**
	 * 登陆失败
	 * 
	 * @param e
	 *            错误信息
	 */
	public void loginFailed(Throwable e) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// e.getMessage() is passed as it is, so an exception without a message reaches
			// onFailed as null.
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	/**
	 * 登陆成功
	 * 
	 * @param activity
	 *            当前Activity
	 * @param uid
	 *            渠道分配的用户id
	 * @param username
	 *            渠道分配的用户昵称
	 * @param token
	 *            渠道分配的用户token
	 */
	public void loginSuccessed(final Activity activity, String uid,
			String username, String token) {
		Log.d(logTag, "login successed");
		// A new object replaces any earlier user, so a repeat login drops the previous uid and
		// token.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);

		// Verification results go to SignInCheckNotifier, which relays them to the game's login
		// notifier.
		Connect.getInstance().login(activity, userInfo,
				new SignInCheckNotifier(this));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quicksdk.apiadapter.IUserAdapter#logout(android.app.Activity)
	 * 注销
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");
		try {
			// logoutSuccessed runs before recycle, so the cached user is cleared and the game is
			// told of success first. If recycle then throws, logoutFailed fires after that
			// success.
			logoutSuccessed();
			XZSDKManager.getInstance(activity).recycle();
		} catch (Exception e) {
			// 渠道SDK接口异常捕获
			ExCollector.reportError(e, ExNode.LOGOUT);

			logoutFailed(e);
		}
	}

	/**
	 * 注销失败
	 * 
	 * @param message
	 *            错误信息
	 */
	public void logoutFailed(String message) {
		Log.e(logTag, "logout failed content：" + message);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance()
					.getLogoutNotifier()
					.onFailed(message == null ? "" : message,
							"");
		}
	}

	/**
	 * 注销失败
	 * 
	 * @param e
	 *            错误信息
	 */
	public void logoutFailed(Throwable e) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	/**
	 * 注销成功
	 */
	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.quicksdk.apiadapter.IUserAdapter#setGameRoleInfo(android.app. Activity, com.quicksdk.entity.GameRoleInfo,
	 * boolean) 设置角色信息：角色ID、角色名、角色等级、区ID、区名
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo,
			boolean selectServer) {
		Log.d(logTag, "setGameRoleInfo");
		// The role is cached in CheckGameRoleInfo before it goes to the channel. An empty
		// JSONObject is sent as the extra data, so the channel gets only the role and server
		// fields.
		CheckGameRoleInfo.setGameRoleInfo(roleInfo);
		JSONObject json = new JSONObject();
		XZSDKManager.getInstance(activity).setRoleDate(activity,roleInfo.getGameRoleID(), roleInfo.getGameRoleName(), roleInfo.getGameRoleLevel(), roleInfo.getServerID(), roleInfo.getServerName(), json);

	}

	/**
	 * 切换账号取消
	 */
	public void switchAccountCanceled() {
		Log.d(logTag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	/**
	 * 
	 * @param message
	 *            错误信息
	 */
	public void switchAccountFailed(String message) {
		Log.e(logTag, "switchAccount failed content：" + message);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance()
					.getSwitchAccountNotifier()
					.onFailed(message == null ? "" : message,
							"");
		}
	}

	/**
	 * 切换账号成功
	 */
	public void switchAccountSuccessed(Activity activity, String uid,
			String username, String token) {
		Log.d(logTag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
		// Unlike login, the result goes straight to the game's switch-account notifier, so no age
		// is read from extra on this path.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

	@SuppressWarnings("unused")
	static class ChannelLoginListener
	implements OnLoginListener {
		private final Activity activity;
		final UserAdapter adapter;

		ChannelLoginListener(UserAdapter userAdapter, Activity activity) {
			adapter = userAdapter;
			this.activity = activity;
		}

		@Override
		public void loginError(LoginErrorMsg errorMsg) {
			adapter.loginFailed(errorMsg.msg);
		}

		@Override
		public void loginSuccess(LogincallBack callBack) {
			// The channel's username is used as both uid and display name, and its sign is used as
			// the token.
			String uid=callBack.username;
			String username=callBack.username;
			String token=callBack.sign;
			adapter.loginSuccessed(activity, uid, username, token);
		}
	}

	static class SignInCheckNotifier
	implements LoginNotifier {
		final UserAdapter adapter;

		SignInCheckNotifier(UserAdapter userAdapter) {
			adapter = userAdapter;
		}

		@Override
		public void onCancel() {
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				QuickSDK.getInstance().getLoginNotifier().onCancel();
			}
		}

		@Override
		public void onFailed(String message, String trace) {
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				// message is the host's message, trace its code.
				QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + message,
						String.valueOf(trace));
			}
		}

		@Override
		public void onSuccess(UserInfo user) {
			// Logs the user returned by Connect, masking both tokens. It then reads an age from
			// the extra JSON: {"age":17} marks the channel not adult with age 17, and a missing
			// age gives 0, so also not adult.
			Log.d(
					adapter.logTag,
					"user.getUID()=======" + user
							.getUID());
			Log.d(adapter.logTag,
					"user.getUserName()=======" + user
							.getUserName());
			// tokens are masked so they do not end up in the log
			Log.d(adapter.logTag,
					"user.getToken()=======" + (user
							.getToken() != null ? "***" : null));
			Log.d(adapter.logTag,
					"user.getChannelToken()=======" + (user
							.getChannelToken() != null ? "***" : null));
			Log.d(adapter.logTag, "user.getRealName()=======" + user.getRealName());
			Log.d(adapter.logTag, "user.getAge()=======" + user.getAge());
			Log.e(adapter.logTag, "user.getExtra()=======" + user.getExtra());
			try {
				JSONObject extra = new JSONObject(user.getExtra());
				int age = extra.optInt("age");
				ExtendAdapter.getInstance().setAdultChannel(
						age >= 18);
				ExtendAdapter.getInstance().setAgeChannel(age);
				// Runs only if the parse above succeeded; any parse error skips these settings and
				// the success is still forwarded below.
				adapter.userInfo.setAge(user.getAge());
			} catch (Exception e) {
			}
			if (QuickSDK.getInstance().getLoginNotifier() != null) {
				QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
			}
		}
	}
}
