/*
 * Runs a game purchase checkout screen. It reads the order from the launching intent, loads
 * payment channels from the server in the background, and reprices the order each time the
 * selected channel or voucher changes. The pay button either submits a zero-amount order itself or
 * writes the order back into the launching intent and starts one of six channel helpers, each
 * given this activity as its listener. Pricing methods write payAmount and the pay button reads
 * it. Outcomes go to the static paymentListener, which is called directly and so has to be set
 * before this activity starts.
 */
package com.sdk.ijzd.activity;

import app.floating.FloatWindow;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.ChannelListAdapter;
import app.ui.dialog.RealNameDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.domain.NoNameListener;
import com.sdk.ijzd.domain.OnPaymentListener;
import com.sdk.ijzd.domain.PaymentCallbackInfo;
import com.sdk.ijzd.domain.PaymentErrorMsg;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.ui.AlipayFragment;
import com.sdk.ijzd.ui.DzqFragment;
import com.sdk.ijzd.ui.HaiBeiWeChatFragment;
import com.sdk.ijzd.ui.SDePayFragment;
import com.sdk.ijzd.ui.TTBFragment;
import com.sdk.ijzd.ui.WXH5PayFragment;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.NestedListView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, NoNameListener {

	/**
	 * Shared by all instances. It receives an error on close, success or error from a zero-amount
	 * order, and an error on result 300 for request code 200.
	 */
	public static OnPaymentListener paymentListener;
	private double amount;
	private NestedListView payListView;
	private Context context;
	private ImageView closeButton;
	private String serverId;
	private String roleId;
	private TextView priceView;
	private Button payButton;
	private ChannelListAdapter adapter;
	private TextView valueView;
	private TextView nameView;
	private List<ChannelMessage> channelList;
	private String productName;
	private String productDesc;
	private String attach;
	/**
	 * Price multiplier read from the "discount" extra. 1 means no discount, and 0.9 is shown as
	 * "9.0折" because the label is discount * 10.
	 */
	private double discount = 1;
	/**
	 * Final price in yuan, except while channel 2 is selected, when it is in platform coins (ten
	 * per yuan). A value of exactly 0 sends the pay button to submitOrder.
	 */
	private double payAmount = 0;
	/**
	 * Position in channelList of the marked row. It starts at 0, so the first channel counts as
	 * chosen before any tap.
	 */
	private int selectedIndex = 0;
	private TextView discountView;
	private TextView deductionView;
	/**
	 * Voucher value returned by the voucher picker. Pricing parses it with Integer.parseInt, so it
	 * has to be whole-number text such as "5". Null or empty means no voucher.
	 */
	private String voucherAmount;
	private double reducedAmount = 0;
	private RealNameDialog realNameDialog;
    /**
     * Voucher id from the picker's "userId" extra. It is sent as "dt" to channel payments and with
     * zero-amount orders, and stays null until a voucher is picked.
     */
    private String voucherId;
    private ImageView coinIcon;

	/**
	 * Always two decimals, so 8.5 shows as "8.50".
	 */
	private DecimalFormat moneyFormat=new DecimalFormat("#0.00");


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.msg("询问用户存储权限1");
		context = this;
		setContentView(MResource.getIdByName(this, "layout", "ttw_charge"));
		// initViews has to run first, because the listeners are attached to the views it looks up.
		initViews();
		bindListeners();
	}


	/**
	 * 展示订单信息
	 */


	public void showOrderInfo() {
		// This runs only from initViews during onCreate, so no voucher has been picked yet and
		// voucherAmount is null here.
		Intent intent = getIntent();
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		// A missing "money" extra prices the order at 1 yuan.
		amount = intent.getDoubleExtra("money", 1);
		productName = intent.getStringExtra("productname");
		productDesc = intent.getStringExtra("productdesc");
		intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		//获取折扣
		discount = intent.getDoubleExtra("discount", 1);
		nameView.setText(productName);
		priceView.setText(amount + "元");
		payAmount=(amount-reducedAmount)*discount;

		// Rounds to cents. For example, 9.99 with discount 0.9 gives 8.991, then 899.1, which
		// rounds to 899, so 8.99.
		payAmount= Math.round(payAmount*100.0)/100.0;
		// Unlike the channel pricing methods, this shows the raw double, so 8.5 appears as "8.5元".
		valueView.setText(payAmount + "元");
		// Exact floating comparison, so only a discount of exactly 1 counts as no discount.
		if (discount * 10 == 10) {
			discountView.setText("无折扣");
		} else {
			discountView.setText(discount * 10 + "折");
		}

		if (TextUtils.isEmpty(voucherAmount)) {
			deductionView.setText("选择抵扣券");
		}else{
			deductionView.setText("-" + voucherAmount + "元");

		}
	}


	/**
	 * 获取支付渠道并填充
	 */


	private void loadPayChannels(final Context context) {
		// The channel request runs on a background thread. Until onPostExecute runs,
		// selectedChannelId returns 0, and a pay tap only logs the channel error.
		new AsyncTask<Void, Void, List<ChannelMessage>>() {

			@Override
			protected List<ChannelMessage> doInBackground(Void... params) {
                return SdkApiClient.getInstance(context).getPayChannels(XZSDKAppService.appid);
			}

			@Override
			protected void onPostExecute(List<ChannelMessage> channels) {
				super.onPostExecute(channels);
				// A null result is stored and handed to the adapter as is. The null check below
				// only skips the repricing.
				channelList = channels;
                adapter = new ChannelListAdapter(channelList, context);
				payListView.setAdapter(adapter);
				// The row at selectedIndex is selected before any tap, so its channel's own
				// pricing applies from the start.
				if (channelList != null && !channelList.isEmpty()) {
					showSelectedChannelState();
				}
			}
		}.execute();
	}

	/** The selected row's channel id, or 0 while the channels are not loaded (or failed). */
	private int selectedChannelId() {
		return channelList == null || channelList.isEmpty() ? 0 : channelList.get(selectedIndex).channelId;
	}

	/** Prices the order by the selected channel's rule; channels not loaded yet (or failed) price by the yuan rule. */
	private void showSelectedChannelState() {
		int channelId = selectedChannelId();
		// The same id-to-pricing mapping is repeated in the row click listener, so both places
		// need to change together.
		if (channelId == 1) {
			showNoVoucherState();
		} else if (channelId == 2) {
			showPlatformCoinState();
		} else {
			showVoucherState();
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exact comparison with zero. For example, a 10 yuan order with a 10 yuan voucher
				// and discount 1 gives (10 - 10) * 1 = 0, so no channel helper is used.
				if (payAmount == 0) {
					submitOrder();
				} else {
					// The values are written into the intent that started this activity. Each
					// helper below is handed the activity itself rather than these values.
					Intent intent = getIntent();
					intent.putExtra("roleid", roleId);
					intent.putExtra("serverid", serverId);
					intent.putExtra("money", amount);
					// While channel 2 is selected, this is a platform-coin count, not yuan.
					intent.putExtra("paymoney", payAmount);
					intent.putExtra("imei", DeviceIdHelper.getImei(context));
					intent.putExtra("dt", voucherId);//抵扣券投放id
                    // selectedIndex starts at 0, so the first channel is used if the user never
                    // taps a row. Ids outside 1 to 6, and a list not loaded (or failed), are only
                    // logged, and nothing is paid.
                    switch (selectedChannelId()) {
						case 1:
							DzqFragment dzqFragment = new DzqFragment();
							// Each case follows the same order: create the helper, register this
							// activity as its listener, let it read from the activity, then start
							// the payment.
							dzqFragment.setCallbackListener(ChargeActivity.this);
							dzqFragment.readIntentExtras((Activity) context);
							dzqFragment.startRecharge();
							break;
						case 2:
                            TTBFragment ttbFragment = new TTBFragment();
                            ttbFragment.setListener(ChargeActivity.this);
                            ttbFragment.initFromActivity((Activity) context);
                            ttbFragment.recharge();
                            break;
						case 3:
							AlipayFragment alipayFragment = new AlipayFragment();
							alipayFragment.setListener(ChargeActivity.this);
							alipayFragment.loadIntentData((Activity) context);
							alipayFragment.requestPayment();
							break;
						case 4:
                            WXH5PayFragment wxPayFragment = new WXH5PayFragment();
                            wxPayFragment.setListener(ChargeActivity.this);
                            wxPayFragment.initFromActivity((Activity) context);
                            wxPayFragment.pay();
                            break;
						case 5:
                            HaiBeiWeChatFragment haibeiFragment = new HaiBeiWeChatFragment();
                            haibeiFragment.setListener(ChargeActivity.this);
                            haibeiFragment.parseIntent((Activity) context);
                            haibeiFragment.checkAndPay();
                            break;
						case 6:
                            SDePayFragment sDePayFragment = new SDePayFragment();
                            sDePayFragment.setListener(ChargeActivity.this);
                            sDePayFragment.parseIntent((Activity) context);
                            sDePayFragment.checkAndPay();
                            break;




						default:
							Logger.msg("支付渠道异常!");
							break;
					}
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing reports an error with default fields, then ends the checkout.
				PaymentErrorMsg errorMsg = new PaymentErrorMsg();
				paymentListener.paymentError(errorMsg);
                finish();
			}
		});

		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				((ImageView) adapterView.getChildAt(selectedIndex).findViewById(MResource.getIdByName(adapterView.getContext(), "id", "select"))).setImageResource(
						MResource.getIdByName(adapterView.getContext(), "drawable", "money_no_select"));
				// The previous row's marker was reset just above. The tapped row's marker drawable
				// follows the same theme flag that picks the pay button background in initViews.
				ImageView imageView = (ImageView) view.findViewById(MResource.getIdByName(adapterView.getContext(), "id", "select"));
                if (XZSDKAppService.getIsTypeTheme()) {
                    imageView.setImageResource(MResource.getIdByName(adapterView.getContext(), "drawable", "select"));
                } else {
                    imageView.setImageResource(MResource.getIdByName(adapterView.getContext(), "drawable", "xz_select"));
                }

				// The index is stored before repricing, so a later pay tap uses the row just
				// tapped.
				selectedIndex = position;
				if (channelList.get(position).channelId == 1) {
					showNoVoucherState();
				} else if (channelList.get(position).channelId == 2) {
					showPlatformCoinState();

				} else {
					showVoucherState();

				}
			}
		});
	}

    /**
     * 初始化控件
     *
     */
    private void initViews() {
        payListView = (NestedListView) findViewById(MResource.getIdByName(context, "id", "lv_pay"));
        priceView= (TextView) findViewById(MResource.getIdByName(context, "id", "price"));
        // The original price is struck through, and valueView shows the price to pay.
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        nameView= (TextView) findViewById(MResource.getIdByName(context, "id", "PropName"));
        valueView= (TextView) findViewById(MResource.getIdByName(context, "id", "values"));
        discountView= (TextView) findViewById(MResource.getIdByName(context, "id", "discount"));
        closeButton = (ImageView) findViewById(MResource.getIdByName(context, "id", "clear"));
        payButton= (Button) findViewById(MResource.getIdByName(context, "id", "btn_pay"));
        deductionView= (TextView) findViewById(MResource.getIdByName(context, "id", "tv_deduction"));
        deductionView.setOnClickListener(this);
        coinIcon = (ImageView) findViewById(MResource.getIdByName(context, "id", "ttw_charge_in"));

        // The coin icon is tinted gray until a voucher is picked, when onActivityResult retints it
        // with xz_color.
        Drawable  drawableCompatCoin = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "sdk_comin")));
        DrawableCompat.setTint(drawableCompatCoin, MResource.getColor(context, "btn_charge_gray"));
        coinIcon.setImageDrawable(drawableCompatCoin);


        if(XZSDKAppService.getIsTypeTheme()){
            payButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
        }else{
            payButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_ca_shape"));
        }

		// Order info is shown before the channel request starts, so the labels hold the intent's
		// pricing until the channels arrive and showSelectedChannelState reprices.
		showOrderInfo();
		loadPayChannels(context);
	}

	/**
	 * 提交订单零元支付
	 */
	private void submitOrder() {
        // The loading dialog stays up until onPostExecute dismisses it.
        LoadingDialog.show(this,"正在努力的加载...");
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... voids) {
				ResultCode resultCode = null;
				try {
					// The original amount and the voucher id are sent with a zero payment. Any
					// exception here, including one from reading userInfo fields, is caught and
					// leaves the result null.
					resultCode = SdkApiClient.getInstance(ChargeActivity.this).submitZeroPay("nm"
                            , 0.0,
                            DeviceIdHelper.getImei(ChargeActivity.this),
                            XZSDKAppService.appid,
                            XZSDKAppService.agentid, XZSDKAppService.userInfo.username, roleId, serverId, XZSDKAppService.gameid, 1.0, amount, XZSDKAppService.userInfo.trumpetusername, productName, productDesc, attach, voucherId);

                } catch (Exception e) {
					e.printStackTrace();
                }
				return resultCode;
			}

			@Override
			protected void onPostExecute(ResultCode resultCode) {
				super.onPostExecute(resultCode);
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception in the request leaves the result null. The dialog is dismissed,
                // a server error is shown, and the activity stays open for another try.
                if (resultCode == null) {
                    ToastUtil.showToast(context, "服务端异常请稍后重试!");
					return;
				}
				PaymentErrorMsg paymentErrorMsg;

				// Only code 1 counts as success. Success reports payAmount (0 on this path) and
				// closes the screen, while the error branch reports the error and leaves the
				// screen open.
				if (resultCode.code == 1) {
					PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
					callbackInfo.money = payAmount;
					callbackInfo.msg = resultCode.msg;
                    paymentListener.paymentSuccess(callbackInfo);
                    ToastUtil.showToast(context,callbackInfo.msg);
                    finish();
				}else{
					paymentErrorMsg = new PaymentErrorMsg();
					paymentErrorMsg.code = resultCode.code;
					paymentErrorMsg.msg = resultCode.msg;
					paymentErrorMsg.money = payAmount;
                    ToastUtil.showToast(context,paymentErrorMsg.msg);
                    paymentListener.paymentError(paymentErrorMsg);
				}
			}
		}.execute();
	}


	/**
	 * 当抵扣券不可用的情况
	 */
	public void showNoVoucherState() {
		deductionView.setText("抵扣券不可用");
		nameView.setText(productName);
		// Disables the voucher picker. Only the labels and payAmount change: voucherAmount and
		// voucherId keep their values, so choosing another channel applies the voucher again.
		deductionView.setEnabled(false);
		priceView.setText(amount+"元");
		discountView.setText("无折扣");
		// Full price, with neither discount nor voucher applied.
		payAmount=amount;
		valueView.setText(moneyFormat .format(amount)+"元");
	}

	/**
	 * 抵扣券可用的状态
	 */

	public void showVoucherState() {
        deductionView.setEnabled(true);
		deductionView.setText("选择抵扣券");
		nameView.setText(productName);
		priceView.setText(amount+"元");
		// This default is replaced in both branches below.
		payAmount=amount;
		if (TextUtils.isEmpty(voucherAmount)) {
			// Rounded to two decimals as in showOrderInfo, so 9.99 × 0.9 gives 8.99.
			payAmount=Math.round(amount*discount*100.0)/100.0;
			valueView.setText(moneyFormat.format (payAmount)+"元");
		}else{
			deductionView.setText("-"+voucherAmount+"元");
			int voucherValue = Integer.parseInt(voucherAmount);
			// The voucher is subtracted before the discount. For example, 30 yuan with a 5 voucher
			// and discount 0.8 gives (30 - 5) * 0.8 = 20, shown as "20.00元".
			payAmount=Math.round((amount-voucherValue)*discount*100.0)/100.0;
			valueView.setText(moneyFormat.format (payAmount)+"元");
		}

		if (discount * 10 == 10) {
			discountView.setText("无折扣");
		} else {
			discountView.setText(discount * 10 + "折");
		}
	}


	/**
	 *
	 * 平台币的展示
	 */

	public void showPlatformCoinState() {
		deductionView.setEnabled(true);
		nameView.setText(productName);
		// Ten platform coins per yuan, so 6 yuan shows as "60.0平台币".
		priceView.setText(amount * 10 +"平台币");
		deductionView.setText("选择抵扣券");
		if (TextUtils.isEmpty(voucherAmount)) {
			// Math.round returns a whole coin count, stored back as a double. For example, 6 yuan
			// with discount 0.9 gives about 54.0, which rounds to 54 and shows as "54.0平台币".
			payAmount= Math.round((amount-reducedAmount)*discount*10.0);
			valueView.setText(payAmount +"平台币");
		}else{
			// The voucher label stays in yuan, while the price below is converted to coins after
			// the voucher is subtracted.
			deductionView.setText("-"+voucherAmount+"元");
			int voucherValue = Integer.parseInt(voucherAmount);
			payAmount=Math.round((amount-reducedAmount-voucherValue)*discount*10.0);
			valueView.setText(payAmount +"平台币");
		}

		if (discount * 10 == 10) {
			discountView.setText("无折扣");
		} else {
			discountView.setText( "(" +discount * 10 + "折)");
		}
	}

	@Override
	public void noNameListener(String value) {
		// Only this exact message opens the real-name dialog. Any other value is ignored.
		if("账号未实名,不能充值".equals(value)){
			realNameDialog = RealNameDialog.createAndShow(context);
			realNameDialog.setSubmitListener(new RealNameDialog.SubmitListener() {
				@Override
				public void onSubmit(final TextView submitButton, final String name, final String idcard) {
					new AsyncTask<Void, Void, ResultCode>() {
						@SuppressLint("WrongThread")
						@Override
						protected ResultCode doInBackground(Void... params) {
							// Builds the request body from the username, the name and the ID
							// number entered, and the game id.
							JSONObject inputObject = new JSONObject();
							try {
								inputObject.put("i", XZSDKAppService.userInfo.username);
								inputObject.put("r", name);
								inputObject.put("id", idcard);
								inputObject.put("gid",XZSDKAppService.gameid);
								// The Gson string is used only for logging. The request sends
								// inputObject.toString().
								Gson gson = new Gson();
								String inputJson = gson.toJson(inputObject);
								Logger.msg("实名认证入参" + inputJson);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return SdkApiClient.getInstance(context).verifyRealName(inputObject.toString());
						}

						@Override
						protected void onPostExecute(final ResultCode resultCode) {
							super.onPostExecute(resultCode);
							// The submit button is re-enabled with its ca_shape background
							// whatever the result.
							submitButton.setEnabled(true);
							submitButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "ca_shape"));
							// The dialog closes only on code 1, but the server's data text is
							// toasted in both cases.
							if (resultCode.code == 1) {
								realNameDialog.dismiss();
							}
                            ToastUtil.showToast(context,resultCode.data);
						}
					}.execute();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			// Request code 0 comes from the voucher picker started in onClick, and 200 is that
			// picker's result code for a choice.
			if (requestCode == 0) {
				if (resultCode == 200) {
					String reduceMoney = data.getStringExtra("reduce_money");
                    voucherId = data.getStringExtra("userId");
                    // Stored even when empty. TextUtils.isEmpty then treats an empty value as no
                    // voucher in every pricing method.
                    voucherAmount = reduceMoney;
					if (!TextUtils.isEmpty(reduceMoney)) {
						deductionView.setText("-" + reduceMoney + "元");
                        deductionView.setTextColor(Color.parseColor("#FF8839"));

                        Drawable  drawableCompatCoin = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "sdk_comin")));
                        DrawableCompat.setTint(drawableCompatCoin, MResource.getColor(context, "xz_color"));
                        coinIcon.setImageDrawable(drawableCompatCoin);


                        // Reprices with the new voucher under the currently selected channel's
                        // rule.
                        showSelectedChannelState();
					} else {
						// An empty voucher resets the label and recomputes the total without a
						// voucher. The icon tint keeps its previous value.
						deductionView.setText("选择抵扣券");
						showSelectedChannelState();
					}
				}
			}
		}
		// This check runs even when data is null. A 300 result for request code 200 reports an
		// error with the current payAmount and ends the checkout.
		if (requestCode == 200) {
			if (resultCode == 300) {
                PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                paymentErrorMsg.msg = "这不是准确的回调";
                paymentErrorMsg.money = payAmount;
                paymentListener.paymentError(paymentErrorMsg);
                finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == deductionView.getId()) {
			// The voucher picker receives the original amount as text, such as "30.0". Its result
			// comes back to onActivityResult under request code 0.
			Intent intent = new Intent(context, Pay_List.class);
			Bundle bundle = new Bundle();
			bundle.putString("money", amount + "");
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}
	@Override
	public void onDestroy() {
        // The floating window is shown again whenever this screen is destroyed, however it closed.
        FloatWindow.getInstance().show();
        super.onDestroy();
    }
}
