/*
 * Static entry point of the SDK. The first getInstance call creates one shared manager, which
 * starts XZSDKAppService, initialises SdkConfig and metadata, and fetches service contacts on a
 * background executor. Login, role upload, payment and cleanup read the login state and user info
 * from static fields of XZSDKAppService, and pass listeners through static fields. Network calls
 * run in AsyncTasks whose onPostExecute starts activities or updates state on the main thread.
 * recycle ends a session by saving a logout record, calling the logout API and stopping the
 * service.
 */
package com.sdk.ijzd;

import app.floating.FloatWindow;
import app.login2.LoginDatabase;
import app.net.SdkApiClient;
import app.sdk.core.net.SdkConfig;
import app.net.SdkUtil;
import app.net.TaskExecutor;
import app.net.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.activity.SDKLoginActivity;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.domain.OnPaymentListener;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.NetworkImpl;
import com.sdk.ijzd.util.SaveUserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class XZSDKManager {

	public static Context mContext;

	public static XZSDKManager instance;

	public Intent pay_int;

	/**
	 * 折扣
	 */
	public double discount = 1;

	public static XZSDKManager getInstance(Context ctx) {
		if (instance == null) {
			// The context is set before the constructor runs because init reads this static field,
			// not its argument; later calls ignore their ctx and return the existing instance.
			mContext = ctx;
			instance = new XZSDKManager(ctx);
		}
		return instance;
	}

	public XZSDKManager(Context ctx) {
		XZSDKAppService.startService(ctx);
		init();
	}

	/**
	 * @category 外放初始化接口
	 */

	private void init() {
		SdkConfig.getInstance().init(mContext, "");
		SdkUtil.loadMetaData(mContext);

		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				SdkApiClient.getInstance(mContext).fetchServiceContact();
			}
		});
	}

	/**
	 * @category 显示浮点
	 */
	public void showFloatView() {
		if (mContext != null) {
			FloatWindow.getInstance().show();
		}
	}

	/**
	 * 根据登录状态输出浮点日志
	 */
	private void addFloat() {
		if (!XZSDKAppService.isLogin) {
			Logger.msg("没登录");
		} else {
			Logger.msg("浮点启动");
		}
	}

	/**
	 * @category 隐藏浮点
	 */
	public void hideFloatView() {
		FloatWindow.getInstance().hide();
	}

	/**
	 * @category 显示注册/登录页
	 */
	public void showLogin(
			Context context, boolean showQuickLogin,
			OnLoginListener onLoginListener
	) {
		// 关闭浮点
		removeFloatView();
		// The listener is stored before either branch, so it is set even when there is no network.
		XZSDKAppService.mOnLoginListener = onLoginListener;
		if (NetworkImpl.isNetWorkConneted(context)) {
			Intent intent = new Intent(context, SDKLoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShowQuickLogin", showQuickLogin);
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ToastUtil.showToast(context, "网络连接错误，请检查查网络连接!");
			// Without a network the login screen still opens, but quick login is forced off
			// whatever showQuickLogin says.
			Intent intent = new Intent(context, SDKLoginActivity.class);
			intent.putExtra("isShowQuickLogin", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * @category 游戏角色资料入库
	 */
	public void setRoleDate(
			final Context context,
			final String roleId,
			final String roleName,
			final String roleLevel,
			final String serverId,
			final String serverName,
			final JSONObject extraJson
	) {
		if (XZSDKAppService.isLogin) {
			new AsyncTask<Void, Void, JSONObject>() {
				@Override
				public JSONObject doInBackground(Void... params) {
					// VIP is sent as null; onPostExecute logs only a result whose code is 1, and
					// it ignores every other code.
					return SdkApiClient.getInstance(
							context
					).setGameRole(
							roleName,
							roleLevel,
							serverId,
							serverName,
							null, // vip
							extraJson // 上传扩展信息
					);
				}

				@Override
				public void onPostExecute(JSONObject result) {
					// result comes straight from setGameRole, which gives null when the request
					// fails.
					try {
						if (result != null && result.getInt("code") == 1) {
							Logger.msg("角色信息设置成功!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.execute();
		} else {
			ToastUtil.showToast(context, "请先登录!");
		}
	}

	/**
	 * @category 显示充值页面
	 */
	public void showPay(
			final Context context,
			final String roleId,
			String moneyStr,
			final String serverId,
			final String productName,
			final String productDesc,
			final String attach,
			final OnPaymentListener listener
	) {
		// The checks run in order: network, then login, then amount format. Each failure shows a
		// toast and sends no request.
		if (!NetworkImpl.isNetWorkConneted(context)) {
			ToastUtil.showToast(context, "网络连接错误，请检查查网络连接!");
			return;
		}

		if (!XZSDKAppService.isLogin) {
			ToastUtil.showToast(context, "请先登录!");
			return;
		}

		// The pattern accepts only digits with at most one dot, so negative, signed or malformed
		// amounts such as "1.2.3" are rejected.
		if (moneyStr != null
				&& !"".equals(moneyStr)
				&& moneyStr.matches("[0-9]+\\.?[0-9]*|\\.[0-9]+")
		) {

			// Example: "12.5", "12." and ".5" pass and parse to 12.5, 12.0 and 0.5; "0" also
			// passes, so a zero amount reaches the charge screen.
			final double money = Double.parseDouble(moneyStr);

			new AsyncTask<Void, Void, ResultCode>() {

				@Override
				public ResultCode doInBackground(Void... params) {
					return SdkApiClient.getInstance(context).getDiscountInfo();
				}

				@Override
				public void onPostExecute(ResultCode result) {
					// A null result opens no payment screen and never calls the listener.
					if (result != null) {
						// discount is a field, so a code other than 1 keeps the discount from an
						// earlier successful call, which starts at 1.
						if (result.code == 1) {
							discount = result.discount;
							Logger.msg("折扣" + result.discount);
						}

						pay_int = new Intent(context, ChargeActivity.class);
						// The listener goes through a static field, so a second showPay that
						// finishes before the first is used replaces it.
						ChargeActivity.paymentListener = listener;
						pay_int.putExtra("discount", discount);
						pay_int.putExtra("roleid", roleId);
						pay_int.putExtra("money", money);
						pay_int.putExtra("serverid", serverId);
						pay_int.putExtra("productname", productName);
						pay_int.putExtra("productdesc", productDesc);
						pay_int.putExtra("fcallbackurl", "");
						pay_int.putExtra("attach", attach);
						pay_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(pay_int);
					}
				}
			}.execute();

		} else {
			ToastUtil.showToast(context, "请输入金额,金额为数字");
		}
	}

	/**
	 * @category 销毁资源
	 */
	public void recycle() {
		Logger.msg("回收资源");
		String loginName = null;
		String logoutTime = null;
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss"
		);
		Date curDate = new Date(System.currentTimeMillis());
		// The time is formatted in the device's default time zone as year-month-day
		// hour:minute:second.
		String now = formatter.format(curDate);
		// The username comes from the live session when logged in, or else from the last user in
		// LoginDatabase; an empty string means none.
		if (XZSDKAppService.isLogin) {
			loginName = XZSDKAppService.userInfo.username;
			if (loginName == null) {
				loginName = "";
			}
		} else {
			if (LoginDatabase.getInstance(mContext).getLoginUser() != null) {
				loginName = LoginDatabase.getInstance(
						mContext
				).getLoginUser().username;
			} else {
				loginName = "";
			}
		}
		if (loginName != null) {
			// A logout record is saved only for a known username, as JSON with username and time
			// under the key logout_time.
			if (!loginName.equals("")) {
				JSONObject logoutJson = new JSONObject();
				try {
					logoutJson.put("username", loginName);
					logoutJson.put("time", now);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				logoutTime = logoutJson.toString();
				SaveUserInfoManager.getInstance(mContext).save(
						"logout_time",
						logoutTime
				);
			}
			// The logout API is called whenever userInfo exists, even with no username; on the
			// main thread afterwards the login flag is cleared, the float view is removed and the
			// service is stopped.
			if (XZSDKAppService.userInfo != null) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					public Void doInBackground(Void... params) {
						JSONObject json = XZSDKAppService.userInfo.outInfoToJson();
						SdkApiClient.getInstance(
								mContext
						).logout(
								json.toString()
						);
						return null;
					}

					@Override
					public void onPostExecute(Void result) {
						super.onPostExecute(result);
						XZSDKAppService.isLogin = false;
						Logger.msg("退出登录");
						removeFloatView();
						Intent intent = new Intent(
								mContext, XZSDKAppService.class
						);
						mContext.stopService(intent);
					}

				}.execute();
			}
		}

	}

	/**
	 * @category 关闭浮点
	 */
	private void removeFloatView() {
		FloatWindow.getInstance().remove();
	}

}
