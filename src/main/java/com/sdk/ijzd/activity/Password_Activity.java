/*
 * Runs a password-reset screen: the user enters a phone number, requests an SMS code, then types
 * the code and a new password twice. onCreate binds the views, attaches the listeners and then
 * builds the shared VHYXUserInfo. The click handlers fill that object with the typed values before
 * starting one of two AsyncTasks. SendCodeTask posts the code request and, on code 1, starts a
 * countdown on the send button; ModifyPasswordTask posts the new password, hides the loading
 * dialog and closes the screen on code 1. A theme flag read once in initViews chooses between the
 * vh_ and xz_ drawables and colors throughout.
 */
package com.sdk.ijzd.activity;

import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.ResendCodeTimer;
import app.net.SdkApiClient;
import app.sdk.core.util.CheckUtil;
import app.net.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ForGetPasswordBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import org.json.JSONObject;

/**
 * 找回密码的activity。通过手机验证码重置密码
 */
public class Password_Activity extends BaseActivity {

	public EditText phoneInput;
	public EditText codeInput;
	public EditText passwordInput;
	public EditText confirmPasswordInput;
	public TextView submitButton;

	public Button sendCodeButton;
	public ImageView backButton;
	public TextView serviceLink;
	
	
	
	/**
	 * Request payload shared by both tasks; created in initUserInfo and changed by the click
	 * handlers on the UI thread just before each task starts, so a task sends whatever was typed
	 * at click time.
	 */
	public VHYXUserInfo userInfo;
	public Context context;
	
	/**
	 * Underline views, one below each input in the same order; each is recolored when its matching
	 * field gains or loses focus.
	 */
	public View phoneLine , codeLine , passwordLine , confirmPasswordLine ;
	 
	/**
	 * 标志是否使用VH主题
	 */
	public boolean themeFlag ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(MResource.getIdByName(this, "layout",
				"activity_password_"));

