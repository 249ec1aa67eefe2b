/*
 * Charges a game purchase against the user's platform-coin balance, held in XZSDKAppService.ttb,
 * and reports the outcome back to the game. initFromActivity must run first. It binds the host
 * activity and context, and copies the order from the activity's intent extras into this class's
 * fields and into the pendingTotal, pendingAmount and cid fields inherited from BaseFragment.
 * recharge then checks the balance, submits the order on a background thread through SdkApiClient,
 * and on the main thread tells ChargeActivity.paymentListener of success or failure. setListener
 * must be called before a failed result arrives, because the failure path calls the listener
 * without a null check.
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

/**
 * 盒子币充值
 */
public class TTBFragment extends BaseFragment {

    /**
     * Order fields filled by initFromActivity. A string extra that is absent leaves its field
     * null.
     */
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String attach;
    public String serverId;
    public String roleId;
    public double discount = 1.00;
    public String dt;
    public Activity activity;
    public NoNameListener listener;

    @Override
    public void initView() {
    }

    /**
     * Must be called before recharge, which uses activity and context. A missing discount gives
     * 1.00, and a missing money or paymoney gives 0.00.
     */
    public void initFromActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        Intent mIntent = activity.getIntent();
        roleId = mIntent.getStringExtra("roleid");
        serverId = mIntent.getStringExtra("serverid");
        discount = mIntent.getDoubleExtra("discount", 1.00);
        double money = mIntent.getDoubleExtra("money", 0.00);
        // pendingTotal, taken from paymoney, is what the balance check and both callbacks use.
        // money only feeds pendingAmount below: for example, money 6.00 gives a pendingAmount of
        // 60.0.
        pendingTotal = mIntent.getDoubleExtra("paymoney", 0.00);
        discount = mIntent.getDoubleExtra("discount", 1.00);
        cid = mIntent.getStringExtra("cid");

        pendingAmount = money * 10;//这里因为要兑换盒子币    1人民币兑换10个盒子币

        productName = mIntent.getStringExtra("productname");
        productDesc = mIntent.getStringExtra("productdesc");
        callbackUrl = mIntent.getStringExtra("fcallbackurl");
        attach = mIntent.getStringExtra("attach");
        dt = mIntent.getStringExtra("dt");

    }

    public void setListener(NoNameListener listener) {
        this.listener = listener;
    }


    public void recharge() {
        // An equal balance is enough. With ttb at 50, a paymoney of 50 goes ahead, while 50.01
        // stops here with a toast and sends no request.
        if (pendingTotal > XZSDKAppService.ttb) {
            ToastUtil.showToast(activity, "平台币余额不足，请前往盒子充值");
            return;
        }
        // The dialog stays up until onPostExecute dismisses it, whatever the result.
        LoadingDialog.show(activity, "正在充值中...");
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... voids) {
                // Runs off the main thread and sends the "ptb" type, both amounts, the discount,
                // the device id and the logged-in user's names in one request, so
                // XZSDKAppService.userInfo must be set by then.
                return SdkApiClient.getInstance(context).submitTtbPay("ptb", pendingTotal,
                        discount, pendingAmount, DeviceIdHelper.getImei(context),
                        XZSDKAppService.appid, XZSDKAppService.agentid, XZSDKAppService.userInfo.username,
                        XZSDKAppService.userInfo.trumpetusername, roleId, serverId, XZSDKAppService.gameid, productName,
                        productDesc, attach, callbackUrl, cid, dt);
            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                //支付处理结果
                try {
                    // The dismiss is wrapped so that a failure while closing the dialog does not
                    // stop the result from being reported.
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result only shows a toast; the game's payment listener gets no callback
                // in that case.
                if (resultCode == null) {
                    ToastUtil.showToast(context, "服务端异常请稍后重试!");
                } else {
                    if (resultCode.code == 1) {
                        //接口返回值通知cp
                        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
                        // The game is told the paymoney amount, not the coin count.
                        paymentCallbackInfo.money = pendingTotal;
                        paymentCallbackInfo.msg = resultCode.msg;
                        ChargeActivity.paymentListener.paymentSuccess(paymentCallbackInfo);
                        ToastUtil.showToast(activity, paymentCallbackInfo.msg);

                        Intent intent = new Intent(context, XZSDKAppService.class);
                        intent.putExtra("login_success", "login_success");

                        //结束自己
                        activity.finish();

                    } else {
                        // Any code other than 1 is a failure. The host listener gets the message
                        // first, then the game's payment listener gets the code, message and
                        // amount.
                        listener.noNameListener(resultCode.msg);
                        //接口返回值通知cp
                        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
                        paymentErrorMsg.code = resultCode.code;
                        paymentErrorMsg.msg = resultCode.msg;
                        paymentErrorMsg.money = pendingTotal;
                        ChargeActivity.paymentListener.paymentError(paymentErrorMsg);
                        ToastUtil.showToast(activity, paymentErrorMsg.msg);
                    }

                    super.onPostExecute(resultCode);
                }
            }

        }.execute();
    }


}
