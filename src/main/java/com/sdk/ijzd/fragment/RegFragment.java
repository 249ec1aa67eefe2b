/*
 * A registration tab that creates an account and then logs straight into it. initView finds the
 * views, binds the listeners and fills the username with a generated code. It also builds a
 * VHYXUserInfo holding the device id, device info and agent id. Pressing register checks the
 * network and the password rule, copies the trimmed fields into userInfo and runs RegisterTask;
 * code 1 then calls login, which runs LoginTask on that same userInfo. A successful login saves
 * the account in LoginDatabase, publishes user and server values on XZSDKAppService, opens
 * Trumpet_Activity and finishes the host activity.
 */
package com.sdk.ijzd.fragment;

import app.login2.LoginDatabase;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.ToastUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegFragment extends LazyLoadFragment {
    /**
     * Random code from SdkUtil, offered as the default username.
     */
    public String generatedAccount;
    public TextView registerButton;
    public EditText usernameInput, passwordInput;
    public View usernameBg,passwordBg,agreementLink;

    /**
     * One object shared by both tasks: the register click and login write the credentials into it,
     * and after login it becomes XZSDKAppService.userInfo.
     */
    public VHYXUserInfo userInfo;

    @Override
    public void initView() {
        // initViews comes first because the listeners and the username prefill both use the view
        // fields it assigns.
        initViews();
        setupEvents();
        initUserInfo();
    }

    /**
     * Nothing is loaded lazily; all setup runs in initView.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(context, "layout", "fg_reg");
    }

    /**
     * 初始化用户信息
     */
    public final void initUserInfo() {
        generatedAccount = SdkUtil.generateRandomCode();
        // The field is filled only when a non-empty code was generated; otherwise it keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(generatedAccount))
            usernameInput.setText(generatedAccount);
        userInfo = new VHYXUserInfo();
        userInfo.imeil = DeviceIdHelper.getImei(context);
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
    }

    /**
     * 账号登录
     */
    public final void login(String username, String password) {

        // The credentials are written before the task starts, because doInBackground reads them
        // from userInfo on another thread.
        userInfo.username = username;
        userInfo.password = password;

        // LoginTask.onPostExecute acts only while this dialog is still showing, so a dialog
        // dismissed elsewhere means the login result is dropped.
        LoadingDialog.show(getContext(), "正在登录...");
        new LoginTask().execute();
    }

    public final void bindListeners() {
        // The focused field's underline takes the current theme colour; losing focus sets it back
        // to a fixed colour.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        // A colour resource id is used here as a background resource.
                        usernameBg.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
                    } else {
                        usernameBg.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
                    }
                } else {
                    usernameBg.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        passwordBg.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
                    } else {
                        passwordBg.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
                    }
                } else {
                    passwordBg.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, nothing else is checked and no request is sent.
                if (!NetworkImpl.isNetWorkConneted(getContext())) {
                    showToast("网络连接错误，请检查查网络连接!");
                    return;
                }
                String name = usernameInput.getText().toString().trim();
                String pwd = passwordInput.getText().toString().trim();
                // Either field being empty after trimming stops the registration.
                if (TextUtils.isEmpty(name.trim()) || TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(context, "请输入账号或密码");
                    return;
                }
                // Matches any single character in the common Chinese ideograph range.
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                // The trimmed password must be 6 to 12 characters long with no ideograph. For
                // example, "abc12" fails on length, "abc123" passes, and a 6-character password
                // containing an ideograph fails on the pattern.
                if (!(pwd.length() >= 6 && pwd.length() <= 12) || p.matcher(pwd).find()) {
                    ToastUtil.showToast(context, "密码只能由6到12位英文或数字组成");
                    return;
                }
                // Trimmed values are stored for registration, and the later login trims the field
                // text the same way.
                userInfo.username = name;
                userInfo.password = pwd;

                // RegisterTask.onPostExecute dismisses this dialog.
                LoadingDialog.show(getContext(), "正在注册帐号...");
                new RegisterTask().execute();
            }
        });

        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in FloatWebActivity, passing url and title extras;
                // the NEW_TASK flag is set on the intent.
                Intent intent = new Intent(getContext(), FloatWebActivity.class);
                intent.putExtra("url", "https://sdk.example/sdkapiv2/Agreement/xieyi");
                intent.putExtra("title", "用户协议");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * 快捷注册
     */
    public class RegisterTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... voids) {
            // The request is built from the username and password stored by the register click
            // together with the device fields from initUserInfo.
            JSONObject json = userInfo.buildRegisterJson();
            return SdkApiClient.getInstance(getContext()).register(json.toString());
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            try {
                // An exception from dismiss is printed and the result is still handled.
                LoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != resultCode) {
                Logger.msg("快捷注册" + resultCode.code + "," + resultCode.msg);
                if (resultCode.code == 1) {
                    // After a successful registration the same trimmed credentials are used to log
                    // in straight away; the loading dialog is shown again by login. A tab detached
                    // while it registered has no screen left to log in on.
                    if (getContext() != null) {
                        login(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                    }
                } else {
                    ToastUtil.showToast(context, resultCode.msg);
                }
            } else {
                // A null result gets the generic server-error message.
                String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(context, msg);
            }


        }
    }

    /**
     * 账号登录 返回用户数据
     */
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... voids) {
            // Login uses buildJson rather than the registration body, on the same userInfo.
            JSONObject json = userInfo.buildJson(context);
            return SdkApiClient.getInstance(context).doLogin(json.toString());
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            // A result that arrives after the dialog was closed is ignored entirely, so nothing is
            // stored and no screen is opened.
            if (LoadingDialog.isShowing()) {
                super.onPostExecute(resultCode);
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != resultCode && 1 == resultCode.code) {
                    // An existing row is deleted and inserted again, so either way one row remains
                    // with the latest password and qks.
                    if (!LoginDatabase.getInstance(context).hasUser(resultCode.username)) {
                        LoginDatabase.getInstance(context).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                    } else {
                        LoginDatabase.getInstance(context).deleteUser(resultCode.username);
                        LoginDatabase.getInstance(context).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                    }
                    // The shared object is published first; the real-name fields are then written
                    // onto that same global object.
                    XZSDKAppService.userInfo = userInfo;
                    XZSDKAppService.serverid = resultCode.severid;
                    XZSDKAppService.userInfo.realName = resultCode.rz;
                    XZSDKAppService.userInfo.is_must_realName = resultCode.must_certification;
                    // Opens Trumpet_Activity with the URL returned in mAtUrl.
                    Trumpet_Activity.start(context, resultCode.mAtUrl);

                    // Closing the host activity ends the login screen; a fragment detached while
                    // the task ran has no host left to close.
                    if (RegFragment.this.getActivity() != null) RegFragment.this.getActivity().finish();
                } else {
                    // A failure code shows the server's msg, and a null result shows the generic
                    // message.
                    String msg = null != resultCode ? resultCode.msg : "服务器内部错误，请您联系客服";
                    ToastUtil.showToast(context, msg);
                }
            }
        }
    }

    public final void initViews() {
        // Views are found by resource name through LazyLoadFragment's findView.
        usernameInput = (EditText) findView(MResource.getIdByName(getContext(), "id", "vh_name"));
        passwordInput = (EditText) findView(MResource.getIdByName(getContext(), "id", "vh_edit_password"));
        registerButton = (TextView) findView(MResource.getIdByName(getContext(), "id", "vh_reg"));
        usernameBg = findView(MResource.getIdByName(getContext(), "id", "view1"));
        passwordBg = findView(MResource.getIdByName(getContext(), "id", "view2"));
        agreementLink = findView(MResource.getIdByName(getContext(), "id", "vh_agreement"));
        ImageView logoIcon = (ImageView) findView(MResource.getIdByName(getContext(), "id", "vh_mImageView"));

        // The theme picks the register button background and the drawable resource passed to
        // loadFit. The image address, built from the agent id, is the same in both branches.
        if (XZSDKAppService.getIsTypeTheme()) {
            registerButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "fg_login"));
            PicassoLoader.loadFit(context, "http://pic.sdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(context, "drawable", "sdk_image"), logoIcon);
        } else {
            registerButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_fg_login"));
            PicassoLoader.loadFit(context, "http://pic.sdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(context, "drawable", "xz_box_icon"), logoIcon);
        }
    }

    /**
     * Only delegates to bindListeners.
     */
    public final void setupEvents() {
        bindListeners();
    }
}
