/*
 * Runs the real-name check that follows login: the user enters a name and an ID number, or skips
 * it when verification is not mandatory. The verified path and the skip path both report
 * loginSuccess with a LogincallBack built from the shared XZSDKAppService.userInfo, start the
 * floating window, hide the form and then call refreshRealNameMessage. That call fetches a notice;
 * a notice whose status is 1 is shown in a NoticeDialog, and cancelling it marks the notice read
 * and then finishes. Most other notice outcomes finish the activity directly. Back presses are
 * ignored, so these buttons are the only way out.
 */
package com.sdk.ijzd.activity;

import app.dialog.NoticeDialog;
import app.floating.FloatWindowManager;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.XZSDKManager;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.MsgBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.floatwindow.FloatWebActivity;
import com.sdk.ijzd.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class RealName_Activity extends BaseActivity {

    public View realNameLayout;
    public EditText nameInput;
    public EditText idCardInput;
    public TextView yesSubmitButton;
    public TextView noSubmitButton;
    public TextView detailText;

    /**
     * Built once in bindListeners and reused by both the skip path and the verified path.
     */
    public LogincallBack loginCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_real_name"));
        // initViews must run first, because bindListeners attaches handlers to the views it finds.
        initViews();
        bindListeners();
    }

    /**
     * Fetches the notice to show once verification is done or skipped; the activity stays open
     * only while a notice is on screen.
     */
    public final void refreshRealNameMessage() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                try {
                    // The request keys "c", "b", "z" and "sid" carry gameid, agentid, the username
                    // and serverid.
                    json.put("c", XZSDKAppService.gameid);
                    json.put("b", XZSDKAppService.agentid);
                    json.put("z", XZSDKAppService.userInfo.username);
                    json.put("sid", XZSDKAppService.serverid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SdkApiClient.getInstance(RealName_Activity.this).getNoticeBoard(json.toString());
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // A code other than 1, or a notice whose status is not 1, closes the activity at
                // once.
                if (result.code == 1) {
                    Gson gson = new Gson();
                    MsgBean msg = gson.fromJson(result.data, MsgBean.class);
                    // When data parses to null, the method returns without finishing, leaving the
                    // activity open with the form already hidden.
                    if (msg == null) {
                        return;
                    }
                    if (msg.getStatus() != 1) {
                        RealName_Activity.this.finish();
                        return;
                    }
                    showMessageDialog(msg);
                    return;
                }
                RealName_Activity.this.finish();
            }
        }.execute();
    }

    /**
     * Only a cancel of the dialog leads on, through notifyCancel, which finishes the activity.
     */
    public void showMessageDialog(final MsgBean msg) {
        String content = msg.getContent();
        NoticeDialog.show(this, content).setCallback(new NoticeDialog.CancelCallback() {
            @Override
            public void doCancel() {
                notifyCancel(msg);
            }
        });
    }

    /**
     * Marks the notice read, sending its id under "tt", and then closes the activity.
     */
    public final void notifyCancel(final MsgBean msg) {
        new AsyncTask<Void, Void, ResultCode>() {
            @SuppressLint("WrongThread")
            @Override
            public ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                try {
                    json.put("c", XZSDKAppService.gameid);
                    json.put("b", XZSDKAppService.agentid);
                    // A null userInfo is sent as an empty "z" instead of throwing inside the
                    // background thread.
                    json.put("z", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                    json.put("tt", msg.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SdkApiClient.getInstance(RealName_Activity.this).markNoticeRead(json.toString());
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // The activity finishes whatever the server answered, so one cancel always leaves
                // this screen.
                RealName_Activity.this.finish();
            }
        }.execute();
    }

    public final void bindListeners() {
        // These values are copied from userInfo at bind time; later changes to userInfo do not
        // reach the callback.
        loginCallBack = new LogincallBack();
        loginCallBack.logintime = XZSDKAppService.userInfo.time;
        loginCallBack.sign = XZSDKAppService.userInfo.sign;
        loginCallBack.username = XZSDKAppService.userInfo.trumpetusername;

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RealName_Activity.this, FloatWebActivity.class);
                intent.putExtra("url", "https://sy.gamesdk.example/sdkapiv2/Agreement/addiction");
                intent.putExtra("title", "实名认证详情");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Only visible when verification is optional; it reports success without any check being
        // sent.
        noSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice request runs asynchronously, so hiding the form and notifying the
                // listener happen before its reply arrives.
                refreshRealNameMessage();
                realNameLayout.setVisibility(View.GONE);
                if (XZSDKAppService.mOnLoginListener != null) {
                    XZSDKAppService.mOnLoginListener.loginSuccess(loginCallBack);
                }
                if (XZSDKManager.mContext != null) {
                    FloatWindowManager.getInstance().init(XZSDKManager.mContext);
                }
            }
        });

        yesSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // Only a fully empty field is rejected; whitespace-only input passes to the
                // server.
                if ("".equals(name)) {
                    ToastUtil.showToast(RealName_Activity.this.getApplication(), "请填写真实姓名");
                    return;
                }
                if ("".equals(idCard)) {
                    ToastUtil.showToast(RealName_Activity.this.getApplication(), "请填写身份证号");
                    return;
                }
                // Disabling the button stops repeat submissions while the request is in flight;
                // sendRealName re-enables it.
                yesSubmitButton.setEnabled(false);
                yesSubmitButton.setBackgroundResource(MResource.getIdByName(RealName_Activity.this, "drawable", "sdk_rz_shape"));
                sendRealName(name, idCard);
            }
        });
    }

    /**
     * Sends the name and ID number for checking, along with the username, gameid and
     * trumpetusername under "i", "r", "id", "gid" and "xiaohao".
     */
    public final void sendRealName(final String name, final String idCard) {
        new AsyncTask<Void, Void, ResultCode>() {
            @SuppressLint("WrongThread")
            @Override
            public ResultCode doInBackground(Void... voids) {
                JSONObject json = new JSONObject();
                try {
                    json.put("i", XZSDKAppService.userInfo.username);
                    json.put("r", name);
                    json.put("id", idCard);
                    json.put("gid", XZSDKAppService.gameid);
                    json.put("xiaohao", XZSDKAppService.userInfo.trumpetusername);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SdkApiClient.getInstance(RealName_Activity.this).verifyRealName(json.toString());
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // The button is restored with the theme's normal drawable on every outcome, so a
                // failed attempt can be retried.
                yesSubmitButton.setEnabled(true);
                if (XZSDKAppService.getIsTypeTheme()) {
                    yesSubmitButton.setBackgroundResource(MResource.getIdByName(RealName_Activity.this, "drawable", "ca_shape"));
                } else {
                    yesSubmitButton.setBackgroundResource(MResource.getIdByName(RealName_Activity.this, "drawable", "xz_ca_shape"));
                }
                // On success the server message is shown and the same completion steps as the skip
                // path run, in a different order.
                if (result.code == 1) {
                    ToastUtil.showToast(RealName_Activity.this, result.data);
                    if (XZSDKAppService.mOnLoginListener != null) {
                        XZSDKAppService.mOnLoginListener.loginSuccess(loginCallBack);
                    }
                    if (XZSDKManager.mContext != null) {
                        FloatWindowManager.getInstance().init(XZSDKManager.mContext);
                    }
                    realNameLayout.setVisibility(View.GONE);
                    refreshRealNameMessage();
                } else {
                    // On failure the form stays visible with the server's message, so the user can
                    // correct the input.
                    ToastUtil.showToast(RealName_Activity.this, result.data);
                }
            }
        }.execute();
    }

    public final void initViews() {
        realNameLayout = findViewById(MResource.getIdByName(this, "id", "real"));
        realNameLayout.setVisibility(View.VISIBLE);
        nameInput = (EditText) findViewById(MResource.getIdByName(this, "id", "name"));
        // The ID number field is the view whose resource name is "phone".
        idCardInput = (EditText) findViewById(MResource.getIdByName(this, "id", "phone"));
        noSubmitButton = (TextView) findViewById(MResource.getIdByName(this, "id", "no_submit"));
        yesSubmitButton = (TextView) findViewById(MResource.getIdByName(this, "id", "yes_submit"));
        detailText = (TextView) findViewById(MResource.getIdByName(this, "id", "detail"));
        // A value of "1" makes verification mandatory by hiding the skip button; any other value,
        // including null, shows it.
        if ("1".equals(XZSDKAppService.userInfo.is_must_realName)) {
            noSubmitButton.setVisibility(View.GONE);
        } else {
            noSubmitButton.setVisibility(View.VISIBLE);
        }
        if (XZSDKAppService.getIsTypeTheme()) {
            detailText.setTextColor(MResource.getColor(this, "vh_color"));
            noSubmitButton.setTextColor(MResource.getColor(this, "vh_color"));
            noSubmitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "no_ca_shape"));
            yesSubmitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "ca_shape"));
        } else {
            detailText.setTextColor(MResource.getColor(this, "xz_color"));
            noSubmitButton.setTextColor(MResource.getColor(this, "xz_color"));
            noSubmitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_nca_shape"));
            yesSubmitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_ca_shape"));
        }
    }

    // Back is blocked while the verification screen is shown
    @Override
    public void onBackPressed() {
    }
}
