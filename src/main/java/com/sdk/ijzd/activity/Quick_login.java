/*
 * Shows the most recently used saved account and logs it in with one tap. onCreate runs initViews,
 * bindListeners and initData in that order, and initData fills the username, password and nickname
 * fields that the login button later hands to login. login copies them into the shared userInfo,
 * shows a loading dialog and starts LoginTask. On success LoginTask writes the account to
 * LoginDatabase, publishes the session into XZSDKAppService's static fields, closes
 * SDKLoginActivity and opens Trumpet_Activity. On failure it reports a LoginErrorMsg to the login
 * listener and shows a toast.
 */
package com.sdk.ijzd.activity;

import app.net.ActivityStack;
import app.net.AppIconUtil;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import app.login2.LoginDatabase;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.LoginFastBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.ui.Check_Login_Activity;
import com.sdk.ijzd.ui.HaveUserActivity;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class Quick_login extends BaseActivity {

    public View backButton;
    public View containerView;
    public TextView nameText;
    public TextView userText;
    public View loginButton;
    public View checkButton;

    public Context mContext;
    public VHYXUserInfo userInfo;

    public LoginFastBean loginBean;
    public ArrayList<LoginFastBean.LoginAccount> accountList;

    public String username;
    public String password;
    public String nickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before initViews, because every view lookup there resolves its
        // resource id through mContext.
        mContext = Quick_login.this;
        setContentView(MResource.getIdByName(this, "layout", "activity_quick_login"));
        // initViews has to come before initData, since initData writes the chosen account into
        // nameText and userText.
        initViews();
        bindListeners();
        initData();
    }

    /**
     * Sends the login request off the UI thread and applies the outcome back on it; it reads the
     * activity's userInfo, so login must fill userInfo before starting it.
     */
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject json = userInfo.buildJson(Quick_login.this);
            return SdkApiClient.getInstance(Quick_login.this).doLogin(json.toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // The dialog was opened by login; a failure while dismissing it is only printed, so
            // the result is still handled.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only code 1 counts as success; a null result or any other code goes to the error
            // branch.
            if (result != null && result.code == 1) {
                //添加一条数据，登录成功
                if (!LoginDatabase.getInstance(Quick_login.this).hasUser(result.username)) {
                    LoginDatabase.getInstance(Quick_login.this).insertUser(result.username, result.password, result.qks);
                } else {
                    LoginDatabase.getInstance(Quick_login.this).deleteUser(result.username);
                    LoginDatabase.getInstance(Quick_login.this).insertUser(result.username, result.password, result.qks);
                }
                // These statics are shared session state that other SDK screens read after login,
                // such as the real-name screen's is_must_realName check.
                XZSDKAppService.userInfo = userInfo;
                XZSDKAppService.userInfo.username = result.username;
                XZSDKAppService.serverid = result.severid;
                XZSDKAppService.userInfo.realName = result.rz;
                XZSDKAppService.userInfo.is_must_realName = result.must_certification;
                // The login activity is closed through the shared ActivityStack, so the chooser
                // underneath does not come back once the game continues.
                ActivityStack.getInstance().finishActivity(SDKLoginActivity.class);
                Trumpet_Activity.start(Quick_login.this, result.mAtUrl);
                finish();
            } else {
                // A null result from the client is reported as error code 0 with the default
                // message, because there is no server message to show.
                int errorcode = 0;
                if (result != null) {
                    errorcode = result.code;
                }
                String errorMsg = "服务器内部错误，请您联系客服";
                if (result != null) {
                    errorMsg = result.msg;
                }
                LoginErrorMsg msg = new LoginErrorMsg(errorcode, errorMsg);
                XZSDKAppService.mOnLoginListener.loginError(msg);
                ToastUtil.showToast(Quick_login.this.getApplication(), errorMsg);
                // Code -6 is the one error that also leaves this screen, opening
                // Check_Login_Activity in its place.
                if (errorcode == -6) {
                    Intent intent = new Intent(Quick_login.this, Check_Login_Activity.class);
                    Quick_login.this.startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Fills userInfo with the device and agent data, then picks the account to offer from the
     * LoginFastBean passed as the "loginBean" extra.
     */
    public final void initData() {
        // Made first, so the login button has it even when no saved account is passed.
        userInfo = new VHYXUserInfo();
        userInfo.imeil = DeviceIdHelper.getImei(this);
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginBean = (LoginFastBean) extras.getSerializable("loginBean");
            if (loginBean == null) {
                return;
            }
            accountList = loginBean.getAccountList();
            // With no extras, no bean or an empty list, username, password and nickname stay null
            // and the name views keep their layout text.
            if (accountList == null || accountList.size() <= 0) {
                return;
            }
            // Most recently used account first
            Collections.sort(accountList, new Comparator<LoginFastBean.LoginAccount>() {
                @Override
                public int compare(LoginFastBean.LoginAccount o1, LoginFastBean.LoginAccount o2) {
                    return o2.getLoginTime().compareTo(o1.getLoginTime());
                }
            });
            // After the sort, index 0 is the account with the greatest login time.
            password = accountList.get(0).getPwd();
            nickname = accountList.get(0).getNickname();
            username = accountList.get(0).getUsername();
            nameText.setText(username);
            userText.setText(nickname);
        }
    }

    /**
     * The arguments overwrite userInfo's credentials, while the nickname always comes from the
     * field set in initData.
     */
    public void login(String username, String password) {
        //调用登录接口登录
        userInfo.username = username;
        userInfo.password = password;
        userInfo.nickName = nickname;
        // The dialog is shown before the task starts, so LoginTask.onPostExecute always has an
        // open dialog to dismiss.
        LoadingDialog.show(this, "正在登录...");
        new LoginTask().execute();
    }

    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quick_login.this.finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, no request is made and only a toast appears.
                if (!NetworkImpl.isNetWorkConneted(mContext)) {
                    ToastUtil.showToast(Quick_login.this.getApplication(), "网络连接错误，请检查查网络连接!");
                } else {
                    login(username, password);
                }
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Quick_login.this, HaveUserActivity.class);
                Bundle bundle = new Bundle();
                // The same bean, which may be null, is forwarded so HaveUserActivity can list
                // every saved account; this screen then finishes.
                bundle.putSerializable("loginBean", loginBean);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Binds the views by resource name and themes the header image and login button.
     */
    public final void initViews() {
        containerView = findViewById(MResource.getIdByName(mContext, "id", "mLiner"));
        containerView.setVisibility(View.VISIBLE);
        backButton = findViewById(MResource.getIdByName(mContext, "id", "back"));
        ImageView sdkImage = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "sdk_image"));
        ImageView gameImage = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "game_image"));
        nameText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "name"));
        userText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "user"));
        loginButton = findViewById(MResource.getIdByName(mContext, "id", "login"));
        checkButton = findViewById(MResource.getIdByName(mContext, "id", "check"));

        gameImage.setImageBitmap(AppIconUtil.getAppIcon(this));
        // The theme flag picks both the placeholder drawable shown while the agent image loads and
        // the login button background.
        if (XZSDKAppService.getIsTypeTheme()) {
            PicassoLoader.loadFit(this,
                    "http://pic.gamesdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(this,
                            "drawable", "sdk_image"), sdkImage);
            loginButton.setBackgroundResource(MResource.getIdByName(this,
                    "drawable", "fg_login"));
        } else {
            PicassoLoader.loadFit(this,
                    "http://pic.gamesdk.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(this,
                            "drawable", "xz_box_icon"), sdkImage);
            loginButton.setBackgroundResource(MResource.getIdByName(this,
                    "drawable", "xz_fg_login"));
        }
    }

}
