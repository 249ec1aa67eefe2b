/*
 * Holds the SDK's process-wide session state in static fields and runs a background service. When
 * the service is started with a login_success extra, it fetches the player's balance. startService
 * launches it only when isServiceRunning finds no running service with this class name. The
 * fetched balance is stored in the static ttb field, using the appid and userInfo set elsewhere.
 */
package com.sdk.ijzd;

import app.net.SdkApiClient;
import app.net.TaskExecutor;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.sdk.ijzd.domain.DeviceMsg;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class XZSDKAppService extends Service {
	public static OnLoginListener mOnLoginListener = null;
	public static final String LOGIN_FAST_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/xz/";
	public static final String LOGIN_FAST_NAME = "login.txt";
	public static boolean sms_flag = true;
	public static boolean isLogin;
	public static String sign;
	public static String serverid;
	public static String gameid;
	public static String agentid;
	public static String appid;
	public static int ttb;
	public static int djq;
	public static String ttbrate;
	public static int isgift = 1;
	public static String mTypeTheme;
	public static String mGameName;
	public static String service_tel;
	public static String service_qq;
	public static String service_q_Group;
	public static String notice;
	/**
	 * Returns true only when mTypeTheme is "wh"; "xz", null or any other value gives false.
	 */
	public static synchronized boolean getIsTypeTheme() {
		if ("xz".equals(mTypeTheme)) {
			return false;
		} else if ("wh".equals(mTypeTheme)) {
			return true;
		}
		return false;
	}
	public static DeviceMsg dm;
	public static VHYXUserInfo userInfo;

	public static boolean isServiceRunning(Context context) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// All running services are requested, and the loop stops at the first whose class name
		// matches this service.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		if (list == null || list.size() == 0)
			return false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).service.getClassName()
					.equals(XZSDKAppService.class.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;

	}

	public static void startService(Context context) {
		// 判断 服务是否启动
		if (!isServiceRunning(context)) {
			Intent intent = new Intent(context, XZSDKAppService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(intent);
		} else {
			Logger.msg("startService:::sdk服务在运行");
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.msg("cms服务：：：：：：onStartCommand");
		// extra starts empty, so if getStringExtra throws (for example on a null intent), the
		// check below fails and no fetch starts.
		String extra = "";
		try {
			extra = intent.getStringExtra("login_success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("login_success".equals(extra)) {
			Logger.msg("succ  ==  login_success");
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject param = new JSONObject();
						    param.put("z", appid);
						    param.put("b",userInfo.username);
						   // Runs on TaskExecutor, off the calling thread. A null userInfo throws
						   // NullPointerException, which is caught, and ttb then keeps its old
						   // value.
						   ttb = SdkApiClient.getInstance(XZSDKAppService.this).getTtbBalance(param.toString());
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent.
		return START_STICKY;
	}
}
