/*
 * Receives WeChat login results and turns a success into a token request. onResp stores each
 * response in BaseSdkApplication.resp; on ERR_OK it starts a worker thread that downloads tokenUrl
 * and posts the text as token to tokenHandler, while any other code sets wxLoginStatus to 401 and
 * shows a toast that also closes the activity. fetchUserInfo does the same for userInfoUrl and
 * userInfoHandler. The static URLs and both handlers must be set by other code before these run.
 */
package com.sdk.ijzd.wxapi;

import app.net.AppConfig;
import app.net.HttpHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sdk.ijzd.BaseSdkApplication;
import com.sdk.ijzd.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public Thread workThread;

    public static String tokenUrl;

    /**
     * Runs fetchToken on workThread, so the network call stays off the main thread.
     */
    public Runnable tokenRunnable = new Runnable() {
        @Override
        public void run() {
            fetchToken();
        }
    };

    public static String userInfoUrl;

    public Handler tokenHandler;

    public Handler userInfoHandler;

    public IWXAPI wxApi;

    public final void fetchToken() {
        try {
            String token = HttpHelper.getInstance().fetchText(tokenUrl);
            Logger.msg("第三方登录url="+tokenUrl);
            Logger.msg("第三方登录获取openid="+"***");

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            Logger.msg("bundle数据="+"***");
            message.setData(bundle);
            tokenHandler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null tokenHandler, marks the login as failed with 401.
            BaseSdkApplication.wxLoginStatus = 401;
            // The toast and finish must run on the UI thread because this code runs on workThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("登录失败");
                }
            });
        }
    }

    public final void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Each caller of showToast therefore also closes the activity.
        finish();
    }

    public final void fetchUserInfo(){
        try {
            String userInfo = HttpHelper.getInstance().fetchText(userInfoUrl);

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("user", userInfo);
            message.setData(bundle);
            userInfoHandler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
        finish();
    }

    @Override
    public void onResp(final BaseResp resp) {
        if (resp != null) {
            BaseSdkApplication.resp = resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // On ERR_OK the response is treated as a SendAuth.Resp; on this path nothing
                    // here finishes the activity unless fetchToken fails.
                    Logger.msg("第三方登录获取code="+(((SendAuth.Resp) resp).code != null ? "***" : null));
                    workThread = new Thread(tokenRunnable);
                    workThread.start();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    BaseSdkApplication.wxLoginStatus = 401;
                    showToast("发送取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
			    	BaseSdkApplication.wxLoginStatus = 401;
                    showToast("发送被拒绝");
                    break;
                default:
			    	BaseSdkApplication.wxLoginStatus = 401;
                    showToast("发送返回");
                    break;
            }
        }
    }
}
