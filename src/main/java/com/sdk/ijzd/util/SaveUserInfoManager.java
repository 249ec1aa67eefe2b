/*
 * Keeps user info as encoded string pairs in a preferences file named data, plus unencoded boolean
 * flags in the same file. getInstance returns a lazily made shared instance and rebuilds the
 * static preferences and editor on each call, so it must run before get, getAll, save or remove,
 * which all read those statics. Keys and values pass through PayloadCodec.encode when written and
 * PayloadCodec.decode when read.
 */
package com.sdk.ijzd.util;

import app.net.PayloadCodec;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public class SaveUserInfoManager {
	public static SaveUserInfoManager saveUserInfoUtil;
	public static SharedPreferences mySharedPreferences;
	public static SharedPreferences.Editor editor;

	/**
	 * 获取包名
	 * 
	 * @param context
	 * @return 应用的 package name
	 */
	public static String getPackageName(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Should not be null");
		}
		return context.getPackageName();
	}

	public static SaveUserInfoManager getInstance(Context context) {
		if (saveUserInfoUtil == null) {
			saveUserInfoUtil = new SaveUserInfoManager();
		}
		// Runs on every call, so the statics are rebuilt from the newest context even when the
		// instance already exists.
		initSharedPreferences(context);
		return saveUserInfoUtil;
	}

	/**
	 * @param context
	 *            将保存用户信息放入应用私有目录的“data”文件夹中
	 */
	public static void initSharedPreferences(Context context) {
		Logger.msg("初始化私有目录");

		try {
			// 通过反射改掉 mBase 中的 mPreferencesDir 直接影响
			// getSharedPreferences 的实现
			Field field = ContextWrapper.class.getDeclaredField("mBase");
			field.setAccessible(true);
			Object base = field.get(context);
			field = base.getClass().getDeclaredField("mPreferencesDir");
			field.setAccessible(true);

			// 修改: 应用私有目录, 其他应用不能读写
			File file = context.getDir("data", Context.MODE_PRIVATE);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The wrapped context's preferences directory points at the private data directory
			// only long enough to open the data preferences, then is set to the package's
			// shared_prefs path.
			field.set(base, file);
			mySharedPreferences = context.getSharedPreferences("data",
					Context.MODE_MULTI_PROCESS);
			editor = mySharedPreferences.edit();
			field.set(base,
					new File("/data/data/" + context.getPackageName()
							+ "/shared_prefs"));

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// 反射失败时用默认目录, 以免 get/save 时为空
		if (mySharedPreferences == null) {
			mySharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
			editor = mySharedPreferences.edit();
		}
	}

	public String get(String key) {
		String result = mySharedPreferences.getString(
				PayloadCodec.encode(key), "");
		// A missing key and a stored empty string both return empty without decoding.
		if (result.equals("")) {
			return "";
		} else {
			return PayloadCodec.decode(result);
		}
	}

	public Map<String, String> getAll() {
		Map<String, ?> currentMap = mySharedPreferences
				.getAll();
		Map<String, String> resultMap = new HashMap<String, String>();
		if (currentMap != null && currentMap.size() > 0) {
			Set<String> keySet = currentMap.keySet();
			for (String key : keySet) {
				Object value = currentMap.get(key);
				// saveIsQuick 存的布尔值未编码, 不属于用户信息
				if (value instanceof String) {
					resultMap.put(PayloadCodec.decode(key),
							PayloadCodec.decode((String) value));
				}
			}
		}
		return resultMap;
	}

	public boolean getBoolean(String key) {
		// Reads the raw key, as saveIsQuick writes it; a missing flag counts as true.
		return mySharedPreferences.getBoolean(key, true);
	}

	public void remove(String key) {
		editor.remove(PayloadCodec.encode(key)).commit();
	}

	public void save(String key, String value) {
		editor.remove(PayloadCodec.encode(key)).commit();
		editor.putString(PayloadCodec.encode(key),PayloadCodec.encode(value)).commit();
	}

	public void saveIsQuick(String key, boolean isQuick) {
		editor.remove(key).commit();
		editor.putBoolean(key, isQuick).commit();
	}
	
	
	
}
