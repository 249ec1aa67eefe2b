/*
 * Demo screen that drives the channel SDK through XZSDKManager. Four buttons, looked up by
 * resource name, start login, a sample payment, a sample role report and logout. Payment is
 * allowed only while XZSDKAppService.isLogin is true, and login and payment results are only
 * logged. The floating view is shown on resume and hidden on stop. A second back press within two
 * seconds recycles the SDK and ends the process.
 */
package com.sdk.ijzd;

import app.net.ToastUtil;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sdk.ijzd.dialog.Pay_Dialog;
import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.domain.OnPaymentListener;
import com.sdk.ijzd.domain.PayListener;
import com.sdk.ijzd.domain.PaymentCallbackInfo;
import com.sdk.ijzd.domain.PaymentErrorMsg;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.SaveUserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试SDK的Activty
 */
public class SDKActivity extends Activity implements View.OnClickListener {
	public XZSDKManager sdkManager;
	public Button loginButton;
	public Button chargeButton;
	public Button roleButton;

	public Button logoutButton;
	public Pay_Dialog payDialog; // 支付的类

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		sdkManager = XZSDKManager.getInstance(this);
		// The layout and view ids are found by name through MResource, so renaming a resource in
		// the layout breaks these lookups.
		setContentView(MResource.getIdByName(getApplication(), "layout", "activity_sdk"));
		loginButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_login"));

		loginButton.setOnClickListener(this);
		chargeButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_charger"));
		chargeButton.setOnClickListener(this);
		roleButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_role"));
		roleButton.setOnClickListener(this);
		logoutButton = findViewById(MResource.getIdByName(getApplication(), "id", "btn_logout"));
		logoutButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by id, not by reference, and each branch first checks that its field
		// is non-null.
		if (loginButton != null && loginButton.getId() == v.getId()) {
			// The saved QuickLogin flag is read again on each click rather than cached.
			sdkManager.showLogin(SDKActivity.this, SaveUserInfoManager.getInstance(this).getBoolean("QuickLogin"), loginListener);
		} else if (chargeButton != null && chargeButton.getId() == v.getId()) {
			if (XZSDKAppService.isLogin) {
				payDialog = Pay_Dialog.getInstance(this);
				payDialog.setClickListener(new PayListener() {
					@Override
					public void doCancel() {
						getPayDialog(SDKActivity.this).dismiss();
					}

					@Override
					public void doSure(String amount) {
						// A blank amount falls back to 0.1, so confirming an empty field still
						// starts a payment of 0.1.
						if (TextUtils.isEmpty(amount)) {
							amount = "0.1";
						}
						// showPay gets the application context, not this activity.
						sdkManager.showPay(getApplication(), "方天画戟", amount, "2", "方天画戟削苹果", "金币", "方天画戟", 
								new OnPaymentListener() {

									@Override
									public void paymentError(PaymentErrorMsg errorMsg) {
										int code = errorMsg.code;
										double money = errorMsg.money;
										String msg = errorMsg.msg;
										// 如有充值异常，将在这个回调中执行
										Log.d("充值回调", "充值失败回调");
									}

									@Override
									public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
										double money = callbackInfo.money;
										String msg = callbackInfo.msg;
										// 成功充值的业务，将在这个回调中执行
										Log.d("充值回调", "充值成功回调");
									}
								});
						// The dialog is dismissed right after showPay is called, without waiting
						// for either payment callback.
						getPayDialog(SDKActivity.this).dismiss();
					}
				});

			} else {
				Toast.makeText(SDKActivity.this, "请先登录!", Toast.LENGTH_SHORT).show();
			}
		} else if (roleButton != null && roleButton.getId() == v.getId()) {
			try {
				JSONObject extraJson = new JSONObject();
				// Sample extra data for the role report; the other arguments are fixed demo
				// values.
				extraJson.put("time", "20170417");

				XZSDKManager.getInstance(SDKActivity.this).setRoleDate(SDKActivity.this, "caobawang158", "草霸王", "10", "1区", "cms", extraJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (logoutButton != null && logoutButton.getId() == v.getId()) {
			sdkManager.recycle();
		}
	}

	public long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first press only shows the hint. Example:
			// presses at t and t+1500 ms are 1500 apart, not above 2000, so the second press
			// exits. A second press at t+2500 only shows the hint again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				ToastUtil.showToast(getApplication(), "再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();

			} else {
				Logger.msg("两次返回键退出");
				sdkManager.recycle();
				finish();
				// System.exit after finish ends the whole process, not just this screen.
				System.exit(0);
			}

			// Returning true consumes the back key, so the default close never happens on a first
			// press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sdkManager != null) {
			sdkManager.showFloatView();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (sdkManager != null) {
			sdkManager.hideFloatView();
		}
	}

	/**
	 * Kept in a field so that every login click reuses the same listener.
	 */
	public OnLoginListener loginListener = new OnLoginListener() {
		@Override
		public void loginSuccess(LogincallBack logincallBack) {
			// 登录成功
			String sign = logincallBack.sign;
			long loginTime = logincallBack.logintime;
			String username = logincallBack.username;
			Log.d("登录回调", "登录成功");
			// the sign is masked so it does not end up in the log
			Log.d("登录回调", "sign:" + (sign != null ? "***" : null) + "login_time:" + loginTime + "username:" + username);

		}

		@Override
		public void loginError(LoginErrorMsg msg) {
			// 登录失败，您可以在这个回掉中提示玩家登录失败的信息
			Log.d("登录回调", "登录失败" + msg.msg);
		}
	};

	public static Pay_Dialog getPayDialog(SDKActivity activity) {
		return activity.payDialog;
	}

}
