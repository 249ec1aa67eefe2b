/*
 * Drives a phone-number login screen where the user asks for an SMS code and then either logs in
 * or registers and then logs in with it. Views are looked up and themed, focus and click handlers
 * are attached, and one user-info object is prefilled with device and agent data. The handlers
 * then write the phone and code into that object and start background tasks that build their
 * request JSON from it. A successful code request stores a server-returned sign, which decides on
 * the next login tap whether login runs directly or registration runs first and chains into login.
 * A successful login saves the credentials locally, publishes the user through the service's
 * static fields and opens the next activity.
 */
package com.sdk.ijzd.fragment;

import app.login2.LoginDatabase;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.ResendCodeTimer;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import org.json.JSONObject;

/**
 * 描述 手机快速登录
 */

public class LoginPhoneFragment extends LazyLoadFragment {

    private EditText phoneInput, codeInput;
    private Button sendCodeButton;
    private TextView loginButton;
    private View phoneDivider, codeDivider;
    /**
     * One request object shared by every task; each task builds its JSON from whatever the
     * handlers last wrote into it, so fields set before execute() are what gets sent.
     */
    private VHYXUserInfo userInfo;
    /**
     * Empty until a code request succeeds, then holds the server's sign: "1" sends the login tap
     * straight to login, "2" sends it to registration first, and any other non-empty value makes
     * the tap do nothing after validation.
     */
    private String sign = "";

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(context, "layout", "fg_login_phone");
    }

    @Override
    public void initView() {
        // Views must be found before listeners attach to them, and userInfo is created here so it
        // exists before any handler can write into it.
        initViews();
        initListeners();
        initUserInfo();
    }

    @Override
    public void loadData() {

    }

    private void initUserInfo() {
        // Device id, device info and agent id are set once per view creation; the per-attempt
        // fields are filled later by the click handlers.
        userInfo = new VHYXUserInfo();
        userInfo.imeil = DeviceIdHelper.getImei(context);
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focused, the divider takes the brand colour of the active theme; when focus
                // leaves, it falls back to a fixed colour.
                if (hasFocus) {
                        if(XZSDKAppService.getIsTypeTheme()){
                            phoneDivider.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
                        }else{
                            phoneDivider.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
                        }
                } else {
                    phoneDivider.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });
        // Same focus styling as the phone field, applied to the code field's divider.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                        if(XZSDKAppService.getIsTypeTheme()){
                            codeDivider.setBackgroundResource(MResource.getIdByName(context,"color","vh_color"));
                        }else{
                            codeDivider.setBackgroundResource(MResource.getIdByName(context,"color","xz_color"));
                        }
                } else {
                    codeDivider.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity failure stops the request; the SMS-permission notice below only
                // warns and does not stop it.
                if (!NetworkImpl.isNetWorkConneted(getContext())) {
                    ToastUtil.showToast(context, "网络连接错误，请检查查网络连接!");
                    return;
                }
                if (!XZSDKAppService.sms_flag) {
                    Toast.makeText(getContext(), "您未授权接收短信权限，可能接收不到信息！",
                            Toast.LENGTH_SHORT).show();
                }
                // Only the length is checked, on the untrimmed text: exactly 11 characters passes,
                // so a 10-digit number plus a trailing space also counts as 11.
                if (TextUtils.isEmpty(phoneInput.getText().toString()) || phoneInput.getText().toString().length() != 11) {
                    ToastUtil.showToast(context, "手机号码为空或者非11位数字号码");
                } else {
                    // The phone goes into both username and phone because the code request's JSON
                    // is built from userInfo.
                    userInfo.username = phoneInput.getText().toString();
                    userInfo.phone = phoneInput.getText().toString();
                    new SendCodeTask().execute();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkImpl.isNetWorkConneted(getContext())) {
                    ToastUtil.showToast(context, "网络连接错误，请检查查网络连接!");
                    return;
                }
                // Login needs only a non-empty phone and a non-empty trimmed code; unlike the send
                // path it does not check the 11-character length.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showToast(context, "请输入手机号");
                    return;
                } else if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入验证码");
                    return;
                } else {
                    userInfo.username = phoneInput.getText().toString();
                    userInfo.identifycode = codeInput.getText().toString().trim();
                }
                // With no sign yet, meaning no successful code request in this view, the tap only
                // asks the user to resend the code.
                if (!TextUtils.isEmpty(sign)) {
                    if ("1".equals(sign)) {
                        loginWith(phoneInput.getText().toString(), codeInput.getText().toString().trim());
                    } else if ("2".equals(sign)) {
                        // This dialog is dismissed in RegisterCodeTask, and on success loginWith
                        // shows a new one for the login step.
                        LoadingDialog.show(getContext(), "正在注册帐号...");
                        userInfo.username = phoneInput.getText().toString();
                        userInfo.identifycode = codeInput.getText().toString().trim();
                        new RegisterCodeTask().execute();//注册
                    }
                } else {
                    ToastUtil.showToast(context, "重新发送验证码");
                }
            }
        });
    }

    /**
     * The code is copied into both password and identifycode because the login JSON is built from
     * userInfo; callers have already checked that both inputs are non-empty.
     */
    private void loginWith(String phone, String code) {
        userInfo.username = phone;
        userInfo.password = code;
        userInfo.identifycode = code;
        LoadingDialog.show(getContext(), "正在登录...");
        new LoginTask().execute();
    }

    private void initViews() {
        ImageView bannerImage = (ImageView) findView(MResource.getIdByName(context, "id", "vh_mImageView"));
        phoneInput = (EditText) findView(MResource.getIdByName(context, "id", "vh_name"));
        codeInput = (EditText) findView(MResource.getIdByName(context, "id", "vh_edit_password"));
        sendCodeButton = (Button) findView(MResource.getIdByName(context, "id", "vh_send"));
        loginButton = (TextView) findView(MResource.getIdByName(context, "id", "vh_login"));
        phoneDivider = findView(MResource.getIdByName(context, "id", "vh_view1"));
        codeDivider = findView(MResource.getIdByName(context, "id", "vh_view2"));
        // The theme flag picks one of two resource sets; both branches load the same
        // agent-specific banner URL and differ only in the drawable passed with it.
        if (XZSDKAppService.getIsTypeTheme()) {
            loginButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "fg_login"));
            sendCodeButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "login_phone"));
            sendCodeButton.setTextColor(MResource.getColor(context, "vh_color"));
            String url = "http://pic.gamebox.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png";
            PicassoLoader.loadFit(context, url, MResource.getIdByName(context, "drawable", "sdk_image"),bannerImage);
        } else {
            loginButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_fg_login"));
            sendCodeButton.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_login_phone"));
            sendCodeButton.setTextColor(MResource.getColor(context, "xz_color"));
            String url = "http://pic.gamebox.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png";
            PicassoLoader.loadFit(context, url, MResource.getIdByName(context, "drawable", "xz_box_icon"),bannerImage);
        }
    }

    private void initListeners() {
        bindListeners();
    }

    /**
     * 获取验证码
     */
    private class SendCodeTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... voids) {
            // Runs off the main thread and reads userInfo at that moment, so the request carries
            // the phone written just before execute().
            JSONObject jsonObject = userInfo.buildIdentifyLoginYZM();
            return SdkApiClient.getInstance(getContext()).sendSmsCode(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            // Code 1 means the code was sent: the sign is kept for the login tap, and the send
            // button is handed to a timer with 60000 ms total and 1000 ms steps.
            if (resultCode.code == 1) {
                sign = resultCode.sign;
                new ResendCodeTimer(getContext(), sendCodeButton, 60000L, 1000L).start();
                ToastUtil.showToast(context, resultCode.msg);
            } else {
                // A failure without a message falls back to a generic parameter-error text.
                ToastUtil.showToast(context, resultCode.msg == null ? "参数错误" : resultCode.msg);
            }
        }
    }

    /**
     * 注册
     */
    private class RegisterCodeTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... voids) {
            JSONObject jsonObject = userInfo.buildRegisterJsonYZM();
            return SdkApiClient.getInstance(getContext()).registerByPhone(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            try {
                // Dismissal is wrapped so an error while closing the dialog cannot stop the result
                // handling below.
                LoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultCode != null) {
                // For -7 the fixed message appears and, since -7 is not 1, the else branch below
                // also shows the server's msg.
                if (resultCode.code == -7) {
                    ToastUtil.showToast(context, "此手机号已经注册过!");
                }
                if (resultCode.code == 1) {
                    // On successful registration, chains straight into login with the same code,
                    // trimmed as on the click path, unless the tab was detached meanwhile.
                    if (getContext() != null) {
                        loginWith(phoneInput.getText().toString(), codeInput.getText().toString().trim());
                    }
                } else {
                    ToastUtil.showToast(context, resultCode.msg);
                }
            } else {
                String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(context, msg);
            }
        }
    }

    /**
     * 登录
     */
    private class LoginTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        protected ResultCode doInBackground(Void... voids) {
            // buildPhoneJson sees the password and identifycode that loginWith set just before
            // starting this task.
            JSONObject jsonObject = userInfo.buildPhoneJson(getContext());
            return SdkApiClient.getInstance(getContext()).loginByPhone(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode resultCode) {
            // The dialog is dismissed only if it is still showing.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (resultCode != null && resultCode.code == 1) {
                // Both branches end with a single fresh row for the username: an existing row is
                // deleted first, so the stored password and qks are the ones from this login.
                if (!LoginDatabase.getInstance(getContext()).hasUser(resultCode.username)) {
                    LoginDatabase.getInstance(getContext()).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                } else {
                    LoginDatabase.getInstance(getContext()).deleteUser(resultCode.username);
                    LoginDatabase.getInstance(getContext()).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                }
                // The fragment's own userInfo object becomes the service's current user, so later
                // writes to it are visible through XZSDKAppService; realName and is_must_realName
                // come from this response.
                XZSDKAppService.userInfo = userInfo;
                XZSDKAppService.serverid = resultCode.severid;
                XZSDKAppService.userInfo.realName = resultCode.rz;
                XZSDKAppService.userInfo.is_must_realName = resultCode.must_certification;

                // Opens the next activity before finishing the host one; a fragment detached
                // while the task ran has no host left to finish.
                Trumpet_Activity.start(context, resultCode.mAtUrl);
                if (getActivity() != null) getActivity().finish();
            } else {
                // A null result shows a fixed server-error text; otherwise the server's message is
                // shown.
                String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(context, msg);
            }
        }
    }

}