		// initViews must run before setListeners, because the listeners dereference the view
		// fields it assigns; userInfo is built last but still before any click can reach the
		// handlers.
		initViews();
		setListeners();
		initUserInfo();
	}

	public final void initViews() {
		
		backButton = (ImageView) findViewById(MResource.getIdByName(context, "id", "back"));
		phoneInput = (EditText) findViewById(MResource.getIdByName(context, "id", "name"));
		codeInput = (EditText) findViewById(MResource.getIdByName(context, "id", "code"));
		passwordInput = (EditText) findViewById(MResource.getIdByName(context, "id", "password"));
		confirmPasswordInput = (EditText) findViewById(MResource.getIdByName(context, "id", "new_password"));
		
		phoneLine = findViewById(MResource.getIdByName(context, "id", "view1"));
		codeLine = findViewById(MResource.getIdByName(context, "id", "view2"));
		passwordLine = findViewById(MResource.getIdByName(context, "id", "view3"));
		confirmPasswordLine = findViewById(MResource.getIdByName(context, "id", "view4"));
		
		
		submitButton = (TextView) findViewById(MResource.getIdByName(context, "id", "login"));
		sendCodeButton = (Button) findViewById(MResource.getIdByName(context, "id", "send"));
		
		serviceLink = (TextView) findViewById(MResource.getIdByName(context,
				"id", "service"));
		
		//获取主题
		themeFlag = XZSDKAppService.getIsTypeTheme() ;
		

		
		//设置主题色
		if(themeFlag){
			// true selects the vh_ drawables and color, false the xz_ ones; the same flag later
			// drives the underline colors in the focus listeners.
			sendCodeButton.setBackgroundResource(MResource.getIdByName(context, "drawable",
					"login_phone"));
			sendCodeButton.setTextColor(MResource.getColor(context, "vh_color"));
			submitButton.setBackgroundResource(MResource.getIdByName(this, "drawable",
					"fg_login"));
			
		}else{
			sendCodeButton.setBackgroundResource(MResource.getIdByName(context, "drawable",
					"xz_login_phone"));
			sendCodeButton.setTextColor(MResource.getColor(context, "xz_color"));
			submitButton.setBackgroundResource(MResource.getIdByName(this, "drawable",
					"xz_fg_login"));
			
		}

	}

	public final void setListeners() {

		serviceLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ServiceActivity.class);
				startActivity(intent);
			}
		});
		
		
		// All four focus listeners follow the same rule: the underline takes the theme color
		// resource while its field has focus and falls back to #ebebeb grey when focus leaves.
		phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(themeFlag){
						phoneLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
					}else{
						phoneLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
					}
				} else {
					phoneLine.setBackgroundColor(Color.parseColor("#ebebeb"));
				}
			}
		});
		
		codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(themeFlag){
						codeLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
					}else{
						codeLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
					}
				} else {
					codeLine.setBackgroundColor(Color.parseColor("#ebebeb"));
				}
			}
		});
		
		
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(themeFlag){
						passwordLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
					}else{
						passwordLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
					}
				} else {
					passwordLine.setBackgroundColor(Color.parseColor("#ebebeb"));
				}
			}
		});
		
		
		confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(themeFlag){
						confirmPasswordLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
					}else{
						confirmPasswordLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
					}
				} else {
					confirmPasswordLine.setBackgroundColor(Color.parseColor("#ebebeb"));
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Connectivity is checked first, and with no network nothing else runs; the SMS
				// permission warning is only advisory and does not stop the request.
				if(!NetworkImpl.isNetWorkConneted(context)){
					ToastUtil.showToast(getApplication(), "网络连接错误，请检查查网络连接!");
				}else{
					
					if(!XZSDKAppService.sms_flag){
						Toast.makeText(context, "您未授权接收短信权限，可能接收不到信息！", Toast.LENGTH_SHORT).show();
					}
					
					// The send path accepts any non-empty input of exactly 11 characters, e.g.
					// "13800000000", with no digit check here; the number is stored as both
					// username and phone before the task starts.
					if (!TextUtils.isEmpty(phoneInput.getText()
							.toString())
							&& phoneInput.getText().toString()
									.length() == 11) {
						userInfo.username = phoneInput.getText()
								.toString();
						userInfo.phone = phoneInput.getText()
								.toString();
						new SendCodeTask().execute();
					} else {
						ToastUtil.showToast(getApplication(), "手机号码为空或者非11位数字号码");
					}
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit checks in order: phone via CheckUtil.isValidPhone, then a non-empty code,
				// then both passwords non-empty, then equal; the first failing check shows its
				// toast and stops. Only when all pass is userInfo filled and the loading dialog
				// shown, which ModifyPasswordTask.onPostExecute dismisses.
				if (!TextUtils.isEmpty(phoneInput.getText().toString())
						&& CheckUtil
								.isValidPhone(phoneInput.getText().toString())) {
					if (TextUtils.isEmpty(codeInput.getText().toString())) {
						ToastUtil.showToast(getApplication(), "验证码为空");
					} else if (TextUtils.isEmpty(passwordInput.getText()
							.toString())
							|| TextUtils.isEmpty(confirmPasswordInput.getText()
									.toString())) {
						ToastUtil.showToast(getApplication(), "密码为空");
					} else {
						if (!passwordInput.getText().toString().equals(
								confirmPasswordInput.getText().toString())) {
							ToastUtil.showToast(getApplication(), "输入密码不一致");
						} else {
							// 提交给服务器
							userInfo.username = phoneInput.getText()
									.toString();
							userInfo.identifycode = codeInput.getText()
									.toString();
							userInfo.password = passwordInput.getText()
									.toString();
							LoadingDialog.show(context, "正在修改密码...");
							new ModifyPasswordTask().execute();
						}
					}

				} else {
					ToastUtil.showToast(getApplication(), "手机号码为空或者非11位数字号码");
				}
			}
		});

	}


	/**
	 * Fills the device and channel fields that each request carries: IMEI from DeviceIdHelper,
	 * deviceinfo from XZSDKAppService.dm and the agent id. It reads static state on
	 * XZSDKAppService, so dm must already be non-null when this screen opens.
	 */
	public final void initUserInfo() {
		userInfo = new VHYXUserInfo();
		userInfo.imeil = DeviceIdHelper.getImei(this.context);
		userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
		userInfo.agent = XZSDKAppService.agentid;
	}

	/**
	 * 获取手机验证码
	 */
	public class SendCodeTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		public ResultCode doInBackground(Void... params) {
			// Runs on a worker thread; builds the code-request JSON from userInfo and hands the
			// client's ResultCode straight to onPostExecute.
			JSONObject jsonObject = userInfo.buildForgetPasswordCodeJson();
			return SdkApiClient.getInstance(
					context).sendSmsCode(
					jsonObject.toString());
		}

		@Override
		public void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			// Only code 1 counts as success. The timer gets 60 * 1000 = 60000 ms in total with a
			// 1000 ms tick and is bound to sendCodeButton. On failure the server message is shown,
			// or "参数错误" when msg is null.
			if (result.code==1) {
				// 发送验证码成功，按钮开始倒计时
				ResendCodeTimer countDownTimer = new ResendCodeTimer(context,
						sendCodeButton, 60 * 1000L, 1 * 1000L);
				countDownTimer.start();
				ToastUtil.showToast(getApplication(), "获取验证码成功,请查看手机!");
			} else {
				ToastUtil.showToast(getApplication(), (result.msg == null ? "参数错误" : result.msg));
			}
		}
	}
	
	/**
	 * 修改密码
	 */
	public class ModifyPasswordTask extends AsyncTask<Void, Void, ResultCode> {

		@Override
		public ResultCode doInBackground(Void... params) {
			// Builds the reset JSON from userInfo as filled by the submit handler, whose username,
			// identifycode and password were set just before execute().
			JSONObject jsonObject = userInfo.buildForgetPasswordJson();
			return SdkApiClient.getInstance(
					context).forgetPassword(jsonObject.toString());
		}
		
		@Override
		public void onPostExecute(ResultCode result) {
			super.onPostExecute(result);
			// Wrapped so that an exception from LoadingDialog cannot stop the result from being
			// reported below.
			try {
				LoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A null result shows the fixed contact-support message. Code 1 parses
			// forgetPasswordData with Gson, toasts the server message and finishes the activity.
			// Any other code only toasts msg and leaves the form open for another try.
			if (null != result) {
				if (result.code==1) {
					Gson gson = new Gson();
					ForGetPasswordBean modifyPasswordBean = gson.fromJson(result.forgetPasswordData,
							ForGetPasswordBean.class);
					ToastUtil.showToast(
							getApplication(), result.msg);
					finish();

				} else {
					ToastUtil.showToast(getApplication(), result.msg);
				}
			} else {
				ToastUtil.showToast(getApplication(), (result != null ? result.msg : "服务器内部错误，请您联系客服"));
			}
		}

	}

}
