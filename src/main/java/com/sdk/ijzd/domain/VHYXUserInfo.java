/*
 * Builds the JSON request bodies for account calls from one set of mutable public fields plus
 * static values held in XZSDKAppService (gameid, appid, serverid and the device fields under dm).
 * Callers fill the fields, then call the builder for the request they send. Each builder returns a
 * fresh JSONObject under short keys and prints, rather than throws, any JSONException. buildJson,
 * quickJson and buildPhoneJson also read the stored logout_time entry and then remove it, so
 * whichever of them runs first is the one that picks it up.
 */
package com.sdk.ijzd.domain;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.SaveUserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送的异步请求内容
 */
public class VHYXUserInfo implements JsonParseInterface {
	/** 用户名 */
	public String username;
	/** 用户密码 */
	public String password;
	/** 用户类型 */
	public int device = 2;
	/** 渠道号 */
	public String agent;
	/** 请求时间 */
	public long time;
	/** 用户唯一标示 */
	public String imeil;
	/** 验证码 */
	public String identifycode;

	public String is_must_realName;

	public String deviceinfo;

	public String sign;

	public String realName;

	public String nickName;

	/**
	 * Sent under key qks by quickJson in place of the password that buildJson sends as b.
	 */
	public String qks;
	
	public String trumpetusername;

