/*
 * Starts a WeChat payment through submitSdPay and opens the returned page in WXH5SYHPayActivity.
 * The host calls parseIntent to copy the order extras from its intent, then setListener, then
 * checkAndPay. checkAndPay requires a network connection and the com.tencent.mm package before
 * createOrder sends the request on a background thread. On code 1 the page is opened for result
 * from the host activity with request code 200. Any other code is shown as a toast and passed to
 * the listener.
 */
package com.sdk.ijzd.ui;

import app.net.DeviceIdHelper;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.NoNameListener;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

public class SDePayFragment extends BaseFragment {

    public String roleId;
    public String serverId;
    public double discount = 1.0;
    public Activity activity;
    public String productDesc, attach, dateTime;
    public NoNameListener listener;

    @Override
    public void initView() {
    }


    /**
     * pendingAmount, pendingTotal and cid are inherited fields. Absent money or paymoney extras
     * become 0, and an absent discount becomes 1.
     */
    public void parseIntent(Activity activity){
        this.activity = activity;
        Intent intent = activity.getIntent();
        roleId = intent.getStringExtra("roleid");
        serverId = intent.getStringExtra("serverid");
        pendingAmount = intent.getDoubleExtra("money", 0);
        pendingTotal = intent.getDoubleExtra("paymoney", 0);
        discount = intent.getDoubleExtra("discount", 1);
        cid = intent.getStringExtra("cid");
        intent.getStringExtra("productname");
        productDesc = intent.getStringExtra("productdesc");
        attach = intent.getStringExtra("attach");
        dateTime = intent.getStringExtra("dt");

    }

    public void setListener(NoNameListener listener){
        this.listener = listener;
    }


    /**
     * Returns after a toast when offline or when com.tencent.mm isn't installed; createOrder runs
     * only when both checks pass.
     */
    public void checkAndPay(){
        Logger.msg("确定微信支付");
        //检测网络
        if (!NetworkImpl.isNetWorkConneted(activity)) {
            ToastUtil.showToast(activity, activity.getString(MResource.getIdByName(activity, "string",
                    "net_error")));
            return;
        }

        boolean isInstalled = SdkUtil.isPackageInstalled(activity, "com.tencent.mm");

        if (!isInstalled) {
            ToastUtil.showToast(activity, "请安装微信后再进行付款！");
        }else{
            createOrder();
        }
    }

    public void createOrder() {
        new AsyncTask<Void, Void, ResultCode>() {


            @Override
            public ResultCode doInBackground(Void... params) {

                // The arguments come from the fields parseIntent set and from XZSDKAppService; the
                // logged-in username is passed twice, once after the amount and again after the
                // agent id.
                try {
                    return SdkApiClient.getInstance(activity)
                            .submitSdPay("wx",
                                    pendingTotal,
                                    XZSDKAppService.userInfo.username,
                                    XZSDKAppService.userInfo.trumpetusername,
                                    roleId, serverId,
                                    discount,
                                    pendingAmount, XZSDKAppService.gameid,
                                    DeviceIdHelper.getImei(activity),
                                    XZSDKAppService.appid,
                                    XZSDKAppService.agentid,
                                    XZSDKAppService.userInfo.username,
                                    productDesc, attach,
                                    dateTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when the call throws, for example when XZSDKAppService.userInfo is
                // null; onPostExecute then shows the server-error toast.
                return null;
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result == null) {
                    ToastUtil.showToast(activity, "服务端异常请稍后重试!");
                }else {
                    // Code 1 passes result.data as the mUrl extra and starts WXH5SYHPayActivity
                    // from the host activity with request code 200, so the result is delivered to
                    // that activity.
                    if (result.code == 1) {
                        Intent intent = new Intent(activity, WXH5SYHPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mUrl", result.data);
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 200);
                    } else {
                        // Other codes show the message first and then call the listener, which
                        // must already have been set with setListener.
                        ToastUtil.showToast(activity, result.msg);
                        listener.noNameListener(result.msg);
                    }
                }
            }
        }.execute();
    }

}
