/*
 * Wraps the SDK's HTTP calls to its game backend: login and registration, account settings,
 * messages, rebates, vouchers, gifts and payments. Most endpoint methods take or build a JSON
 * string and send it through postWithRetry, which runs it through PayloadCodec.encode, gzips it
 * and posts it with up to two attempts. The reply stream then goes to unzipToString, which gunzips
 * it and runs PayloadCodec.decode, and the resulting JSON goes to a ResultCode parser. A few read
 * endpoints use postJson instead, which sends plain UTF-8 JSON once and returns the raw body.
 * Shared state is static: appContext feeds the HTTP client factory, and several methods read or
 * write XZSDKAppService fields.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ActivityBean;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.NetworkImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state, since both fields are static, so every endpoint method depends only
 * on its arguments, the shared appContext and XZSDKAppService fields; each endpoint method blocks
 * on network I/O and, on failure, on retry sleeps.
 */
public class SdkApiClient {

	/**
	 * Read by postWithRetry to obtain its HttpClient and written by every constructor call, so
	 * creating a second SdkApiClient changes the context used by the first one too.
	 */
	public static Context appContext;

	/**
	 * Cached object handed out by getInstance; being public and static, other code can also
	 * replace or clear it.
	 */
	public static SdkApiClient instance;

	/**
	 * Stores context in the static appContext rather than in the instance, so the last constructed
	 * client decides the context for all of them.
	 */
	public SdkApiClient(Context context) {
		appContext = context;
	}

	/**
	 * Returns the cached client and only builds a new one when there is none or appContext has
	 * been cleared; when both are set the context argument is ignored, so a different context
	 * passed later does not replace the stored one.
	 */
	public static SdkApiClient getInstance(Context context) {
		if (instance == null || appContext == null) {
			instance = new SdkApiClient(context);
		}
		return instance;
	}

	/**
	 * Reads the whole gzip stream into memory, turns the bytes into text and returns
	 * PayloadCodec.decode of that text. Returns null when input is null or when reading throws an
	 * IOException; on success the input is closed through gzipin, and on an IOException both
	 * streams are closed in the catch.
	 */
	public static String unzipToString(InputStream input) {
		String responseData = null;
		GZIPInputStream gzipin = null;
		try {
			if (input != null) {
				// The GZIPInputStream constructor reads the gzip header at once, so a reply body
				// that is not gzip fails here with an IOException and the method returns null.
				gzipin = new GZIPInputStream(new BufferedInputStream(input));
				Logger.msg("文件解压成功");
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] bs = new byte[1024];
				int len = -1;
				// Copies at most 1024 bytes per read until read returns -1 at end of stream; for
				// example a 2,500-byte decompressed body needs at least three reads, such as 1024,
				// 1024 and 452.
				while ((len = gzipin.read(bs)) > 0) {
					output.write(bs, 0, len);
				}
				gzipin.close();
				output.close();

				// Bytes become text with the platform default charset, which is UTF-8 on Android.
				responseData = new String(output.toByteArray());
				// In debug mode the body is decoded twice, once for the log line and once for the
				// return value.
				if (AppConfig.debugMode) {
					Logger.msg("service back data:"+ PayloadCodec.decode(responseData));
				}
				return PayloadCodec.decode(responseData);
			} else {
				Logger.msg("没有输入流========");
			}
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
			try {
				if (gzipin != null) {
					gzipin.close();
				}
				// input is non-null here, because a null input never enters the stream code that
				// can throw an IOException.
				input.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		// Reached only when input was null or after an IOException.
		return null;
	}

	/**
	 * Compresses everything readable from in into out. finish writes the gzip trailer, and close
	 * then also closes out, so callers that need the bytes afterwards must pass a stream whose
	 * data survives close; in is left open for the caller.
	 */
	public static void gzipCopy(InputStream in, OutputStream out) throws IOException {
		GZIPOutputStream gout = new GZIPOutputStream(out);
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
			gout.write(buffer, 0, bytesRead);
		}
		gout.finish();
		gout.close();
	}

