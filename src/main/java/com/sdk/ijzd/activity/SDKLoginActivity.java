/*
 * Entry of the login flow: it requests the phone-state, storage and SMS-receive permissions, then
 * stores device info in XZSDKAppService.dm and shows the login view. The set of refused
 * permissions chooses a login step that is passed to SdkUtil.buildDeviceMsg. A refused storage
 * permission ends the activity with a toast instead of showing login. While the login view exists,
 * back presses go to it.
 */
package com.sdk.ijzd.activity;

import app.login.LoginView;
import app.net.SdkUtil;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.PermissionListener;
import com.sdk.ijzd.util.Logger;

import java.util.List;

public class SDKLoginActivity extends BaseActivity {

    /**
     * Counts refusals of READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE only, so it reaches at most 2
     * in one callback. It is never reset.
     */
    public int deniedCount = 0;
    /**
     * 1 means neither phone nor storage was refused, 2 only phone, 3 both, and 4 only storage.
     * Steps 3 and 4 close the activity.
     */
    public int loginStep = 1;
    public int permissionResult;

    //登录操作类
    public LoginView loginHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        checkPermissions();

    }

    public final void checkPermissions() {
        Logger.msg("权限检查");
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS
        };
        // A return of 0 is taken below as "all already granted" and handled inline. Other results
        // depend on the listener callbacks.
        permissionResult = checkAndRequestPermissions(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                Logger.msg("已获取所有权限");
                //没有拒绝掉权限
                //权限都接受
                //加载应用信息
                XZSDKAppService.dm = SdkUtil.buildDeviceMsg(SDKLoginActivity.this, 1);
                //开始登陆
                loginHelper = new LoginView(SDKLoginActivity.this, XZSDKAppService.mOnLoginListener);
                pushView(loginHelper.getView());
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A refused SMS permission does not block login. It only clears
                // XZSDKAppService.sms_flag.
                for (String permission : deniedPermissions) {
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        deniedCount++;
                    }

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        deniedCount++;
                    }

                    if (permission.equals(Manifest.permission.RECEIVE_SMS)) {
                        XZSDKAppService.sms_flag = false;
                    }
                    Logger.msg("被拒绝的权限：" + permission);
                }

                //如果两个都被禁止了loginStep = 3，如果只有存储卡权限被禁止了 loginStep = 4
                if (deniedCount == 2) {
                    loginStep = 3;
                }

                //如果电话权限或者存储卡被拒绝了一个弹出的也不一样
                if (deniedCount == 1) {
                    if (deniedPermissions.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                        loginStep = 2;
                    } else {
                        loginStep = 4;
                    }
                }


                //权限被拒绝
                //获取到的信息会不一样
                XZSDKAppService.dm = SdkUtil.buildDeviceMsg(SDKLoginActivity.this, loginStep);
                // Both steps mean storage was refused, and login does not start without it.
                if (loginStep == 3 || loginStep == 4) {
                    //提示用户开启权限
                    Toast.makeText(SDKLoginActivity.this, "您必须同意读取存储卡权限，否则无法进入游戏！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    //开始登陆
                    loginHelper = new LoginView(SDKLoginActivity.this, XZSDKAppService.mOnLoginListener);
                    Logger.msg("登录");
                    pushView(loginHelper.getView());
                }

            }
        });

        //已经获取了所有权限
        if (permissionResult == 0) {
            //加载机器信息
            XZSDKAppService.dm = SdkUtil.buildDeviceMsg(SDKLoginActivity.this, 1);
            //开始登陆
            loginHelper = new LoginView(SDKLoginActivity.this, XZSDKAppService.mOnLoginListener);
            pushView(loginHelper.getView());
        }
    }

    @Override
    public void onBackPressed() {
        // Once the login view exists, back only hides its quick-login part and never leaves the
        // activity. Before permissions resolve, loginHelper is null and back acts normally.
        if (null != this.loginHelper) {
            this.loginHelper.hideQuickLogin();
        } else {
            super.onBackPressed();
        }
    }


}
