/*
 * Gathers device and install details for the SDK. It builds a DeviceMsg according to a login step,
 * reads channel tags from entry names inside the installed APK, loads manifest metadata into
 * XZSDKAppService and AppConfig statics, and checks for installed or launchable packages.
 * loadMetaData combines both APK channel lookups with the metadata, so a non-empty APK tag
 * overrides the manifest's agent and theme values. Other helpers generate an eight-digit random
 * code and read the WebView user agent.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.DeviceMsg;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.SaveUserInfoManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkUtil {


	@SuppressLint("MissingPermission")
	public static DeviceMsg buildDeviceMsg(Context context , int loginStep) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceMsg msg = new DeviceMsg();
		msg.deviceinfo = "android" + Build.VERSION.RELEASE;
		msg.devicename = Build.MODEL;
		// getUserAgent constructs a WebView here, so this call inherits WebView's threading
		// requirements.
		msg.userua = getUserAgent(context);
		msg.net_type = NetworkUtil.getNetworkType(context);			
		DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
		// The vertical density comes first. Example: ydpi 440.0 and xdpi 441.0 give "440.0*441.0".
		msg.dpi = dm.ydpi+"*"+dm.xdpi;
		switch (loginStep){
			case 1:
				msg.imeil = tm.getDeviceId(); // 手机串号
				String	imsi = tm.getSubscriberId(); // 取出IMSI
				// A subscriber id whose prefix is not listed matches no branch and leaves
				// ProvidersName at its default.
				if(imsi==null||imsi.equals(""))//没有SIM卡
				{
					msg.ProvidersName="设备无sim卡";
				}
				else if (imsi.startsWith("46000")||imsi.startsWith("46002")) {
					msg.ProvidersName="中国移动";
				}else if(imsi.startsWith("46001")){
					msg.ProvidersName="中国联通";
				}else if(imsi.startsWith("46003")){
					msg.ProvidersName="中国电信";
				}
				// userip receives the TelephonyManager network-type code, not an address.
				msg.userip = tm.getNetworkType();			
				break;
			case 2:
				 // 获得String形式的ANDROID_ID
				 String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);  
				 if(androidId != null) {//获取的序列号不为null
					 msg.imeil = androidId;//返回一个String                 	
				 }
				 else 
				 msg.imeil="0";
				// Saved so that DeviceIdHelper.getImei can return this value when dm.imeil is
				// empty.
				SaveUserInfoManager.getInstance(context).save("imei", msg.imeil);
                msg.ProvidersName="用户拒绝提供运营商信息";
                msg.userip = 0;
				break;
			case 3:
				msg.imeil = "0";
				msg.ProvidersName="用户拒绝提供运营商信息";
				msg.userip = 0;
				break;
			case 4:
					// Step 4 collects exactly the same fields as step 1.
					msg.imeil = tm.getDeviceId(); // 手机串号
					String	imsi1 = tm.getSubscriberId(); // 取出IMSI
					if(imsi1==null||imsi1.equals(""))//没有SIM卡
					{
						msg.ProvidersName="设备无sim卡";
					}
					else if (imsi1.startsWith("46000")||imsi1.startsWith("46002")) {
						msg.ProvidersName="中国移动";
					}else if(imsi1.startsWith("46001")){
						msg.ProvidersName="中国联通";
					}else if(imsi1.startsWith("46003")){
						msg.ProvidersName="中国电信";
					}
					msg.userip = tm.getNetworkType();
					break;
				default:
					break;
		}

		return msg;
	}

	/**
	 * 随机生成8位数字字符串
	 */
	public static String generateRandomCode()
	{
		char[] nums = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		StringBuffer code = new StringBuffer("");
		Random random = new Random();
		int i = 0;
		while (i < 8) {
			// nextInt(36) gives 0 to 35, and only 0 to 9 are kept. The loop keeps drawing until
			// eight digits are appended, averaging about 3.6 draws per digit. Math.abs leaves the
			// already non-negative value unchanged.
			int index = Math.abs(random.nextInt(36));
			if((index >= 0)&&(index < nums.length))
			{
				code.append(nums[index]);
				i++;
			}
		}
		return code.toString();
	}

	public static String getSdkChannel(Context context)
	{
		String sdkChannel = "";
		// Scans the installed APK's zip entries for the first name starting with META-INF/sdk and
		// returns the text between its first and second underscore. Example: META-INF/sdk_abc_x
		// gives "abc". A name with no underscore, no match at all, or an IOException gives "".
		String file = context.getApplicationInfo().sourceDir;
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			Enumeration cursor = zip.entries();
			while(cursor.hasMoreElements())
			{
				//META-INF/sdk_xxxx
				String name=((ZipEntry) cursor.nextElement()).getName();
				if(name.startsWith("META-INF/sdk"))
				{
					sdkChannel = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// zip stays null if opening fails, so close is attempted only on a file that was
			// opened.
			if(zip != null)
			{
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] strArr = sdkChannel.split("_");
		if(strArr != null && strArr.length >= 2)
		{
			return strArr[1];
		}
		return "";
	}

	public static boolean isPluginInstalled(Context context, String packageName) {
		try {
			// Existence is decided only by whether this lookup throws NameNotFoundException; the
			// returned info is ignored.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Logger.msg("微信支付已安装");
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.msg("微信支付插件未安装");
			return false;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		// Compares names case-insensitively against every installed package the app can see. A
		// null or empty list gives false.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(
				0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equalsIgnoreCase(packageName))
					return true;
			}
		}
		return false;
	}

	public static void loadMetaData(Context context)
	{
		PackageManager pm = context.getPackageManager();
		try {
			// Both APK lookups run before the manifest is read. Their results apply only when
			// metadata exists and the result is non-empty.
			String agentid = SdkUtil.getGameChannel(context);

			String sdkChannel = SdkUtil.getSdkChannel(context);
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle appMetaData = appInfo.metaData;
			if(appMetaData != null)
			{
				// Bundle.getInt returns 0 for a missing key, so an absent id becomes "0". Debug
				// mode is on only when VHSDK_DEBUG is exactly 1.
				XZSDKAppService.appid = appMetaData.getInt("VHSDK_APPID") +"";
				XZSDKAppService.gameid = appMetaData.getInt("VHSDK_GAMEID") +"";
				XZSDKAppService.agentid = appMetaData.getString("VHSDK_AGENT");
				XZSDKAppService.mTypeTheme = appMetaData.getString("SDK_TYPE");
				AppConfig.debugMode = appMetaData.getInt("VHSDK_DEBUG")==1;

                //qq
                AppConfig.qqAppId = appMetaData.getString("QQ_APP_ID", "");

                //微信
                AppConfig.wxAppId = appMetaData.getString("WX_APP_ID");
                AppConfig.wxAppSecret = appMetaData.getString("WX_APP_SECRET");

				// An APK gamechannel tag overrides the manifest's VHSDK_AGENT value.
				if(agentid != null && !"".equals(agentid))
				{
					XZSDKAppService.agentid = agentid;
				}

				if(sdkChannel !=null && !"".equals(sdkChannel)){  //渠道主题
					XZSDKAppService.mTypeTheme = sdkChannel;
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getGameChannel(Context context)
	{
		String appChannel = "";
		// Uses the same scan and split as getSdkChannel but with the META-INF/gamechannel prefix.
		// Example: META-INF/gamechannel_123 gives "123".
		String file = context.getApplicationInfo().sourceDir;
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			Enumeration cursor = zip.entries();
			while(cursor.hasMoreElements())
			{
				//META-INF/gamechannel_xxxx
				String name=((ZipEntry) cursor.nextElement()).getName();
				if(name.startsWith("META-INF/gamechannel"))
				{
					appChannel=name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(zip != null)
			{
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] strArr = appChannel.split("_");
		if(strArr != null && strArr.length >= 2)
		{
			return strArr[1];
		}
		return "";
	}

	public static void launchApp(Context context, String packageName)
	{
		// The returned intent is null when the package is not installed or has no launcher entry,
		// and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent != null)
		{
			Log.e("CrashHandler","开启盒子: "+packageName+"/*/*/"+intent);
			context.startActivity(intent);
		}
	}
	public static String getUserAgent(Context context) {
		// The WebView exists only to read its default user-agent string and is destroyed right
		// after.
		WebView webView = new WebView(context);
		webView.layout(0, 0, 0, 0);
		WebSettings settings = webView.getSettings();
		String userAgent = settings.getUserAgentString();
		webView.destroy();
		return userAgent;
	}

	public static final String LAUNCHER_MAIN_PACKAGE_NAME = "com.bignox.launcher";
    public static final String VPHONE_PACKAGE_NAME = "com.vphone.launcher";

	/**
	 * Returns true as soon as an installed package name exactly equals either launcher constant.
	 */
	public static boolean hasEmulatorLauncher(Context context) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				String name = packages.get(i).packageName;
				if (name.equals(LAUNCHER_MAIN_PACKAGE_NAME)
                        || name.equals(VPHONE_PACKAGE_NAME)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
