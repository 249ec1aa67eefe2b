/*
 * Pays for an in-game order with voucher balance. readIntentExtras must run first: it stores the
 * host activity and reads the order fields from its intent, which startRecharge later sends.
 * startRecharge checks payMoney against XZSDKAppService.djq and a minimum of 1. It then submits
 * the payment on a background task and reports the result through ChargeActivity.paymentListener
 * and, on failure, through callbackListener.
 */
package com.sdk.ijzd.ui;

import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.domain.NoNameListener;
import com.sdk.ijzd.domain.PaymentCallbackInfo;
import com.sdk.ijzd.domain.PaymentErrorMsg;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;

public class DzqFragment extends BaseFragment {

    /**
     * Receives the server message when a payment fails; it must be set before a failed result
     * arrives.
     */
    public NoNameListener callbackListener;

    public String roleId;
    public String serverId;
    public double chargeAmount;
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String attachData;
    public double payMoney;
    public Activity activity;

    /**
     * Missing double extras default to 0. chargeAmount is only logged here; payMoney is the amount
     * that gets charged.
     */
    public void readIntentExtras(Activity activity) {
        this.activity = activity;
        context = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        chargeAmount = intent.getDoubleExtra("money", 0);
        Logger.msg("DZQ charge_money" + chargeAmount);
        productName = intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        callbackUrl = intent.getStringExtra("fcallbackurl");
        attachData = intent.getStringExtra("attach");
        payMoney = intent.getDoubleExtra("paymoney", 0);
    }

    public void setCallbackListener(NoNameListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void initView() {

    }

    /**
     * 开始充值
     */
    public void startRecharge() {
        // Example with djq at 50: a payMoney of 60 is rejected as too much, 0.5 is rejected as
        // below 1, and 30 is submitted. A missing paymoney extra gives 0 and is rejected.
        if (payMoney > XZSDKAppService.djq) {
            ToastUtil.showToast(context, "代金券余额不足，请前往盒子获取");
        } else if (payMoney < 1) {
            ToastUtil.showToast(context, "代金券支付不能小于1");
        } else {
            LoadingDialog.show(context, "正在充值中...");
            new AsyncTask<Void, Void, ResultCode>() {
                @Override
                public ResultCode doInBackground(Void... params) {
                    SdkApiClient client =
                            SdkApiClient.getInstance(context);
                    // "djq" is sent as the payment type. The account names come from
                    // XZSDKAppService.userInfo, so a logged-in user is required.
                    return client.submitTtbPayWithCallback("djq", payMoney
                            , DeviceIdHelper.getImei(context)
                            , XZSDKAppService.appid
                            , XZSDKAppService.agentid, XZSDKAppService.userInfo.username,
                            XZSDKAppService.userInfo.trumpetusername, roleId, serverId,
                            XZSDKAppService.gameid, productName, productDesc,
                            attachData, callbackUrl);
                }

                @Override
                public void onPostExecute(ResultCode result) {
                    try {
                        LoadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result only shows a toast; neither listener is called.
                    if (result == null) {
                        ToastUtil.showToast(context, "服务端异常请稍后重试!");
                    } else if (result.code == 1) {
                        PaymentCallbackInfo callbackInfo =
                                new PaymentCallbackInfo();
                        callbackInfo.money = payMoney;
                        callbackInfo.msg = result.msg;
                        ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                        ToastUtil.showToast(activity, result.msg);
                        Intent intent = new Intent(context,
                                XZSDKAppService.class);
                        intent.putExtra("login_success",
                                "login_success");
                        activity.finish();
                    } else {
                        // On failure the server code, message and amount go to paymentError, and
                        // the message also goes to callbackListener; the activity stays open.
                        PaymentErrorMsg callbackErrorInfo =
                                new PaymentErrorMsg();
                        callbackErrorInfo.code = result.code;
                        callbackErrorInfo.msg = result.msg;
                        callbackErrorInfo.money = payMoney;
                        ChargeActivity.paymentListener.paymentError(callbackErrorInfo);
                        callbackListener.noNameListener(result.msg);
                        ToastUtil.showToast(activity, result.msg);
                    }
                }
            }.execute();
        }
    }
}