	/**
	 * Login body. The key "z" carries username here, while the code-request builders below use "z"
	 * for appid.
	 */
	@Override
	public JSONObject buildJson(Context ctx) {
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("b", password);
			json.put("c", device);
			json.put("d", XZSDKAppService.gameid);
			json.put("e", imeil);
			json.put("f", agent);
			json.put("x", XZSDKAppService.appid);
			json.put("h", deviceinfo);
			/** ==== 验证码字段 ==== **/
			json.put("i", identifycode);
			/** ==== 服务器ID ==== **/
			json.put("sid", XZSDKAppService.serverid);
			// XZSDKAppService.dm must be set before this runs: a NullPointerException here is not
			// a JSONException, so it escapes the catch and reaches the caller.
			json.put("o", XZSDKAppService.dm.dpi);
			json.put("p", XZSDKAppService.dm.devicename);
			json.put("q", XZSDKAppService.dm.net_type);
			json.put("r", XZSDKAppService.dm.ProvidersName);
			json.put("s", XZSDKAppService.dm.deviceinfo);
			String logoutTimeStr = SaveUserInfoManager.getInstance(ctx).get(
					"logout_time");
			// A stored value such as {"username":"u1","time":123} adds "t":"u1" and "u":123. A
			// malformed value, or one missing either key, throws JSONException, which skips the
			// remove and the log below and returns the body built so far.
			if (null != logoutTimeStr && !logoutTimeStr.equals("")) {
				// 手动转变为json
				JSONObject logoutTimeJson = new JSONObject(logoutTimeStr);
				json.put("t", logoutTimeJson.get("username"));
				json.put("u", logoutTimeJson.get("time"));
			}
			// Runs whether or not an entry was found, once its contents have been copied into the
			// body.
			SaveUserInfoManager.getInstance(ctx).remove("logout_time");
			// 日志中不输出密码
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove("b");
			Logger.msg("登录入参" + new Gson().toJson(logJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取注册时所需参数
	 */
	public JSONObject buildRegisterJson() {
		// Same first nine keys as buildJson, but with no server id, device fields or logout data.
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("b", password);
			json.put("c", device);
			json.put("d", XZSDKAppService.gameid);
			json.put("e", imeil);
			json.put("f", agent);
			json.put("x", XZSDKAppService.appid);
			json.put("h", deviceinfo);
			json.put("i", identifycode);
			// 日志中不输出密码
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove("b");
			Logger.msg("一键注册" + logJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 发送验证码
	 */
	public JSONObject buildForgetPasswordCodeJson() {
		// The number goes under "a" and appid under "z". buildIdentifyLoginYZM differs only in the
		// fixed value under "b". Set phone, not username, before calling it.
		JSONObject json = new JSONObject();
		try {
			json.put("a", phone);
			json.put("b", "5");
			json.put("z", XZSDKAppService.appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject buildForgetPasswordJson() {
		// The username is sent as "phone", and the one password field fills both "password" and
		// "repassword", so the two always match.
		JSONObject json = new JSONObject();
		try {
			json.put("phone", username);
			json.put("yzm", identifycode);
			json.put("password", password);
			json.put("repassword", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取注册时所需参数
	 */
	public JSONObject buildRegisterJsonYZM() {
		// Like buildRegisterJson without the password "b", and nothing is logged.
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("c", device);
			json.put("d", XZSDKAppService.gameid);
			json.put("e", imeil);
			json.put("f", agent);
			json.put("x", XZSDKAppService.appid);
			json.put("h", deviceinfo);
			json.put("i", identifycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 发送一个验证码请求所需参数
	 */
	public JSONObject buildIdentifyLoginYZM() {
		JSONObject json = new JSONObject();
		try {
			json.put("a", phone);
			json.put("b", "21");
			json.put("z", XZSDKAppService.appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject outInfoToJson() {
		// The keys shift from buildJson: device goes under "b" (2 by default), gameid "c", imeil
		// "d", agent "e" and appid "f". There is no password, code or server id.
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("b", device);
			json.put("c", XZSDKAppService.gameid);
			json.put("d", imeil);
			json.put("e", agent);
			json.put("f", XZSDKAppService.appid);
			json.put("o", XZSDKAppService.dm.dpi);
			json.put("p", XZSDKAppService.dm.devicename);
			json.put("q", XZSDKAppService.dm.net_type);
			json.put("r", XZSDKAppService.dm.ProvidersName);
			json.put("s", XZSDKAppService.dm.deviceinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 手机号
	 */
	public String phone;

	public JSONObject quickJson(Context ctx) {
		// Same body and logout_time handling as buildJson, with qks instead of the password and no
		// log output.
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("qks", qks);
			json.put("c", device);
			json.put("d", XZSDKAppService.gameid);
			json.put("e", imeil);
			json.put("f", agent);
			json.put("x", XZSDKAppService.appid);
			json.put("h", deviceinfo);
			json.put("i", identifycode);
			json.put("sid", XZSDKAppService.serverid);
			json.put("o", XZSDKAppService.dm.dpi);
			json.put("p", XZSDKAppService.dm.devicename);
			json.put("q", XZSDKAppService.dm.net_type);
			json.put("r", XZSDKAppService.dm.ProvidersName);
			json.put("s", XZSDKAppService.dm.deviceinfo);
			String logoutTimeStr = SaveUserInfoManager.getInstance(ctx).get(
					"logout_time");
			if (null != logoutTimeStr && !logoutTimeStr.equals("")) {
				// 手动转变为json
				JSONObject logoutTimeJson = new JSONObject(logoutTimeStr);
				json.put("t", logoutTimeJson.get("username"));
				json.put("u", logoutTimeJson.get("time"));
			}
			SaveUserInfoManager.getInstance(ctx).remove("logout_time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject buildPhoneJson(Context ctx) {
		JSONObject json = new JSONObject();
		try {
			json.put("z", username);
			json.put("c", device);
			json.put("d", XZSDKAppService.gameid);
			json.put("e", imeil);
			json.put("f", agent);
			json.put("x", XZSDKAppService.appid);
			json.put("h", deviceinfo);

			// "b" carries the verification code here, where buildJson puts the password. The same
			// code is also sent as "i".
			json.put("b", identifycode);

			json.put("i", identifycode);

			json.put("sid", XZSDKAppService.serverid);
			json.put("o", XZSDKAppService.dm.dpi);
			json.put("p", XZSDKAppService.dm.devicename);
			json.put("q", XZSDKAppService.dm.net_type);
			json.put("r", XZSDKAppService.dm.ProvidersName);
			json.put("s", XZSDKAppService.dm.deviceinfo);

			String logoutTimeStr = SaveUserInfoManager.getInstance(ctx).get(
					"logout_time");
			if (null != logoutTimeStr && !logoutTimeStr.equals("")) {
				// 手动转变为json
				JSONObject logoutTimeJson = new JSONObject(logoutTimeStr);
				json.put("t", logoutTimeJson.get("username"));
				json.put("u", logoutTimeJson.get("time"));
			}
			SaveUserInfoManager.getInstance(ctx).remove("logout_time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void parseJson(JSONObject json) {

	}

	@Override
	public String getShortName() {
		return null;
	}
}
