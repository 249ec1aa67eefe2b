/*
 * Charges a purchase through Alipay in two stages. First, loadIntentData copies the role, server,
 * amounts, discount and product fields from the host activity's intent. Then requestPayment
 * creates an order number, submits the order to the SDK server off the main thread and passes the
 * returned order string to doPay. doPay runs Alipay's PayTask on an executor and posts the result
 * to handler, which reports success or failure through ChargeActivity.paymentListener and finishes
 * the activity. loadIntentData must run before requestPayment, because both stages read activity
 * and the amounts it sets.
 */
package com.sdk.ijzd.ui;

import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.TaskExecutor;
import app.net.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.domain.NoNameListener;
import com.sdk.ijzd.domain.PayResult;
import com.sdk.ijzd.domain.PaymentCallbackInfo;
import com.sdk.ijzd.domain.PaymentErrorMsg;
import com.sdk.ijzd.domain.ResultCode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝
 */
public class AlipayFragment extends BaseFragment {

	public double totalMoney;
	public String orderId;
	public NoNameListener listener;

	@Override
	public void initView() {
	}

	public Activity activity;
	public double discount = 1;
	public String roleId;
	public String serverId;
	public String dateTime;
	public String productName;
	public String productDesc;
	public String callbackUrl;
	public String attach;

	public void loadIntentData(Activity activity) {
		this.activity = activity;
		Intent intent = activity.getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		pendingAmount = intent.getDoubleExtra("money", 0.0);
		discount = intent.getDoubleExtra("discount", 1);
		pendingTotal = intent.getDoubleExtra("paymoney", 0.0);
		// The result is rounded to two decimals. US symbols keep '.' as the separator so
		// Double.valueOf can parse it, for example 10 × 0.85 = 8.5, which formats as "8.50" and
		// parses back to 8.5.
		totalMoney = pendingAmount * discount;// 最终充值的金额(折扣)
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		totalMoney = Double.valueOf(df.format(totalMoney));
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		dateTime= intent.getStringExtra("dt");
	}

	public void setListener(NoNameListener listener) {
		this.listener = listener;
	}

	private static final int SDK_PAY_FLAG = 1000;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * Alipay result from doPay's worker thread is handled on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (resultStatus.equals("9000")) {
					PaymentCallbackInfo info = new PaymentCallbackInfo();
					// Both the success and the failure reports carry pendingTotal, the "paymoney"
					// extra, not the discounted totalMoney.
					info.money = pendingTotal;
					info.msg = "支付成功";
					ChargeActivity.paymentListener.paymentSuccess(info);
					ToastUtil.showToast(activity, "支付成功,充值金额:" + info.money);
				} else {
					PaymentErrorMsg errorMsg = new PaymentErrorMsg();
					errorMsg.msg = "支付失败" + resultInfo;
					errorMsg.money = pendingTotal;
					ChargeActivity.paymentListener.paymentError(errorMsg);
					ToastUtil.showToast(activity, errorMsg.msg + ",预充值金额:" + errorMsg.money);
				}
				// The activity is closed whether the payment succeeded or failed.
				activity.finish();
				break;
			}
			}
		}
	};

	public final void doPay(final String orderInfo) {
		// Only a failure to submit the task is caught here; exceptions thrown inside run() are
		// not.
		try {
			TaskExecutor.getExecutor().execute(new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(activity);
					// payV2 blocks until Alipay returns, which is why it runs on the executor
					// rather than the calling thread.
					Map<String, String> result = alipay.payV2(orderInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "支付失败" + e, Toast.LENGTH_SHORT).show();
		}
	}

	public final String buildOrderNo() {
		Random rand = new Random();
		// nextInt(9999) gives 0–9998, "% 9000" maps that to 0–8999 and "+ 1000" to 1000–9999, so
		// the suffix is always four digits, for example 9500 → 500 → 1500.
		int round = rand.nextInt(9999) % 9000 + 1000;
		String orderNo = "";
		orderNo = System.currentTimeMillis() + "";
		orderNo += round;
		return orderNo;
	}

	public void requestPayment() {

		LoadingDialog.show(activity, "正在努力的加载...");
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			public ResultCode doInBackground(Void... voids) {
				// Each call makes a new order number, so a retry never reuses the previous
				// orderId.
				orderId = buildOrderNo();
				ResultCode result = null;
				try {
					// If the call throws, result stays null and onPostExecute shows the
					// server-error toast.
					result = SdkApiClient.getInstance(activity).submitAlipayAppPay("zfb", pendingTotal,
							XZSDKAppService.userInfo.username, XZSDKAppService.userInfo.trumpetusername, roleId,
							serverId, discount, pendingAmount, XZSDKAppService.gameid, orderId,
							DeviceIdHelper.getImei(activity), XZSDKAppService.appid, XZSDKAppService.agentid,
							productName, productDesc, callbackUrl, attach,dateTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			public void onPostExecute(ResultCode result) {
				super.onPostExecute(result);
				try {
					LoadingDialog.dismiss();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (null == result) {
					ToastUtil.showToast(activity, "服务端异常请稍后重试!");
				} else {
					// A code of 1 means data holds the Alipay order string that doPay passes to
					// payV2.
					if (result.code == 1) {
						try {
							String data = result.data;
							doPay(data);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(activity, "支付方式为空请稍后重试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Any other code forwards the server's message to the listener, which
						// setListener must have supplied.
						listener.noNameListener(result.msg);
					}
				}
			}

		}.execute();
	}

}
