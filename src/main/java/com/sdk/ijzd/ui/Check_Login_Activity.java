/*
 * Shows an account and password login screen, checks the input, and sends the login request on a
 * background task. On success it saves the account locally, publishes the user through
 * XZSDKAppService's static fields, closes SDKLoginActivity and opens Trumpet_Activity. onCreate
 * binds the views, then the listeners, then builds currentUser, which also starts filling the
 * fields with the last saved account. currentUser is shared state: startLogin and the account
 * popup write its username and password, and LoginTask sends it. A drop-down popup lists the
 * accounts saved in LoginDatabase, so the user can pick one or delete it.
 */
package com.sdk.ijzd.ui;

import app.login2.LoginDatabase;
import app.net.ActivityStack;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Password_Activity;
import com.sdk.ijzd.activity.SDKLoginActivity;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.NetworkImpl;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Check_Login_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 登录账号输入框
     */
    public EditText usernameInput;
    /**
     * 登录密码输入框
     */
    public EditText passwordInput;
    /**
     * 是否显示密码
     */
    public boolean passwordVisible = false;
    /**
     * 眨眼切换密码显示隐藏按钮
     */
    public ImageView eyeToggle;
    /**
     * 下拉箭头
     */
    public ImageView dropdownButton;
    /**
     * Holds this activity for code that runs later, such as the adapter rows and the popup
     * inflation.
     */
    public Context context;
    public TextView forgetPasswordView, loginButton;
    /**
     * 账号密码输入框下面的线
     */
    public View usernameLine, passwordLine;
    /**
     * Saved accounts, reloaded from LoginDatabase each time the popup opens; the adapter and the
     * item click listener both index into it by position.
     */
    public List<VHYXUserInfo> accountList;
    /**
     * The account last picked in the popup.
     */
    public VHYXUserInfo selectedUser;
    /**
     * The request object LoginTask serializes; on a successful login it becomes
     * XZSDKAppService.userInfo.
     */
    public VHYXUserInfo currentUser;
    /**
     * Created on first open and reused afterwards.
     */
    public PopupWindow accountPopup;
    public AccountAdapter accountAdapter;
    public View containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through MResource, not through
        // generated R constants.
        setContentView(MResource.getIdByName(this, "layout", "activity_check__login_"));
        context = this;
        findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews must run first, because bindListeners and createCurrentUser read the view
        // fields it assigns.
        initViews();
        bindListeners();
        createCurrentUser();
    }

    public final void initViews() {
        containerView = findViewById(MResource.getIdByName(this, "id", "mLiner"));
        containerView.setVisibility(View.VISIBLE);
        usernameInput = (EditText) findViewById(MResource.getIdByName(this, "id", "name"));
        passwordInput = (EditText) findViewById(MResource.getIdByName(this, "id", "edit_password"));
        usernameLine = findViewById(MResource.getIdByName(this, "id", "view1"));
        passwordLine = findViewById(MResource.getIdByName(this, "id", "view2"));
        forgetPasswordView = (TextView) findViewById(MResource.getIdByName(this, "id", "no_password"));
        ImageView loginLogo = (ImageView) findViewById(MResource.getIdByName(this, "id", "vh_mImageView"));
        loginButton = (TextView) findViewById(MResource.getIdByName(this, "id", "login"));
        eyeToggle = (ImageView) findViewById(MResource.getIdByName(this, "id", "is_eye"));
        eyeToggle.setOnClickListener(this);
        dropdownButton = (ImageView) findViewById(MResource.getIdByName(this, "id", "down_load"));
        dropdownButton.setOnClickListener(this);
        // 根据主题设置登录按钮背景并加载logo
        if (XZSDKAppService.getIsTypeTheme()) {
            loginButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "fg_login"));
            PicassoLoader.loadFit(context, "http://pic.cdn.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(this, "drawable", "sdk_image"), loginLogo);

        } else {
            loginButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_fg_login"));
            PicassoLoader.loadFit(context, "http://pic.cdn.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png", MResource.getIdByName(this, "drawable", "xz_box_icon"), loginLogo);
        }

    }

    public final void bindListeners() {
        // Each focus listener colours the line under its field: the theme colour while focused,
        // light grey once focus leaves.
        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        usernameLine.setBackgroundResource(MResource.getIdByName(Check_Login_Activity.this, "color", "vh_color"));
                    } else {
                        usernameLine.setBackgroundResource(MResource.getIdByName(Check_Login_Activity.this, "color", "xz_color"));


                    }

                } else {
                    usernameLine.setBackgroundColor(Color.parseColor("#ebebeb"));

                }
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        passwordLine.setBackgroundResource(MResource.getIdByName(Check_Login_Activity.this, "color", "vh_color"));
                    } else {
                        passwordLine.setBackgroundResource(MResource.getIdByName(Check_Login_Activity.this, "color", "xz_color"));

                    }

                } else {
                    passwordLine.setBackgroundColor(Color.parseColor("#ebebeb"));

                }
            }
        });
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the checks, so input made only of spaces counts
                // as empty.
                String rawUsername = usernameInput.getText().toString().trim();
                String rawPassword = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(rawUsername)) {
                    ToastUtil.showToast(getApplication(), "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(rawPassword)) {
                    ToastUtil.showToast(getApplication(), "请输入密码");
                    return;
                }
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher accountCheck = p.matcher(rawUsername);
                if (accountCheck.find()) {
                    ToastUtil.showToast(getApplication(), "账号只能由英文或数字组成");
                    return;
                }
                Matcher passwordCheck = p.matcher(rawPassword);
                if (passwordCheck.find()) {
                    ToastUtil.showToast(getApplication(), "密码只能由英文或数字组成");
                    return;
                }
                // The network check comes after the input checks, so input errors are reported
                // first.
                if (!NetworkImpl.isNetWorkConneted(Check_Login_Activity.this)) {
                    ToastUtil.showToast(getApplication(), "网络连接错误，请检查当前网络状态！");
                    return;
                }
                // Rebuilds the device fields if needed; startLogin then overwrites username and
                // password with the values just read.
                if (currentUser == null) {
                    createCurrentUser();
                }
                startLogin(rawUsername, rawPassword);
            }
        });
        forgetPasswordView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkImpl.isNetWorkConneted(Check_Login_Activity.this)) {
                    Intent intent = new Intent(Check_Login_Activity.this,
                            Password_Activity.class);
                    Check_Login_Activity.this.startActivity(intent);

                } else {
                    ToastUtil.showToast(getApplication(), "网络连接错误，请检查当前网络状态！");
                }

            }
        });
    }

    /**
     * doInBackground turns currentUser into JSON and posts it through SdkApiClient.doLogin;
     * onPostExecute handles the result on the UI thread.
     */
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject loginJson = currentUser.buildJson(Check_Login_Activity.this);
            SdkApiClient client = SdkApiClient.getInstance(Check_Login_Activity.this);
            return client.doLogin(loginJson.toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // Dismiss errors are caught and printed, so they cannot stop the result from being
            // handled.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Code 1 means success. A null result falls to the error branch with a fixed message.
            if (result != null && result.code == 1) {
                // An existing username is deleted and then inserted again, so the stored row is
                // replaced with the server's password and qks rather than duplicated.
                if (!LoginDatabase.getInstance(Check_Login_Activity.this).hasUser(result.username)) {
                    LoginDatabase.getInstance(Check_Login_Activity.this).insertUser(result.username, result.password, result.qks);
                } else {
                    LoginDatabase.getInstance(Check_Login_Activity.this).deleteUser(result.username);
                    LoginDatabase.getInstance(Check_Login_Activity.this).insertUser(result.username, result.password, result.qks);
                }
                // currentUser becomes the global user, then its username is replaced with the one
                // the server returned, so later code reads the server's form.
                XZSDKAppService.userInfo = currentUser;
                XZSDKAppService.userInfo.username = result.username;
                XZSDKAppService.serverid = result.severid;
                Logger.msg("实名认证" + result.rz);
                XZSDKAppService.userInfo.realName = result.rz;
                XZSDKAppService.userInfo.is_must_realName = result.must_certification;
                // Closes SDKLoginActivity from the stack, starts Trumpet_Activity with the
                // returned mAtUrl, then finishes this screen.
                ActivityStack.getInstance().finishActivity(SDKLoginActivity.class);
                Trumpet_Activity.start(Check_Login_Activity.this, result.mAtUrl);
                Check_Login_Activity.this.finish();
            } else {
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(Check_Login_Activity.this.getApplication(), msg);
            }
        }
    }

    /**
     * Copies the typed credentials into currentUser, which must already exist; the login click
     * handler ensures this. The loading dialog shown here is dismissed in LoginTask.onPostExecute.
     */
    public void startLogin(String username, String password) {
        currentUser.username = username;
        currentUser.password = password;
        LoadingDialog.show(this, "正在登录...");
        new LoginTask().execute();
    }

    /**
     * Builds a fresh request object from the device IMEI, XZSDKAppService.dm.deviceinfo and the
     * agent id. Empty field text becomes null rather than "".
     */
    public final void createCurrentUser() {
        currentUser = new VHYXUserInfo();
        currentUser.imeil = DeviceIdHelper.getImei(context);
        currentUser.deviceinfo = XZSDKAppService.dm.deviceinfo;
        currentUser.agent = XZSDKAppService.agentid;
        String editUsername = usernameInput.getText().toString().trim();
        String editPassword = passwordInput.getText().toString().trim();
        currentUser.username = TextUtils.isEmpty(editUsername) ? null : editUsername;
        currentUser.password = TextUtils.isEmpty(editPassword) ? null : editPassword;
        initLoginState();
    }

    /**
     * Runs the emulator check first, then the query for the last saved account.
     */
    public final void initLoginState() {
        //检测模拟器登录
        SdkUtil.hasEmulatorLauncher(this);
        //查询本地最后一次登录的账号信息
        loadSavedAccount();
    }

    /**
     * Reads the last login user off the UI thread; a database exception is logged and gives null.
     * Both fields are filled only when the saved username and password are both non-empty;
     * otherwise the fields stay as they are.
     */
    public final void loadSavedAccount() {
        new AsyncTask<Void, Void, VHYXUserInfo>() {
            @Override
            public VHYXUserInfo doInBackground(Void... voids) {
                VHYXUserInfo savedUser = null;
                try {
                    savedUser = LoginDatabase.getInstance(Check_Login_Activity.this).getLoginUser();
                } catch (Exception e) {
                    Logger.msg("获取Sqilite错误:" + e.getMessage());
                    e.printStackTrace();
                }
                return savedUser;
            }

            @Override
            public void onPostExecute(VHYXUserInfo userInfo) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)) {
                    usernameInput.setText(userInfo.username);
                    passwordInput.setText(userInfo.password);
                }
            }
        }.execute();
    }

    /**
     * 加载本地账号信息列表到PopupWindow
     */
    public final void showAccountPopup(View anchor) {
        // Works as a toggle: tapping while the popup is shown closes it.
        if (accountPopup != null && accountPopup.isShowing()) {
            accountPopup.dismiss();
        } else {
            // The old list is cleared, then the field is replaced by a new query. If the query
            // gives null, the method returns and no popup is shown.
            if (accountList != null) {
                accountList.clear();
            }
            accountList = LoginDatabase.getInstance(context).listUsers();
            if (accountList == null) {
                return;
            }
            // The adapter is created once and reads the accountList field on every call, so it
            // sees the new list after a refresh.
            if (accountAdapter == null) {
                // 调用自定义列表适配器
                accountAdapter = new AccountAdapter();
            }
            // The popup and its ListView are built only on first open; later opens only refresh
            // the adapter.
            if (accountPopup == null) {
                // 初始化popup弹窗布局
                View pwListLayout = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vhyx_pw_list"), null);
                ListView accountListView = (ListView) pwListLayout.findViewById(MResource.getIdByName(context, "id", "lv_pw"));
                accountListView.setCacheColorHint(Color.TRANSPARENT);
                accountListView.setAdapter(accountAdapter);
                // 点击item项目跟输入框联动
                accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        accountPopup.dismiss();
                        // position indexes accountList. The chosen account is copied into both
                        // fields and into currentUser, so a login without edits sends it.
                        selectedUser = accountList.get(position);
                        usernameInput.setText(selectedUser.username);
                        passwordInput.setText(selectedUser.password);
                        currentUser.username = selectedUser.username;
                        currentUser.password = selectedUser.password;
                    }
                });

                // Created focusable; a non-null background drawable is set so touches outside the
                // popup dismiss it.
                accountPopup = new PopupWindow(pwListLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                accountPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                accountPopup.setContentView(pwListLayout);
            } else {
                accountAdapter.notifyDataSetChanged();
            }

            // Measures the content without limits to get its natural width. The offset lines up
            // right edges: with an anchor 48 px wide and a list 300 px wide, xOffset is -252, so
            // the list extends left from the arrow.
            accountPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int xOffset = anchor.getWidth() - accountPopup.getContentView().getMeasuredWidth();
            // 显示PopupWindow
            accountPopup.showAsDropDown(anchor, xOffset, 0);
        }
    }

    /**
     * Binds each saved account to a row showing its username and a delete button.
     */
    public class AccountAdapter extends BaseAdapter {

        /**
         * Holds only the delete button of the row bound most recently.
         */
        public ImageView deleteButton;

        @Override
        public int getCount() {
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vhyx_pw_list_item"), null);
            }
            TextView usernameText = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_username"));
            deleteButton = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "ib_delete"));
            // position is captured when the row is bound. Deleting clears the fields if they show
            // that account, removes it from the database and the list, and refreshes so rows
            // rebind with their new positions.
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (usernameInput.getText().toString().trim().equals(accountList.get(position).username)) {
                        usernameInput.setText("");
                        passwordInput.setText("");
                    }
                    LoginDatabase.getInstance(context).deleteUser(accountList.get(position).username);
                    accountList.remove(position);
                    if (accountAdapter != null)
                        accountAdapter.notifyDataSetChanged();
                }
            });
            // 设置账号
            usernameText.setText(accountList.get(position).username);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        //设置密码可见还是不可见
        if (v.getId() == eyeToggle.getId()) {
            if (passwordVisible) {
                passwordVisible = false;
                eyeToggle.setImageResource(MResource.getIdByName(this, "drawable", "vh_eye_close"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable text = passwordInput.getText();
                Selection.setSelection(text, text.length());
            } else {
                eyeToggle.setImageResource(MResource.getIdByName(this, "drawable", "vh_eye_open"));
                passwordVisible = true;
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable text = passwordInput.getText();
                Selection.setSelection(text, text.length());
            }
        }
        //选择本地登录的账号
        if (v.getId()==dropdownButton.getId()){
            showAccountPopup(dropdownButton);
        }
    }
}
