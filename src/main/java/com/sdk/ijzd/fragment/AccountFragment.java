/*
 * Shows the signed-in user's account page and runs its network calls. Each onResume starts
 * UserCenterTask, which fetches the user-centre data through SdkApiClient, stores it in userCenter
 * and fills the text views; clicks then open screens or dialogs, most of which read userCenter.
 * Dialog forms go out through SubmitTask, which on success closes the dialog and runs
 * UserCenterTask again. Code requests go through SendCodeTask, which starts a resend countdown on
 * the dialog's button. Request bodies are JSON built by buildJson, with the user name and the app
 * or game id taken from XZSDKAppService.
 */
package com.sdk.ijzd.fragment;

import app.net.PicassoLoader;
import app.net.ResendCodeTimer;
import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.sdk.core.util.CheckUtil;
import app.ui.dialog.ActivityPromoDialog;
import app.ui.dialog.ChangePasswordDialog;
import app.ui.dialog.PasswordDialog;
import app.ui.dialog.UnbindPhoneDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Message_Activity;
import com.sdk.ijzd.activity.PtbActivity;
import com.sdk.ijzd.activity.SaveMoney_Activity;
import com.sdk.ijzd.activity.Trumpet_list;
import com.sdk.ijzd.activity.Voucher_Activity;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.UserCenterBean;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 账号。The user centre's data, and the screens and dialogs of the account: coins,
 * vouchers, money card, messages, sub-accounts, phone binding, password and the box's offers.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initViews finds every view inside it, so it must be set first.
     */
    public View rootView;
    /**
     * Null until the first UserCenterTask succeeds; onClick checks it before any click that reads
     * it.
     */
    public UserCenterBean userCenter;
    public ImageView avatarImage;
    public TextView nameText, gameText, phoneText, attestationText, moneyText, djqText;

    @Override
    public void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before the layout and id() lookups, which all resolve names through
        // it.
        context = getContext();
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(MResource.getIdByName(context, "layout", "account_fragment"), container, false);
        initViews();
        return rootView;
    }

    /**
     * Loads on first show and again on each return from a screen it opened (coins, vouchers).
     */
    @Override
    public void onResume() {
        super.onResume();
        new UserCenterTask().execute();
    }

    /**
     * Looks a view id up by name on each call, through the fragment's context.
     */
    public final int id(String name) {
        return MResource.getIdByName(context, "id", name);
    }

    public final void initViews() {
        avatarImage = (ImageView) rootView.findViewById(id("iv_circle"));
        nameText = (TextView) rootView.findViewById(id("name"));
        gameText = (TextView) rootView.findViewById(id("game_name"));
        phoneText = (TextView) rootView.findViewById(id("phone_text"));
        attestationText = (TextView) rootView.findViewById(id("attestation"));
        moneyText = (TextView) rootView.findViewById(id("sdk_cz"));
        djqText = (TextView) rootView.findViewById(id("sdk_djq"));
        // Every row in this list sends its clicks to onClick, which tells them apart by id.
        for (String name : new String[]{"sdk_cz_in", "sdk_djq_in", "i_save", "message", "trmp", "re_phone",
                "i_password", "re_money", "re_game", "re_deal", "re_activity"}) {
            rootView.findViewById(id(name)).setOnClickListener(this);
        }
    }

    public final void showUserCenter() {
        PicassoLoader.loadCircle(context, userCenter.avatar, MResource.getIdByName(context, "drawable", "sdk_place"), avatarImage);
        nameText.setText("账号:" + userCenter.user_login);
        gameText.setText(userCenter.gamename);
        // An empty or null mobile shows as not bound.
        phoneText.setText(TextUtils.isEmpty(userCenter.mobile) ? "未绑定" : userCenter.mobile);
        // certification "1" means verified, and only then is the ID-card text shown after the
        // label.
        attestationText.setText("1".equals(userCenter.certification) ? "已实名 " + userCenter.id_card : "未实名");
        moneyText.setText(userCenter.money);
        djqText.setText(userCenter.djq);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Coins, messages and sub-accounts open without user-centre data, so they are tested
        // before the null check; every branch below it reads userCenter.
        if (id == id("sdk_cz_in")) {
            startActivity(new Intent(context, PtbActivity.class));
        } else if (id == id("message")) {
            startActivity(new Intent(context, Message_Activity.class));
        } else if (id == id("trmp")) {
            startActivity(new Intent(context, Trumpet_list.class));
        } else if (userCenter == null) {
            // The rest need the user-centre data.
            ToastUtil.showToast(context, "正在加载...");
        } else if (id == id("sdk_djq_in")) {
            Intent intent = new Intent(context, Voucher_Activity.class);
            intent.putExtra("gameName", userCenter.gamename);
            intent.putExtra("userName", userCenter.user_login);
            startActivity(intent);
        } else if (id == id("i_save")) {
            Intent intent = new Intent(context, SaveMoney_Activity.class);
            // Falls back to an empty nickname when no user is signed in.
            intent.putExtra("nickName", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.nickName);
            intent.putExtra("name", userCenter.user_login);
            intent.putExtra("url", userCenter.avatar);
            startActivity(intent);
        } else if (id == id("re_phone")) {
            showPhoneDialog();
        } else if (id == id("i_password")) {
            showPasswordDialog();
        } else {
            // The four promo rows share ids of the form re_<type>, so re_game passes type "game"
            // to the promo dialog.
            for (String type : new String[]{"money", "game", "deal", "activity"}) {
                if (id == id("re_" + type)) {
                    ActivityPromoDialog.createAndShow(context, type, userCenter.downing_box_url);
                }
            }
        }
    }

    /**
     * No phone yet: bind one (with the account's password); else unbind the bound one.
     */
    public final void showPhoneDialog() {
        // Decided once, when the dialog opens: an empty or null mobile means bind, anything else
        // means unbind.
        final boolean bind = TextUtils.isEmpty(userCenter.mobile);
        final UnbindPhoneDialog dialog = new UnbindPhoneDialog(context, bind ? "绑定新手机" : "解绑手机", userCenter.mobile);
        dialog.setListener(new UnbindPhoneDialog.Callback() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(String phone, String code, String password) {
                // On unbind the password is null and buildJson leaves the key out, so only binding
                // sends it.
                JSONObject json = buildJson("z", username(), "a", phone, "yzm", code, "password", bind ? password : null);
                new SubmitTask(bind ? "bindPhone" : "unbindPhone", json, dialog).execute();
            }

            @Override
            public void onSendCode(String phone, TextView button) {
                // The code type is "2" for binding and "3" for unbinding; sendCode sends it as key
                // b.
                sendCode(phone, bind ? "2" : "3", button);
            }
        });
        dialog.show();
    }

    /**
     * phone_pass "1": the account has a password, changed with the old one; else (an account made
     * by phone) it is set through an SMS code to the bound phone.
     */
    public final void showPasswordDialog() {
        if ("1".equals(userCenter.phone_pass)) {
            final ChangePasswordDialog dialog = new ChangePasswordDialog(context);
            dialog.setListener(new ChangePasswordDialog.Listener() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit(String oldPassword, String newPassword, String repeatNewPassword) {
                    // Checked here, before any request: empty fields or a repeat that does not
                    // match show a toast and leave the dialog open.
                    if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                        ToastUtil.showToast(context, "密码为空");
                    } else if (!newPassword.equals(repeatNewPassword)) {
                        ToastUtil.showToast(context, "输入密码不一致");
                    } else {
                        // The repeat is sent too, as d, after it has been checked equal to c.
                        JSONObject json = buildJson("z", username(), "b", oldPassword, "c", newPassword, "d", repeatNewPassword);
                        new SubmitTask("setPassword", json, dialog).execute();
                    }
                }
            });
            dialog.show();
        } else {
            final PasswordDialog dialog = new PasswordDialog(context, userCenter.mobile);
            dialog.setListener(new PasswordDialog.PasswordListener() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit(String phone, String code, String password) {
                    // The forget-password body comes from VHYXUserInfo, with the phone as the user
                    // name, not from buildJson.
                    VHYXUserInfo info = new VHYXUserInfo();
                    info.username = phone;
                    info.identifycode = code;
                    info.password = password;
                    new SubmitTask("forgetPassword", info.buildForgetPasswordJson(), dialog).execute();
                }

                @Override
                public void onSendCode(String phone, TextView button) {
                    // This flow asks for code type "5".
                    sendCode(phone, "5", button);
                }
            });
            dialog.show();
        }
    }

    public final void sendCode(String phone, String type, TextView button) {
        // A null or malformed number stops here with a toast, and no request is made.
        if (!CheckUtil.isValidPhone(phone)) {
            ToastUtil.showToast(context, "手机号码为空或者非11位数字号码");
        } else {
            // The body is {a: phone, b: type, z: appid}; z holds the app id here but the user name
            // in the other calls.
            new SendCodeTask(buildJson("a", phone, "b", type, "z", XZSDKAppService.appid), button).execute();
        }
    }

    public static String username() {
        // Empty, not null, when nobody is signed in, so the JSON still carries the key.
        return XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username;
    }

    /**
     * Key, value, key, value...; a null value leaves its key out.
     */
    public static JSONObject buildJson(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads the arguments in pairs, so there must be an even number of them; an odd count
            // throws ArrayIndexOutOfBoundsException at the last key. JSONObject.put with a null
            // value removes the key, which is how a null value is left out.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 用户中心
     */
    public class UserCenterTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... voids) {
            // Runs on a worker thread; the body is {z: user name, g: game id}.
            return SdkApiClient.getInstance(context).getUserCenter(buildJson("z", username(), "g", XZSDKAppService.gameid).toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // code 1 is success; data is parsed into UserCenterBean, and the game name is also
            // shared through XZSDKAppService.mGameName.
            if (result != null && result.code == 1) {
                userCenter = new Gson().fromJson(result.data, UserCenterBean.class);
                XZSDKAppService.mGameName = userCenter.gamename;
                showUserCenter();
            } else {
                // A null result means no reply came back and is shown as a server error; otherwise
                // the server's own message is shown.
                ToastUtil.showToast(context, result == null ? "服务器内部错误，请您联系客服" : result.msg);
            }
        }
    }

    /**
     * 发送验证码
     */
    public class SendCodeTask extends AsyncTask<Void, Void, ResultCode> {
        public JSONObject json;
        public TextView button;

        public SendCodeTask(JSONObject json, TextView button) {
            this.json = json;
            this.button = button;
        }

        @Override
        public ResultCode doInBackground(Void... voids) {
            return SdkApiClient.getInstance(context).sendSmsCode(json.toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {
            if (result != null && result.code == 1) {
                // Starts the resend countdown on the button that asked, passing 60000 ms in total
                // and 1000 ms per tick.
                new ResendCodeTimer(context, button, 60000L, 1000L).start();
                ToastUtil.showToast(context, "获取验证码成功,请查看手机!");
            } else {
                ToastUtil.showToast(context, result == null ? "参数错误" : result.msg);
            }
        }
    }

    /**
     * Sends a dialog's form through the named SdkApiClient call; on success the dialog closes and
     * the data reloads.
     */
    public class SubmitTask extends AsyncTask<Void, Void, ResultCode> {
        public String call;
        public JSONObject json;
        public Dialog dialog;

        public SubmitTask(String call, JSONObject json, Dialog dialog) {
            this.call = call;
            this.json = json;
            this.dialog = dialog;
        }

        @Override
        public ResultCode doInBackground(Void... voids) {
            SdkApiClient client = SdkApiClient.getInstance(context);
            // Matches the call name passed in by the dialog; any name not listed falls through to
            // unbindPhone.
            if ("setPassword".equals(call)) {
                return client.setPassword(json.toString());
            } else if ("forgetPassword".equals(call)) {
                return client.forgetPassword(json.toString());
            } else if ("bindPhone".equals(call)) {
                return client.bindPhone(json.toString());
            }
            return client.unbindPhone(json.toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // Only success closes the dialog and reloads the page; on failure the dialog stays
            // open with its input for another try.
            if (result != null && result.code == 1) {
                dialog.dismiss();
                new UserCenterTask().execute();
            }
            // The toast shows for both outcomes, with the server's message either way.
            ToastUtil.showToast(context, result == null ? "服务器内部错误，请您联系客服" : result.msg);
        }
    }
}
