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

/**
 * Adapter between QuickSDK's user interface and the channel SDK; it keeps the logged-in user and
 * forwards every outcome to the QuickSDK notifiers, each of which may be null.
 */
public class UserAdapter implements IUserAdapter {
	/**
	 * 
	 * 保存用户信息
	 */
	UserInfo userInfo = null;
	String logTag = ActivityAdapter.tag;

	/**
	 * One shared instance, created lazily when the holder class is first loaded.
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
	public UserInfo getUserInfo(Activity arg0) {
		// Null until a login or account switch succeeds, and null again after logout.
		return userInfo;
	}

	/**
	 * 
	 * 登陆
	 * 成功 loginSuccessed
	 * 失败 loginFailed
	 */
	@Override
	public void login(final Activity arg0) {
		Log.d(logTag, "login");
		try {
			// The remembered "QuickLogin" flag is passed so the channel SDK can offer quick login;
			// results arrive through ChannelLoginListener.
			XZSDKManager.getInstance(arg0).showLogin(arg0,SaveUserInfoManager.getInstance(arg0).getBoolean("QuickLogin"), new ChannelLoginListener(this, arg0));
		} catch (Exception e) {
			// 渠道SDK接口异常捕获
			ExCollector.reportError(e, ExNode.LOGIN);
			// An exception thrown while starting login is reported as an ordinary login failure.
			loginFailed(e);

		}
	}

	/**
	 * 登陆取消
	 */
	public void loginCanceled() {
		Log.d(logTag, "login canceled");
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
		// Unlike the String overload, a null message is passed on as is.
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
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
		// The user is stored before server verification, so getUserInfo returns it even if
		// verification later fails.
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
	public void logout(Activity arg0) {
		Log.d(logTag, "logout");
		try {
			// Local state is cleared and success is reported before the channel SDK is recycled,
			// so a failure in recycle also produces a logout failure after the success callback.
			logoutSuccessed();
			XZSDKManager.getInstance(arg0).recycle();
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
	public void setGameRoleInfo(Activity arg0, GameRoleInfo arg1,
			boolean selectServer) {
		Log.d(logTag, "setGameRoleInfo");
		CheckGameRoleInfo.setGameRoleInfo(arg1);
		// An empty JSON object is sent as the extra role data.
		JSONObject json = new JSONObject();
		XZSDKManager.getInstance(arg0).setRoleDate(arg0,arg1.getGameRoleID(), arg1.getGameRoleName(), arg1.getGameRoleLevel(), arg1.getServerID(), arg1.getServerName(), json);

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
		// Unlike login, verification results go straight to the switch-account notifier.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	/**
	 * Holder idiom: the JVM initialises the instance once, on first access.
	 */
	static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

	/**
	 * Channel login listener that turns channel results into adapter callbacks.
	 */
	@SuppressWarnings("unused")
	static class ChannelLoginListener
	implements OnLoginListener {
		private final Activity activity;
		final UserAdapter adapter;

		ChannelLoginListener(UserAdapter userAdapter, Activity dismiss) {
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

	/**
	 * Receives QuickSDK server verification results and forwards them to the game's login notifier.
	 */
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
}
