/*
 * Starts a WeChat H5 payment for the order carried in the host activity's intent, and closes the
 * host when the payment page returns. initFromActivity copies the extras into fields and into the
 * inherited pendingAmount and pendingTotal, and must run before pay. pay checks the network and
 * that WeChat is installed, then asks the server for a payment url on a background thread. It
 * opens WXH5SYHPayActivity on that url with request code 200. onActivityResult finishes the host
 * once that page comes back with request 200 or result 300.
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
import android.view.View;

import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.NoNameListener;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 微信h5支付
 */
public class WXH5PayFragment extends BaseFragment implements View.OnClickListener{

    public NoNameListener listener;
    public String productName;
    public String productDesc;
    public String callbackUrl;
    public String attach;
    public String serverId;
    public String roleId;
    public double discount = 1.00;
    public Activity activity;
    public double scaledMoney;
    public String dt;

    @Override
    public void initView() {

    }

    /**
     * Unlike the coin flow, pendingAmount is the money extra as it is, with no tenfold scaling.
     * Missing amounts default to 0.00 and a missing discount to 1.00.
     */
    public void initFromActivity(Activity activity) {
        this.activity = activity;
        Intent mIntent = activity.getIntent();
        roleId = mIntent.getStringExtra("roleid");
        serverId = mIntent.getStringExtra("serverid");
        pendingAmount = mIntent.getDoubleExtra("money",0.00);
        discount = mIntent.getDoubleExtra("discount",1.00);
        pendingTotal = mIntent.getDoubleExtra("paymoney",0.00);
        // Logs the paymoney value, which is the total sent to the server.
        Logger.msg("微信money"+pendingTotal);
        // Discounted price rounded to two places, e.g. 10 × 0.85 = 8.5 becomes 8.50. "#.00" is
        // formatted with a dot whatever the device locale, as Double.valueOf reads it.
        scaledMoney = pendingAmount * discount;
        scaledMoney = Double.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(scaledMoney));
        productName = mIntent.getStringExtra("productname");
        productDesc = mIntent.getStringExtra("productdesc");
        callbackUrl = mIntent.getStringExtra("fcallbackurl");
        attach = mIntent.getStringExtra("attach");
        dt = mIntent.getStringExtra("dt");

    }

    public void setListener(NoNameListener listener) {
        this.listener = listener;
    }
    public void pay()  {
        Logger.msg("确定微信支付");
        // Both checks return before any request is made, so a failed check only shows a toast.
        if (!NetworkImpl.isNetWorkConneted(activity)) {
            ToastUtil.showToast(activity, activity.getString(MResource.getIdByName(activity, "string", "net_error")));
            return;
        }
        // com.tencent.mm is the WeChat app's package name.
        if (!SdkUtil.isPackageInstalled(activity, "com.tencent.mm")) {
            ToastUtil.showToast(activity, "请安装微信后再进行付款！");
            return;
        }
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... voids) {
                ResultCode result = null;
                try {

                    // Any exception here leaves result null, which onPostExecute reports as a
                    // server error.
                    result = SdkApiClient.getInstance(activity)
                            .submitWxH5Pay("wx",pendingTotal, XZSDKAppService.userInfo.username,XZSDKAppService.userInfo.trumpetusername,
                                    roleId, serverId, discount, pendingAmount, XZSDKAppService.gameid,
                                    DeviceIdHelper.getImei(activity), XZSDKAppService.appid, XZSDKAppService.agentid, productName,
                                    productDesc, callbackUrl,attach ,dt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;


            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode == null) {
                    ToastUtil.showToast(activity, "服务端异常请稍后重试!");
                } else {
                    // On code 1, resultCode.data holds the payment page url. It is passed as mUrl
                    // with mType "H5", so the page loads it with the extra Referer header.
                    if (resultCode.code == 1) {
                        Logger.msg("本地服务器返回数据：：：：："+resultCode);

                        Intent intent = new Intent(activity, WXH5SYHPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mUrl", resultCode.data);
                        bundle.putString("mType", "H5");
                        intent.putExtras(bundle);
                        // Launched from the host activity with request code 200, the value
                        // onActivityResult below tests for.
                        activity.startActivityForResult(intent,200);
                    } else {
                        ToastUtil.showToast(activity, resultCode.msg);
                        // The listener must have been set through setListener by this point, as it
                        // is called without a null check.
                        listener.noNameListener(resultCode.msg);
                    }
                }



            }
        }.execute();



    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either test is enough: any result for request 200 closes the host, and so does result
        // code 300 for any request. The payment page sets 300 on the back key, the back button,
        // destroy or a second resume, and sets 200 when the cashier page starts.
        if ((requestCode == 200) || (resultCode == 300)){

            activity.finish();

        }



    }
}