	/**
	 * Returns the gzip form of input, or null if compression throws any exception.
	 */
	public static byte[] gzipCompress(byte[] input) {
		byte[] compress = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(input);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			gzipCopy(in, out);
			// toByteArray still works after gzipCopy has closed out, because closing a
			// ByteArrayOutputStream leaves its buffer intact.
			compress = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			Logger.msg("数据压缩异常!");
			e.printStackTrace();
			compress = null;
		}
		return compress;
	}

	/**
	 * 手机号登录接口
	 **/
	public ResultCode loginByPhone(String json) {
		// A missing, undecodable or non-JSON reply still returns the ResultCode as constructed,
		// with no parser applied, so callers of this and the similar account methods must inspect
		// its contents instead of checking for null.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/phoneLogin", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("登陆返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				// parseLoginJson is also the parser for doLogin and quickLogin, so the three login
				// paths fill the same ResultCode fields.
				resultCode.parseLoginJson(data);
			}
			// Logs the ResultCode even when no reply arrived, in which case it shows the unparsed
			// object.
			Logger.msg("登陆返回数据：" + new Gson().toJson(resultCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 登出接口
	 **/
	public ResultCode logout(String json) {
		Logger.msg("loginOut = :用户登出");
		// Same request and decode flow as the login methods, with loginoutJson reading the reply.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/logout", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.loginoutJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 登录接口
	 **/
	public ResultCode doLogin(String json) {
		// Differs from loginByPhone only in the endpoint; both feed parseLoginJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/dologin", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("登陆返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseLoginJson(data);
			}
			Logger.msg("登陆返回数据：" + new Gson().toJson(resultCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 注册接口
	 **/
	public ResultCode registerByPhone(String json) {
		// The reply is read with regJson, the same parser register uses.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/phoneRegister", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (AppConfig.debugMode) {
				Logger.msg("test = :" + responseData);
			}
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.regJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 消息中心接口
	 **/
	public ResultCode getMessageList(String json) {
		// The reply is read with userCenterJson, which payDeduction, getGiftCode,
		// receiveDeduction, getMoneyList, getGiftList and getMyDeductionList also use.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/sdkmsg/msglist", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("消息中心入参：" + json);
			Logger.msg("消息中心接口：https://api.gamesdk.example/sdkapiv2/sdkmsg/msglist");
			Logger.msg("消息中心返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 查询数目接口
	 **/
	public String getPayNum(String json) {
		// Returns the decoded body text itself, or null when the request or decompression fails;
		// no JSON parsing happens here, so the caller parses it.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/pay/get_pay_num", json);
		String responseData = unzipToString(responseInput);
		Logger.msg("查询数目：https://api.gamesdk.example/sdkapiv2/pay/get_pay_num");
		Logger.msg("查询数目：" + json);
		Logger.msg("查询数目：" + responseData);
		return responseData;
	}


	public ResultCode quickLogin(String json) {
		// Same flow as doLogin against the quick_login endpoint, parsed by parseLoginJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/quick_login", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("快捷登录：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseLoginJson(data);
			}
			Logger.msg("快捷登录：" + new Gson().toJson(resultCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getFanliInfo(String json) {
		// Goes through postJson, so the request is sent once as plain UTF-8 JSON without
		// PayloadCodec or gzip, and the reply is read as plain text.
		String responseData = postJson("https://api.gamesdk.example/sdkapiv2/service/fanli_info", json);
		ResultCode resultCode = new ResultCode();
		// Unlike most account methods, a missing reply yields null here rather than an empty
		// ResultCode.
		if (responseData == null) {
			resultCode = null;
		} else {

			try {
				JSONObject data = new JSONObject(responseData);
				// A JSON error is only printed; the ResultCode is then returned as constructed or
				// partly filled by parseWXJson.
				resultCode.parseWXJson(data);
				Logger.msg("游戏返利信息= :" + new Gson().toJson(resultCode));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}


	public ResultCode uploadLastAccount(String json) {
		// Reply parsed with parseWXJson, the same parser getFanliInfo uses.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/up_xiaohao", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("记录上次登录的账号：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseWXJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode register(String json) {
		// Same flow as registerByPhone against the register endpoint, parsed by regJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/register", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (AppConfig.debugMode) {
				Logger.msg("注册返回数据 = :" + responseData);
			}
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.regJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}


	public ResultCode unbindPhone(String json) {
		// phoneRegJson is shared with bindPhone, sendSmsCode, getShqCard, getShqUserInfo,
		// receiveShqCard, applyRebate and getRebateList.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/unbundling", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
				// Logged only when a reply body was present, unlike the login methods.
				Logger.msg("解绑绑定手机号= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode setPassword(String json) {
		// The reply is read with updatePwd; without a reply the ResultCode comes back unparsed.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/setPass", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("修改密码：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.updatePwd(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}


	public ResultCode updateNickname(String json) {
		// The request JSON is logged after the response arrives, alongside the reply; updateName
		// reads the reply.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/upxiaohao_name", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("修改小号昵称：" + json);
			Logger.msg("修改小号昵称：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.updateName(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}


	/**
	 * 用户中心接口
	 **/
	public ResultCode getUserCenter(String json) {
		// commonJson reads the reply here and in getShqGoldInfo.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/u_center", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("用户中心返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.commonJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 请求运营活动信息
	 *
	 */
	public ActivityBean getActivities(String json) {
		// Maps the raw body straight onto ActivityBean with Gson; returns null when postJson gets
		// no 200 reply or throws.
		String responseData = postJson("https://api.gamesdk.example/sdkapiv2/sdkmsg/activities", json);
		if (responseData != null) {
			return new Gson().fromJson(responseData, ActivityBean.class);
		}
		return null;
	}

	/**
	 * 创建支付方法
	 **/
	public ResultCode submitTtbPay(String payType, double payMoney, double discount,
			double money, String imei, String appId, String agentId, String username,
			String trumpetUsername, String roleId, String serverId, String gameId, String productName,
			String productDesc, String attach, String callbackUrl, String cid, String couponId) {
		// Payment methods start from null and create a ResultCode only once a reply body arrives,
		// so null means no reply, an undecodable body or a JSON error.
		ResultCode resultCode = null;
		try {
			JSONObject js = new JSONObject();
			// Keys are single letters whose meaning is fixed per endpoint: here "c" carries imei
			// and "f" username, while in submitSdPay "c" carries username and "f" gameId, so a key
			// layout cannot be copied from one payment method to another.
			js.put("z", payType);
			// payMoney, discount and money go out as JSON numbers; discount is a primitive double
			// here, so "xx" is always present.
			js.put("b", payMoney);
			js.put("c", imei);
			js.put("d", appId);
			js.put("e", agentId);
			js.put("f", username);
			js.put("h", serverId);
			js.put("j", gameId);
			js.put("k", productName);
			js.put("l", productDesc);
			js.put("y", attach);
			js.put("tr", trumpetUsername);
			js.put("xx", discount);
			js.put("p", money);
			js.put("dt", couponId);
			js.put("x", roleId);
			if (AppConfig.debugMode) {
				Logger.msg("json :" + js.toString());
			}
			String posturl;
			String postData;
			// Only payType "ptb" goes to the ttbnew endpoint; every other value goes to djqpay.
			// A null payType throws a NullPointerException before any request is made.
			if (payType.equals("ptb")) {
				posturl = "https://api.gamesdk.example/sdkapiv2/Ttbpay/ttbnew";
				postData = js.toString();
			} else {
				posturl = "https://api.gamesdk.example/sdkapiv2/Ttbpay/djqpay";
				postData = js.toString();
			}
			// The same JSON text goes to whichever URL was chosen above; only the endpoint differs
			// between the two branches.
			InputStream responseInput = postWithRetry(posturl,
							 postData);

			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				// If new JSONObject throws, the exception is caught below before this assignment,
				// so resultCode stays null.
				resultCode = new ResultCode();
				resultCode.payJson(data);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return resultCode;
	}
	
	public ResultCode submitPtbHbfPay(String payType, double payMoney, String username, 
			 String extra, String agentId, String description) {
		ResultCode resultCode = null;
		try {
			JSONObject js = new JSONObject();
			// Unlike the other payment methods, "e" carries extra and "k" carries agentId, and the
			// app id under "j" is read from the static XZSDKAppService.appid rather than passed
			// in.
			js.put("z", payType);
			js.put("b", payMoney);
			js.put("c", username);
			js.put("e", extra);
			js.put("j", XZSDKAppService.appid);
			js.put("k", agentId);
			js.put("l", description);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/ptbpay/hbf_pay",
					js.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				// Explicit null for a missing reply, matching the initial value.
				resultCode = null;
			}
		} catch (JSONException e1) {
			Logger.msg("微信支付数据解析异常");
			e1.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 杉德创建支付方法
	 **/
	public ResultCode submitSdPay(String payType, double payMoney, String username,
								  String trumpetUsername, String roleId, String serverId, Double discount, Double money,
								  String gameId, String imei, String appId, String agentId, String productName,
								  String productDesc, String attach, String couponId) {
		ResultCode resultCode = null;
		try {
			JSONObject jo = new JSONObject();
			// This key layout ("c" username, "d" roleId, "e" serverId, "f" gameId, "n" attach) is
			// shared by submitWxH5Pay, submitAlipayAppPay and submitHaibeifuPay, each sending to
			// its own endpoint.
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("d", roleId);
			jo.put("e", serverId);
			jo.put("f", gameId);
			jo.put("h", imei);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("l", productName);
			jo.put("y", productDesc);
			jo.put("n", attach);
			jo.put("tr", trumpetUsername);
			// With org.json, putting a null Double removes the key, so a null discount or money
			// leaves "xx" or "p" out of the request.
			jo.put("xx", discount);
			jo.put("p", money);
			jo.put("dt", couponId);

			// The full request body is logged on every call, not only in debug mode.
			Logger.msg("杉德支付:" + jo.toString());
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/sdpay/sd_pay",
					jo.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				// The raw reply is logged before parsing, so it appears even when it is not valid
				// JSON.
				Logger.msg("杉德支付返回数据:" + responseData);
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 微信H5支付
	 */
	public ResultCode submitWxH5Pay(String payType, double payMoney, String username,
									String trumpetUsername, String roleId, String serverId, Double discount, Double money,
									String gameId, String imei, String appId, String agentId, String productName,
									String productDesc, String callbackUrl, String attach, String couponId) {
		ResultCode resultCode = null;
		try {
			// Builds exactly the same body as submitSdPay; only the target endpoint differs.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("d", roleId);
			jo.put("e", serverId);
			jo.put("f", gameId);
			jo.put("h", imei);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("l", productName);
			jo.put("y", productDesc);
			jo.put("n", attach);
			jo.put("tr", trumpetUsername);
			jo.put("xx", discount);
			jo.put("p", money);
			jo.put("dt", couponId);
			// Logged unconditionally before sending.
			Logger.msg("微信H5请求本地服务器数据:" + jo.toString());
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/Wxh5/h5pay",
					jo.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 支付宝APP支付
	 */
	public ResultCode submitAlipayAppPay(String payType, double payMoney, String username,
										 String trumpetUsername, String roleId, String serverId, Double discount, Double money,
										 String gameId, String orderId, String imei, String appId, String agentId,
										 String productName, String productDesc, String callbackUrl, String attach, String couponId) {
		ResultCode resultCode = null;
		try {
			// Same key layout as submitSdPay; the request body is logged only in debug mode.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("d", roleId);
			jo.put("e", serverId);
			jo.put("f", gameId);
			jo.put("h", imei);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("l", productName);
			jo.put("y", productDesc);
			jo.put("n", attach);
			jo.put("tr", trumpetUsername);
			jo.put("xx", discount);
			jo.put("p", money);
			jo.put("dt", couponId);
			if (AppConfig.debugMode) {
				Logger.msg("json :" + jo.toString());
			}
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/Alipayapp/apppay",
					jo.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
				// Logged through android.util.Log under its own tag rather than through Logger,
				// and only after payJson has run without error.
				Log.d("支付宝返回", responseData);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultCode;
	}


	public ResultCode submitMonthWxSdPay(String payType, double payMoney, String username,
										 String agentId, String appId, String imei, String description) {
		ResultCode resultCode = null;
		try {
			// The month endpoints carry the description under "pr", while the ptb endpoints put it
			// under "l".
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("h", imei);
			jo.put("pr", description);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/monthcpay/wx_sd_pay", jo.toString());
			// unzipToString already returns null for a null stream, so this outer check gives the
			// same result as the inner one: both branches end with null.
			if (responseInput != null) {
				String responseData = unzipToString(responseInput);
				if (responseData != null) {
					JSONObject data = new JSONObject(responseData);
					resultCode = new ResultCode();
					resultCode.payJson(data);
				} else {
					resultCode = null;
				}
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			Logger.msg("微信支付数据解析异常");
			e1.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode submitMonthWxHbPay(String payType, double payMoney, String username,
										 String agentId, String orderId, String appId, String imei, String description) {
		ResultCode resultCode = null;
		try {
			// Same keys as submitMonthWxSdPay, sent to the wx_hb_pay endpoint.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("h", imei);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("pr", description);
			// Logs the main request values on every call, labelled by their single-letter keys.
			Logger.msg("微信海贝充值VIP请求参数h:" + imei + "-b:" + payMoney + "-c:" + username
					+ "-j:" + appId + "-K:" + agentId + "username=" + username);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/monthcpay/wx_hb_pay", jo.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			Logger.msg("微信支付数据解析异常");
			e1.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 0元支付
	 */
	public ResultCode submitZeroPay(String payType, double payMoney, String imei,
									String appId, String agentId, String username, String roleId, String serverId, String gameId,
									Double discount, Double money, String trumpetUsername, String productName,
									String productDesc, String attach, String couponId) {
		ResultCode resultCode = null;
		try {
			// Key layout matches submitTtbPay ("c" imei, "f" username, "x" roleId), but the
			// request always goes to the nmpay endpoint whatever payType is.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", imei);
			jo.put("d", appId);
			jo.put("e", agentId);
			jo.put("f", username);
			jo.put("x", roleId);
			jo.put("h", serverId);
			jo.put("j", gameId);
			jo.put("xx", discount);
			jo.put("p", money);
			jo.put("tr", trumpetUsername);
			jo.put("k", productName);
			jo.put("l", productDesc);
			jo.put("y", attach);
			jo.put("dt", couponId);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/ttbpay/nmpay",
					jo.toString());
			String responseData = unzipToString(responseInput);
			// The reply is logged before the null check, so a failed request logs a null body.
			Logger.msg("0元支付" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 创建支付方法（带回调地址）
	 **/
	public ResultCode submitTtbPayWithCallback(String payType, double payMoney, String imei,
			String appId, String agentId, String username, String trumpetUsername, String roleId,
			String serverId, String gameId, String productName, String productDesc, String attach,
			String callbackUrl) {
		// Sends the same base keys as submitTtbPay plus "fcallbackurl", and leaves out the
		// discount, money and coupon keys that submitTtbPay includes.
		ResultCode resultCode = null;
		try {
			JSONObject js = new JSONObject();
			js.put("z", payType);
			js.put("b", payMoney);
			js.put("c", imei);
			js.put("d", appId);
			js.put("e", agentId);
			js.put("f", username);
			js.put("tr", trumpetUsername);
			js.put("x", roleId);
			js.put("h", serverId);
			js.put("j", gameId);
			js.put("k", productName);
			js.put("l", productDesc);
			js.put("y", attach);
			js.put("fcallbackurl", callbackUrl);
			if (AppConfig.debugMode) {
				Logger.msg("json :" + js.toString());
			}
			String posturl;
			String postData;
			// Same routing as submitTtbPay: only the URL depends on payType, the body is identical
			// on both branches, and a null payType throws before any request.
			if (payType.equals("ptb")) {
				posturl = "https://api.gamesdk.example/sdkapiv2/Ttbpay/ttbnew";
				postData = js.toString();
			} else {
				posturl = "https://api.gamesdk.example/sdkapiv2/Ttbpay/djqpay";
				postData = js.toString();
			}
			InputStream responseInput = postWithRetry(posturl, postData);

			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return resultCode;
	}

	/**
	 * 获取游戏用户 上报游戏服角色
	 **/
	public JSONObject setGameRole(String roleName, String roleLevel,
								  String gameServerId, String gameServerName, String vip,
								  JSONObject other) {
		// Returns the parsed reply object as it stands, or null when there is no reply or it is
		// not JSON. XZSDKAppService.userInfo must be set before the call, because its username is
		// read directly.
		JSONObject result = null;
		try {
			JSONObject j = new JSONObject();
			j.put("z", XZSDKAppService.userInfo.username);
			j.put("b", XZSDKAppService.gameid);
			j.put("c", roleName);
			j.put("d", roleLevel);
			j.put("e", gameServerId);
			j.put("f", gameServerName);
			j.put("x", vip);
			// other is sent as a JSON string under "h", not as a nested object, and only when it
			// has at least one key; a null or empty object leaves "h" out.
			if (other != null && other.length() > 0) {
				j.put("h", other.toString());
			}
			// The app id goes under "i" here, while the game id uses "b".
			j.put("i", XZSDKAppService.appid);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/user/setRole", j.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				result = new JSONObject(responseData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取客服QQ电话
	 **/
	public void fetchServiceContact() {
		// Fills static XZSDKAppService fields instead of returning a value; the catch below
		// handles any exception, including a missing key.
		try {

			Logger.msg("CmsSDKManager:::获取qq与tel");
			JSONObject j = new JSONObject();
			j.put("z", XZSDKAppService.appid);
			j.put("f", XZSDKAppService.agentid);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/Service/getkefu", j.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject result = new JSONObject(responseData);
				// The "d" value is itself a JSON string, so it is parsed a second time; if "d" is
				// absent, getString throws and the catch resets the contact fields.
				String contactJson = result.getString("d");
				JSONObject info = new JSONObject(contactJson);
				// Each missing or JSON-null field falls back to a fixed default: a fixed
				// placeholder number for tel, an empty string for the text fields and 0 for
				// isgift.
				XZSDKAppService.service_tel =info.isNull("z")?"1111111111":info.getString("z");
				XZSDKAppService.service_qq  = info.isNull("b")?"":info.getString("b");
				XZSDKAppService.service_q_Group  = info.isNull("a")?"":info.getString("a");
				XZSDKAppService.ttbrate  = info.isNull("c")?"":info.getString("c");
				XZSDKAppService.notice  = info.isNull("d")?"":info.getString("d");
				XZSDKAppService.isgift  = info.isNull("e")?0:info.getInt("e");
			}
		} catch (Exception e) {
			// A failure resets only tel and qq; group, rate, notice and isgift keep whatever
			// values they already held.
			XZSDKAppService.service_tel="";
			XZSDKAppService.service_qq="";
			e.printStackTrace();
		}

	}

	public ResultCode getActivityDetail(String json) {
		// Unlike getFanliInfo, a null from postJson still returns an empty ResultCode here rather
		// than null.
		String responseData = postJson("https://api.gamesdk.example/sdkapiv2/sdkmsg/activities_de", json);
		ResultCode resultCode = new ResultCode();
		if (responseData != null) {
			try {
				JSONObject data = new JSONObject(responseData);
				// parseGFWXJson reads the reply; a JSON error leaves the ResultCode as it was at
				// the point of failure.
				resultCode.parseGFWXJson(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}

	/*
	 * S评台币支付宝支付
	 */
	public ResultCode submitPtbAlipayPay(String payType, double payMoney, String username,
			String orderId,String imei,String agentId) {
		ResultCode resultCode = null;
		try {
			// Adds the order id under "x" and reads the app id from static XZSDKAppService.appid,
			// posting to the ptbpay alipay endpoint.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("x", orderId);
			jo.put("j", XZSDKAppService.appid);
			jo.put("h", imei);
			jo.put("k", agentId);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/ptbpay/alipay",
					jo.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	    
		return resultCode;
	}

	public ResultCode submitHaibeifuPay(String payType, double payMoney, String username,
                                        String trumpetUsername, String roleId, String serverId, Double discount, Double money,
                                        String gameId, String imei, String appId, String agentId, String productName,
                                        String productDesc, String callbackUrl, String attach, String cid, String couponId) {
        ResultCode resultCode = null;
        try {
            // Same key layout as submitSdPay; the request body is logged on every call and the
            // reply is logged when present.
            JSONObject jo = new JSONObject();
            jo.put("z", payType);
            jo.put("b", payMoney);
            jo.put("c", username);
            jo.put("d", roleId);
            jo.put("e", serverId);
            jo.put("f", gameId);
            jo.put("h", imei);
            jo.put("j", appId);
            jo.put("k", agentId);
            jo.put("l", productName);
            jo.put("y", productDesc);
            jo.put("n", attach);
            jo.put("tr", trumpetUsername);
            jo.put("xx", discount);
            jo.put("p", money);
            jo.put("dt", couponId);
            Logger.msg("jzb请求本地服务器数据:" + jo.toString());
            InputStream responseInput = postWithRetry(
                    "https://api.gamesdk.example/sdkapiv2/Haibeifu/pay",
                    jo.toString());
            String responseData = unzipToString(responseInput);
            if (responseData != null) {
				Logger.msg("返回数据:" + responseData);
                JSONObject data = new JSONObject(responseData);
                resultCode = new ResultCode();
                resultCode.payJson(data);
            } else {
                resultCode = null;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resultCode;
    }

	public ResultCode submitPtbSdPay(String payType, double payMoney, String username,String agentId, String appId, String imei, String description) {
		ResultCode resultCode = null;
		try {
			// Unlike submitPtbWxPay, the app id here comes from the appId argument rather than
			// from XZSDKAppService.
			JSONObject jo = new JSONObject();
			jo.put("z", payType);
			jo.put("b", payMoney);
			jo.put("c", username);
			jo.put("j", appId);
			jo.put("k", agentId);
			jo.put("l", description);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/ptbpay/sd_pay",
					jo.toString());
			// Same double null handling as submitMonthWxSdPay; both branches return null.
			if (responseInput != null) {
				String responseData = unzipToString(responseInput);
				if (responseData != null) {
					JSONObject data = new JSONObject(responseData);
					resultCode = new ResultCode();
					resultCode.payJson(data);
				} else {
					resultCode = null;
				}
			} else {
				resultCode = null;
			}
		} catch (JSONException e1) {
			Logger.msg("微信支付数据解析异常");
			e1.printStackTrace();
		}
		return resultCode;
	}


    public ResultCode submitMonthAlipayPay(String payType, double payMoney, String username,
                                            String agentId, String orderId, String appId, String imei, String days) {
        ResultCode resultCode = null;
        try {
            // "os" is always "an" for the month endpoints, and "pr" carries the days argument.
            JSONObject js = new JSONObject();
            js.put("z", payType);
            js.put("b", payMoney);
            js.put("c", username);
            js.put("os", "an");
            js.put("h", imei);
            js.put("x", orderId);
            js.put("j", appId);
            js.put("k", agentId);
            js.put("pr", days);
            InputStream responseInput = postWithRetry(
                    "https://api.gamesdk.example/sdkapiv2/monthcpay/alipay",
                    js.toString());
            String responseData = unzipToString(responseInput);
            if (responseData != null) {
                JSONObject data = new JSONObject(responseData);
                resultCode = new ResultCode();
                resultCode.payJson(data);
            } else {
                resultCode = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }
	
	/*
	 * 获取常见问题
	 */
	public ServiceBean getCommonQuestion() {
		// Sends an empty string as the body through postJson. Gson errors are caught here as well,
		// so a bad reply gives null just like a failed request.
		String result = postJson("https://api.gamesdk.example/sdkapiv2/service/getquestion","");
		ServiceBean bean = null;
		if (result != null) {
			try {
				bean = new Gson().fromJson(result,ServiceBean.class);
				Logger.msg("常见问题1= :"+new Gson().toJson(bean));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}


	/**
	 * Returns the body stream of the first reply with status 200, or null when no client is
	 * available, both attempts fail or the wait is interrupted. The caller owns the returned
	 * stream and must read and close it, which unzipToString does.
	 */
	public InputStream postWithRetry(String url, String jsonData) {
		InputStream responseInput = null;

		// The client comes from NetworkImpl using the shared appContext; a null client skips the
		// request entirely and the method returns null at once.
		HttpClient client = NetworkImpl.getHttpClient(appContext);
		if (client != null) {
			HttpPost request = new HttpPost(url);
			// The content type is fixed at text/html for every call, even though the body is gzip
			// bytes.
			request.setHeader("content-type", "text/html");

			// A null jsonData, as getShqCard passes, sends the POST with no body at all.
			if (jsonData != null) {
				// 请求体先编码再 gzip 压缩
				jsonData  = PayloadCodec.encode(jsonData);
				// getBytes uses the default charset. The byte-array entity is repeatable, so the
				// same request object can be executed again on the second attempt.
				ByteArrayEntity bae = new ByteArrayEntity(gzipCompress(jsonData.getBytes()));
				request.setEntity(bae);
			}

			// 最多请求两次，每次失败后等待3秒
			for (int retry = 0; retry < 2; retry++) {
				try {

					// Any status other than 200 counts as a failure and leads to the wait and a
					// retry.
					HttpResponse response = client.execute(request);

					if (response.getStatusLine().getStatusCode() == 200) {
						responseInput = response.getEntity().getContent();
						return responseInput;
					}
					if (response.getEntity() != null) {
						// consumeContent drains the unused body, which releases the connection
						// before the next attempt.
						response.getEntity().consumeContent();
					}

				} catch (ClientProtocolException e) {
					Logger.msg("网络连接异常");
					e.printStackTrace();
				} catch (IOException e) {
					Logger.msg("网络连接异常");
					e.printStackTrace();
				}
				try {
					// The wait also runs after the second failure, so a call that fails twice
					// spends at least 6 seconds sleeping before it returns null.
					Thread.sleep(3000L);
				} catch (InterruptedException e2) {
					Logger.msg("网络连接异常");
					e2.printStackTrace();
					// Restores the interrupt flag for the caller and stops retrying, so the method
					// then returns null.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		// Only reached on failure, so the value returned here is always null.
		return responseInput;
	}

	/**
	 * 使用postjson得到result
	 */
	public String postJson(String url, final String jsonBody) {

		// Sends jsonBody once as plain UTF-8 JSON with a new DefaultHttpClient, bypassing
		// NetworkImpl, PayloadCodec and gzip. Returns the body text of a 200 reply and null for
		// any other status; every exception is caught and also gives null.
		String result = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(jsonBody, "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine()
					.getStatusCode() == 200) {
				// 获得响应的信息
				result = EntityUtils.toString(response.getEntity());
			} else {
				result = null;
			}
			// Each call builds its own client, so shutting down its connection manager here
			// releases that call's connections.
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public ResultCode getDiscountInfo() {
		// Returns null when no reply body arrives or the JSON fails. XZSDKAppService.userInfo must
		// be set before the call, because its username is read directly.
		ResultCode resultCode = null;
		try {
			JSONObject json = new JSONObject();
			json.put("z", XZSDKAppService.userInfo.username);
			json.put("b",XZSDKAppService.gameid);
			json.put("c", XZSDKAppService.agentid);
			Logger.msg("折扣信息入参："+json.toString());
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/pay/getDiscount", json.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.parseDiscountJson(data);
			}
			// Logs the reply text, including null when nothing came back.
			Logger.msg("折扣信息反回："+responseData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode submitPtbWxPay(String payType, double payMoney,
			String username, String extra, String agentId , String description) {
		ResultCode resultCode = null;
		try {
			// The app id comes from static XZSDKAppService.appid, and the description goes under
			// "l" as on the other ptb endpoints.
			JSONObject js = new JSONObject();
			js.put("z", payType);
			js.put("b", payMoney);
			js.put("c", username);
			js.put("k", agentId);
			js.put("j", XZSDKAppService.appid);
			js.put("l",description);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/ptbpay/wx_pay",
					js.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e) {
			Logger.msg("微信支付数据解析异常");
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode submitMonthWxPay(String payType, double payMoney,
                                       String username, String agentId, String orderId, String appId,  String imei , String description) {
		ResultCode resultCode = null;
		try {
			// Same key layout as submitMonthAlipayPay, including the fixed "os" value, but posted
			// to the monthcpay wx_pay endpoint.
			JSONObject js = new JSONObject();
			js.put("z", payType);
			js.put("b", payMoney);
			js.put("c", username);
			js.put("os", "an");
			js.put("h", imei);
			js.put("x", orderId);
			js.put("j", appId);
			js.put("k", agentId);
			js.put("pr",description);
			InputStream responseInput = postWithRetry(
					"https://api.gamesdk.example/sdkapiv2/monthcpay/wx_pay",
					js.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode = new ResultCode();
				resultCode.payJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e) {
			Logger.msg("微信支付数据解析异常");
			e.printStackTrace();
		}
		return resultCode;
	}


	public String getDeductionList(String json) {
		// Returns the decoded body text without parsing it.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/deduction/game_deduction", json);
		String responseData = unzipToString(responseInput);
		Logger.msg("抵扣券列表接口：https://api.gamesdk.example/sdkapiv2/deduction/game_deduction");
		Logger.msg("抵扣券列表入参：" + json);
		Logger.msg("抵扣券列表返回数据：" + responseData);
		// A null or empty reply becomes "", so callers never receive null and an empty string
		// stands for failure.
		if (TextUtils.isEmpty(responseData)) {
			responseData = "";
		}
		return responseData;
	}

	/*
	 * 获取折扣券列表
	 */
	public ResultCode getShqCard() {
		// Posts with a null body, so no request entity is sent; phoneRegJson reads the reply.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/get_shq_card", null);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData  = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode payDeduction(String json) {
		// The request JSON is logged after the request has been sent; the reply is parsed with
		// userCenterJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/deduction/pay_deduction", json);
		Logger.msg("抵扣劵列表= :" + json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("抵扣劵列表= :" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
				Logger.msg("抵扣劵列表= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getGiftCode(String json){
		// Same flow as the other list methods, parsed by userCenterJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/gift/getcode", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("领取礼包接口：https://api.gamesdk.example/sdkapiv2/gift/getcode");
			Logger.msg("领取礼包入参：" + json);
			Logger.msg("领取礼包返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode receiveDeduction(String json){
		// Posts to the get_deduction endpoint and parses the reply with userCenterJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/deduction/get_deduction", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("领取抵扣券：https://api.gamesdk.example/sdkapiv2/deduction/my_deduction");
			Logger.msg("领取抵扣券：" + json);
			Logger.msg("领取抵扣券：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getMoneyList(String json){
		// Same flow as getGiftList, against the get_money endpoint.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/get_money", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("查询金币列表接口：https://api.gamesdk.example/sdkapiv2/service/get_money");
			Logger.msg("查询金币入参：" + json);
			Logger.msg("查询金币返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getGiftList(String json){
		// Same flow as getMoneyList, against the sdkgift endpoint.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/gift/sdkgift", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("礼包列表接口：https://api.gamesdk.example/sdkapiv2/gift/sdkgift");
			Logger.msg("礼包列表入参：" + json);
			Logger.msg("礼包列表返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	//折扣券商务请求
	public ResultCode getShqUserInfo(String json){
		// Unlike its neighbours, this method returns null rather than an empty ResultCode when no
		// reply body arrives.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/Service/shq_user_info", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
			} else {
				resultCode = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode receiveShqCard(String json) {
		// A missing reply returns the ResultCode unparsed, unlike getShqUserInfo.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/Service/shq_card_receive", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getShqGoldInfo(String json){
		// Parsed with commonJson, as in getUserCenter.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/Service/shq_gold_info", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.commonJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getMyDeductionList(String json){
		// Same flow as the other userCenterJson list methods, against the my_deduction endpoint.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/deduction/my_deduction", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("我的抵扣券列表接口：https://api.gamesdk.example/sdkapiv2/deduction/my_deduction");
			Logger.msg("我的抵扣券列表入参：" + json);
			Logger.msg("我的抵扣券列表返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.userCenterJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode exchangeDjq(String json){
		// applyProgressJson reads the reply here and in getRebateProgress.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/exchangedjq", json);
		Logger.msg("兑换代金券= :" + json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("兑换代金券= :" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.applyProgressJson(data);
				Logger.msg("兑换代金券= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode addSubAccount(String json) {
		// parseTrumpetJson reads the reply here and in loginSubAccount.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/addxiaohao", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("添加小号返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseTrumpetJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode applyRebate(String json){
		// Parsed with phoneRegJson; the request, the raw reply and the parsed result are all
		// logged.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/applyFanli", json);
		ResultCode resultCode = new ResultCode();
		Logger.msg("申请返利= :" + json);
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("申请返利= :" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
				Logger.msg("申请返利= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public ResultCode getRebateList(String json){
		// Parsed with phoneRegJson, and the result is logged only when a reply arrived.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/fanli_list", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
				Logger.msg("返利列表= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	public ResultCode getRebateProgress(String json){
		// The ResultCode is created before the request, and a missing reply returns it unparsed.
		ResultCode resultCode = new ResultCode();
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/service/listFanli", json);
		Logger.msg("返利进度查询= :" + json);
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("申请返利= :" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.applyProgressJson(data);
				Logger.msg("申请返利= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}


	public ResultCode bindPhone(String json) {
		// Parsed with phoneRegJson, the same parser unbindPhone uses.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/bundling", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
				Logger.msg("绑定手机号= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * 忘记密码接口
	 **/
	public ResultCode forgetPassword(String json) {
		// forgetPassword on ResultCode reads the reply; the raw reply is logged only in debug
		// mode.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/user/forget_pwd", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (AppConfig.debugMode) {
				Logger.msg("忘记密码 = :" + responseData);
			}
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.forgetPassword(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Returns one ChannelMessage per entry of the reply's "data" array, an empty list when that
	 * array is empty, or null when there is no reply or a JSON error. As a side effect it stores
	 * the reply's "ttb" and "djq" values in XZSDKAppService.
	 */
	public List<ChannelMessage> getPayChannels(String appId) {
		try {
			JSONObject j = new JSONObject();
			j.put("z", appId);
			// Unlike setGameRole and getDiscountInfo, a null userInfo is allowed here and sends an
			// empty username.
			j.put("zz", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
			j.put("b", XZSDKAppService.gameid);
			j.put("bb", XZSDKAppService.agentid);
			InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/Pay/getPayWay", j.toString());
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				Logger.msg("支付渠道返回=" + responseData);
				JSONObject result = new JSONObject(responseData);
				JSONArray array = result.getJSONArray("data");
				// ttb and djq arrive as strings and are parsed to int. They are written before the
				// loop, so a JSON error in a later channel entry leaves them updated while the
				// method returns null.
				XZSDKAppService.ttb = Integer.parseInt(new JSONObject(responseData).getString("ttb"));
				XZSDKAppService.djq = Integer.parseInt(new JSONObject(responseData).getString("djq"));
				List<ChannelMessage> channels = new ArrayList<ChannelMessage>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject channelJson = array.getJSONObject(i);
					// A missing or null "z" becomes 0 and a missing text field becomes an empty
					// string, so a sparse entry still yields a ChannelMessage.
					ChannelMessage item = new ChannelMessage(
							channelJson.isNull("z") ? 0 : channelJson.getInt("z"),
							channelJson.isNull("c") ? "" : channelJson.getString("c"),
							channelJson.isNull("b") ? "" : channelJson.getString("b"),
							channelJson.isNull("d") ? "" : channelJson.getString("d")
					);
					channels.add(item);
				}
				Logger.msg("CmsSDKAppService:::获取到的支付类型不为null");
				return channels;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送验证码接口
	 **/
	public ResultCode sendSmsCode(String json) {
		// Parsed with phoneRegJson, and the parsed result is logged when a reply arrives.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/yzm/send_sms", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.phoneRegJson(data);
				Logger.msg("验证码错误返回数据= :" + new Gson().toJson(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 获取公告栏数据
	 */
	public ResultCode getNoticeBoard(String json) {
		// The reply is read with getMsgJson; it is logged only in debug mode.
		InputStream responseInput = postWithRetry(
				"https://api.gamesdk.example/sdkapiv2/Sdkmsg/getmsg", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (AppConfig.debugMode) {
				Logger.msg("公告栏返回数据："+responseData);
			}
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.getMsgJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 公告栏已读
	 */
	public ResultCode markNoticeRead(String json) {
		// The reply is read with parseNoticeBoardJson; it is logged only in debug mode.
		InputStream responseInput = postWithRetry(
				"https://api.gamesdk.example/sdkapiv2/sdkmsg/msgchange", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			if (AppConfig.debugMode) {
				Logger.msg("公告栏已读："+responseData);
			}
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseNoticeBoardJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	public int getTtbBalance(String json){
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/Ttbpay/getTTB", json);
		// Returns 0 both for a real zero balance and when there is no reply, a JSON error or no
		// "b" field, so callers cannot tell these cases apart from the value alone.
		int balance = 0;
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("test = www:" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				if (!data.isNull("b")) {
					// getInt also accepts a numeric string such as "25", giving 25.
					balance = data.getInt("b");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return balance;
	}

	public ResultCode loginSubAccount(String json) {
		// Same flow as addSubAccount against the xiaohao endpoint, parsed by parseTrumpetJson.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/xiaohao", json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("小号返回数据：" + responseData);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseTrumpetJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/*
	 * 实名认证接口
	 *
	 */
	public ResultCode verifyRealName(String json) {
		// The reply is read with parseTTBTwoJson; the reply, the endpoint and the request are all
		// logged.
		InputStream responseInput = postWithRetry("https://api.gamesdk.example/sdkapiv2/loginv2/idcheck",  json);
		ResultCode resultCode = new ResultCode();
		try {
			String responseData = unzipToString(responseInput);
			Logger.msg("实名认证返回数据：" + responseData);
			Logger.msg("实名认证接口：https://api.gamesdk.example/sdkapiv2/loginv2/idcheck");
			Logger.msg("实名认证入参：" + json);
			if (responseData != null) {
				JSONObject data = new JSONObject(responseData);
				resultCode.parseTTBTwoJson(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
}
