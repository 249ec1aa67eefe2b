/*
 * Receives WeChat payment results. When BaseSdkApplication.payType is WeChatPay and the response
 * type is 5, the response is stored and the activity finishes; then every type 5 response,
 * whatever payType is, shows a toast chosen from errCode, sets result code 600 and finishes.
 */
package com.sdk.ijzd.wxapi;

import app.net.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sdk.ijzd.BaseSdkApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set at construction to this activity and used as the toast context.
     */
    public Context context = this;
    public IWXAPI wxApi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
    }

    @Override
    public void onResp(final BaseResp resp) {
        String payType = BaseSdkApplication.payType;
        if (payType != null && "WeChatPay".equals(payType)) {
            // 5: 微信支付的回调类型
            if (resp != null && resp.getType() == 5) {
                BaseSdkApplication.resp = resp;
                finish();
            }
        }

        if (resp.getType() == 5) {
            String msgString;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    msgString = "支付成功!";
                    break;
                // Code -1 and any unlisted value both show the failure text; only ERR_OK and
                // ERR_USER_CANCEL get their own text.
                case -1:
                    msgString = "支付失败!";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msgString = "您取消了支付!";
                    break;
                default:
                    msgString = "支付失败!";
                    break;
            }
            Toast.makeText(context, msgString, Toast.LENGTH_SHORT).show();
            setResult(600);
            finish();
        }
    }
}
