/*
 * Rebate request screen. It takes JSON from the launching Intent's "data" and "data1" extras,
 * parses them into ApplyBean and ProgressBean, and fills the game, account, time and amount views.
 * The user then enters server, role name, role id and remark. onClick checks the required fields
 * and starts SubmitApplyTask, which builds a JSON body from the views and sends it through
 * SdkApiClient off the main thread. Code 1 ends the screen with result 200; any other code only
 * shows the returned message.
 */
package com.sdk.ijzd.activity;

import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ApplyBean;
import com.sdk.ijzd.domain.ProgressBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {
    public ApplyBean applyBean;
    public ProgressBean progressBean;
    public TextView timeView;
    public TextView moneyView;
    public EditText serverInput;
    public EditText roleNameInput;
    public EditText roleIdInput;
    public EditText remarkInput;
    public TextView submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name through MResource rather than through
        // generated R constants.
        setContentView(MResource.getIdByName(this, "layout", "activity_apply"));
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String applyJson = bundle.getString("data");
            String progressJson = bundle.getString("data1");

            if (!TextUtils.isEmpty(applyJson)) {
                Gson gson = new Gson();
                applyBean = gson.fromJson(applyJson, ApplyBean.class);
            }

            if (!TextUtils.isEmpty(progressJson)) {
                Gson gson = new Gson();
                progressBean = gson.fromJson(progressJson, ProgressBean.class);
            }
        }

        // initViews must run after the beans are parsed, because it reads them to fill the header
        // views.
        initViews();
        initData();
    }

    public final void initViews() {
        TextView gameView = (TextView) findViewById(MResource.getIdByName(this, "id", "game"));
        ImageView mBack = (ImageView) findViewById(MResource.getIdByName(this, "id", "mBack"));
        TextView accountView = (TextView) findViewById(MResource.getIdByName(this, "id", "account"));
        // timeView and moneyView are kept as fields because SubmitApplyTask reads their text as
        // the submitted time and money. If neither bean was passed, both values are sent as empty
        // text.
        timeView = (TextView) findViewById(MResource.getIdByName(this, "id", "time"));
        moneyView = (TextView) findViewById(MResource.getIdByName(this, "id", "money"));
        serverInput = (EditText) findViewById(MResource.getIdByName(this, "id", "dress"));
        roleNameInput = (EditText) findViewById(MResource.getIdByName(this, "id", "name"));
        roleIdInput = (EditText) findViewById(MResource.getIdByName(this, "id", "roleID"));
        remarkInput = (EditText) findViewById(MResource.getIdByName(this, "id", "remark"));
        submitButton = (TextView) findViewById(MResource.getIdByName(this, "id", "submit"));
        submitButton.setOnClickListener(this);

        // The theme flag only chooses which of two drawables backs the submit button.
        if (XZSDKAppService.getIsTypeTheme()) {
            submitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "ca_shape"));
        } else {
            submitButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_ca_shape"));
        }

        if (applyBean != null) {
            gameView.setText(applyBean.getGamename());
            accountView.setText(XZSDKAppService.userInfo.username);
            timeView.setText(applyBean.getDate());
            moneyView.setText(applyBean.getUser_amount());
        }

        // When both extras are present, the progress values overwrite the apply values, because
        // this block runs second.
        if (progressBean != null) {
            gameView.setText(progressBean.getGamename());
            accountView.setText(XZSDKAppService.userInfo.username);
            timeView.setText(progressBean.getTime());
            moneyView.setText(progressBean.getMoney());
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; the back arrow has its own listener that simply
        // finishes the activity.
        if (submitButton != null && submitButton.getId() == v.getId()) {
            // Only server and role name are required, and they are checked in that order, so only
            // the first empty field is reported. Role id and remark may be sent empty.
            if (TextUtils.isEmpty(serverInput.getText().toString())) {
                ToastUtil.showToast(getApplication(), "请输入区服");
            } else if (TextUtils.isEmpty(roleNameInput.getText().toString())) {
                ToastUtil.showToast(getApplication(), "请输入角色名");
            } else {
                new SubmitApplyTask().execute();
            }
        }
    }

    /**
     * 提交返利申请
     */
    public class SubmitApplyTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject jsonObject = new JSONObject();
            // If a JSONException occurs, resultCode stays null and no request is sent.
            // onPostExecute then shows nothing.
            ResultCode resultCode = null;
            try {
                jsonObject.put("username", XZSDKAppService.userInfo.username);
                jsonObject.put("gid", XZSDKAppService.gameid);
                // Time and money come from the displayed views rather than from the beans, so the
                // request carries exactly what the user saw.
                jsonObject.put("time", timeView.getText().toString());
                jsonObject.put("money", moneyView.getText().toString());
                jsonObject.put("servername", serverInput.getText().toString());
                jsonObject.put("roleid", roleIdInput.getText().toString());
                jsonObject.put("rolename", roleNameInput.getText().toString());
                jsonObject.put("ext", remarkInput.getText().toString());
                resultCode = SdkApiClient.getInstance(ApplyActivity.this).applyRebate(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);

            // A null result, from a JSON error or from applyRebate returning null, leaves the
            // screen open with no message.
            if (resultCode != null) {
                Gson gson = new Gson();
                Logger.msg("申请返利" + gson.toJson(resultCode));
                // Code 1 is treated as success. Result code 200 reaches the launching activity
                // through onActivityResult. Other codes keep the screen open so the user can edit
                // the fields and submit again.
                if (resultCode.code == 1) {
                    ToastUtil.showToast(getApplication(), resultCode.msg);
                    setResult(200);
                    finish();
                } else {
                    ToastUtil.showToast(getApplication(), resultCode.msg);
                }
            }
        }
    }
}
