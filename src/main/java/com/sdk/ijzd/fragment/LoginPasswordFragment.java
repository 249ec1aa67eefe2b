/*
 * Password login screen: it fills its views and looks up a saved account, checks what the user
 * types, and sends a login request. initView runs initViews, then setupClickListeners, which wires
 * the focus, login and forgot-password handlers, then initUserInfo, which builds the shared
 * userInfo and starts an async lookup of the last login from LoginDatabase. A login click
 * validates input and calls startLogin, which fills userInfo, shows a loading dialog and runs
 * LoginTask in the background. On success, LoginTask rewrites the account in LoginDatabase,
 * publishes userInfo and server data to static fields of XZSDKAppService, opens Trumpet_Activity
 * and finishes the host activity. The dropdown popup lists saved accounts through AccountAdapter,
 * which shares accountList with the fragment.
 */
package com.sdk.ijzd.fragment;

import app.login2.LoginDatabase;
import app.net.DeviceIdHelper;
import app.net.DisplayUtil;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Password_Activity;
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

public class LoginPasswordFragment extends LazyLoadFragment implements OnClickListener {
    public EditText etUsername;
    public EditText etPassword;
    public View usernameLine;
    public View passwordLine;
    public TextView vhNoPassword;
    public TextView vhLogin;
    public ImageView ivPasswordEye;
    public ImageView ivAccountDropdown;
    public PopupWindow accountPopupWindow;
    public ListView listView;
    /**
     * Saved accounts shown in the popup, queried again from LoginDatabase each time it opens;
     * AccountAdapter indexes straight into this list, so its positions are positions here.
     */
    public List<VHYXUserInfo> accountList;
    public VHYXUserInfo selectedAccount;
    public AccountAdapter accountAdapter;
    public ImageView bannerImage;
    /**
     * Eye toggle state: false means the password is masked, true means it is shown as plain text.
     */
    public boolean isShowPassword = false;
    /**
     * Request payload for login; the same object is handed to XZSDKAppService.userInfo on success,
     * not a copy.
     */
    public VHYXUserInfo userInfo;

    @Override
    public int getLayoutId() {
        // Layout ids here and below are looked up by resource name through MResource.
        return MResource.getIdByName(context, "layout", "fg_login_password");
    }

    @Override
    public void initView() {
        // Order matters: setupClickListeners and initUserInfo both use the view fields that
        // initViews assigns.
        initViews();
        setupClickListeners();
        initUserInfo();
    }

    public final void initViews() {
        etUsername = (EditText) findView(MResource.getIdByName(context, "id", "vh_name"));
        etPassword = (EditText) findView(MResource.getIdByName(context, "id", "vh_edit_password"));
        usernameLine = findView(MResource.getIdByName(context, "id", "vh_view1"));
        passwordLine = findView(MResource.getIdByName(context, "id", "vh_view2"));
        vhNoPassword = (TextView) findView(MResource.getIdByName(context, "id", "vh_no_password"));
        bannerImage = (ImageView) findView(MResource.getIdByName(context, "id", "vh_mImageView"));
        vhLogin = (TextView) findView(MResource.getIdByName(context, "id", "vh_login"));
        ivPasswordEye = (ImageView) findView(MResource.getIdByName(context, "id", "vh_is_eye"));
        ivAccountDropdown = (ImageView) findView(MResource.getIdByName(context, "id", "vh_down_load"));
        // The theme flag picks the login button background and the drawable passed to loadFit; the
        // banner URL is the same in both branches and is built from agentid.
        if (XZSDKAppService.getIsTypeTheme()) {
            vhLogin.setBackgroundResource(MResource.getIdByName(context, "drawable", "fg_login"));
            PicassoLoader.loadFit(context, "http://pic.gamecdn.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png",
                    MResource.getIdByName(context, "drawable", "sdk_image"), bannerImage);
        } else {
            vhLogin.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_fg_login"));
            PicassoLoader.loadFit(context, "http://pic.gamecdn.example/png/" + XZSDKAppService.agentid + "_apple_tiepai.png",
                    MResource.getIdByName(context, "drawable", "xz_box_icon"), bannerImage);
        }

    }

    // 创建登录用的用户信息，并读取上次登录的账号
    public final void initUserInfo() {
        userInfo = new VHYXUserInfo();
        // 设置唯一标识码 imei
        userInfo.imeil = DeviceIdHelper.getImei(context);
        // 设置 设备ID
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
        // Read before loadLastAccount fills the fields, so these values do not include the
        // restored account; startLogin overwrites username and password before any request.
        String strUsername = etUsername.getText().toString().trim();
        String strPassword = etPassword.getText().toString().trim();
        userInfo.username = TextUtils.isEmpty(strUsername) ? "" : strUsername;
        userInfo.password = TextUtils.isEmpty(strPassword) ? "" : strPassword;
        // Returns at once; the fields are filled later on the UI thread, if a saved account
        // exists.
        loadLastAccount();
    }

    @Override
    public void loadData() {}

    public final void loadLastAccount() {
        loadSavedAccount();
    }

    public final void setupClickListeners() {
        ivAccountDropdown.setOnClickListener(this);
        ivPasswordEye.setOnClickListener(this);
        setFocusListeners();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view ids, so the two icons need distinct ids.
        if (v.getId() == ivAccountDropdown.getId()) {
            showAccountPopupWindow(ivAccountDropdown);
        } else if (v.getId() == ivPasswordEye.getId()) {
            // Toggle trace: the first tap finds false, goes to the else branch and shows the text;
            // the next tap masks it again.
            if (isShowPassword) {
                isShowPassword = false;
                ivPasswordEye.setImageResource(MResource.getIdByName(getContext(), "drawable", "vh_eye_close"));
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable text = etPassword.getText();
                // Put the caret back at the end of the text after the input type change.
                Selection.setSelection(text, text.length());
            } else {
                ivPasswordEye.setImageResource(MResource.getIdByName(getContext(), "drawable", "vh_eye_open"));
                isShowPassword = true;
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                Editable text = etPassword.getText();
                Selection.setSelection(text, text.length());
            }
        }
    }

    // 设置焦点监听并处理登录相关逻辑
    public final void setFocusListeners() {
        etUsername.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline follows focus: theme color while the field is focused, light grey
                // #ebebeb once focus leaves.
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        usernameLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
                    } else {
                        usernameLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
                    }
                } else {
                    usernameLine.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (XZSDKAppService.getIsTypeTheme()) {
                        passwordLine.setBackgroundResource(MResource.getIdByName(context, "color", "vh_color"));
                    } else {
                        passwordLine.setBackgroundResource(MResource.getIdByName(context, "color", "xz_color"));
                    }
                } else {
                    passwordLine.setBackgroundColor(Color.parseColor("#ebebeb"));
                }
            }
        });


        vhLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so "  abc " is sent as "abc" and input made only of spaces
                // counts as empty.
                String strUsername = etUsername.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(strUsername)) {
                    ToastUtil.showToast(context, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(strPassword)) {
                    ToastUtil.showToast(context, "请输入密码");
                    return;
                }
                // Matches one character in the range U+4E00 to U+9FA5; find() rejects the input if
                // any such character appears, e.g. "abc中" fails while "a_b!" passes, since no
                // other characters are checked here.
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(strUsername);
                if (m.find()) {
                    ToastUtil.showToast(context, "账号只能由英文或数字组成");
                } else {
                    // 检查密码
                    Matcher mc = p.matcher(strPassword);
                    if (mc.find()) {
                        ToastUtil.showToast(context, "密码只能由英文或数字组成");
                    } else {
                        // The network check comes after local validation, so format errors are
                        // reported first even when offline.
                        if (!NetworkImpl.isNetWorkConneted(context)) {
                            ToastUtil.showToast(context, "网络连接错误，请检查当前网络状态！");
                            return;
                        }
                        // Rebuilding userInfo here also starts the async saved-account lookup
                        // again.
                        if (userInfo == null) {
                            initUserInfo();
                        }
                        startLogin(strUsername, strPassword);
                    }
                }
            }
        });
        vhNoPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password link opens Password_Activity only when a connection is
                // present.
                if (!NetworkImpl.isNetWorkConneted(getContext())) {
                    ToastUtil.showToast(context, "网络连接错误，请检查当前网络状态！");
                } else {
                    Intent intent = new Intent(getContext(), Password_Activity.class);
                    getContext().startActivity(intent);
                }
            }
        });

    }

    /**
     * 弹窗
     */
    public final void showAccountPopupWindow(View anchor) {
        // The dropdown icon toggles: a tap while the popup is showing only dismisses it.
        if (accountPopupWindow != null && accountPopupWindow.isShowing()) {
            accountPopupWindow.dismiss();
        } else {
            // The old list is emptied and then replaced by a fresh query, so the popup reflects
            // the database at each opening; a null result shows nothing.
            if (accountList != null) accountList.clear();
            accountList = LoginDatabase.getInstance(context).listUsers();
            if (accountList == null) return;

            // Adapter and popup are created once and reused; later openings only refresh the rows
            // with notifyDataSetChanged.
            if (accountAdapter == null) accountAdapter = new AccountAdapter();
            if (accountPopupWindow == null) {
                // 选择账号
                View contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vhyx_pw_list"), null);
                listView = (ListView) contentView.findViewById(MResource.getIdByName(context, "id", "lv_pw"));
                listView.setCacheColorHint(Color.TRANSPARENT);
                listView.setAdapter(accountAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen account is copied into both fields and into userInfo; the
                        // login click still reads the fields, so later edits win.
                        accountPopupWindow.dismiss();
                        selectedAccount = accountList.get(position);
                        etUsername.setText(selectedAccount.username);
                        etPassword.setText(selectedAccount.password);
                        userInfo.username = selectedAccount.username;
                        userInfo.password = selectedAccount.password;
                    }
                });
                // Sized to its content; the final true makes the popup focusable.
                accountPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                accountPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                accountPopupWindow.setContentView(contentView);
            } else {
                accountAdapter.notifyDataSetChanged();
            }

            // Measuring with UNSPECIFIED gives the content its natural width, which
            // getMeasuredWidth reports as 0 before any measure pass.
            accountPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Aligns the popup's right edge 10dp past the anchor's right edge: anchor 40px, 10dp =
            // 30px at density 3, content 200px gives xoff -130, so the popup spans from 130px left
            // of the anchor to 30px past its right.
            int xoff = anchor.getWidth() + DisplayUtil.dpToPx(context, 10) - accountPopupWindow.getContentView().getMeasuredWidth();
            accountPopupWindow.showAsDropDown(anchor, xoff, 0);
        }
    }

    /**
     * Reads the fragment's accountList directly and keeps no copy, so the list and the adapter
     * must change together.
     */
    public class AccountAdapter extends BaseAdapter {
        public ImageView mIbDelete;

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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but their child views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "vhyx_pw_list_item"), null);
            }
            TextView textView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "tv_username"));
            // This field ends up pointing at the row bound last; the click listener below captures
            // position instead.
            mIbDelete = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "ib_delete"));
            // The listener is set again on each bind, so a recycled row always deletes the account
            // at its current position.
            mIbDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = etUsername.getText().toString().trim();
                    // If the account being deleted is the one in the username field, both fields
                    // are cleared so it is not submitted by mistake.
                    if (name.equals(accountList.get(position).username)) {
                        etUsername.setText("");
                        etPassword.setText("");
                    }
                    // Removed from the database by username, then from the in-memory list, then
                    // the rows are refreshed while the popup stays open.
                    LoginDatabase.getInstance(context).deleteUser(accountList.get(position).username);
                    accountList.remove(position);
                    if (accountAdapter != null) accountAdapter.notifyDataSetChanged();
                }
            });
            textView.setText(accountList.get(position).username);
            return convertView;
        }
    }

    public final void loadSavedAccount() {
        // The database read runs off the main thread; onPostExecute then fills the views on the UI
        // thread.
        new AsyncTask<Void, Void, VHYXUserInfo>() {

            @Override
            public VHYXUserInfo doInBackground(Void... voids) {
                VHYXUserInfo vhyxUserInfo = null;
                try {
                    vhyxUserInfo = LoginDatabase.getInstance(context).getLoginUser();
                } catch (Exception e) {
                    // On failure the result stays null, so no fields are filled.
                    Logger.msg("获取Sqilite错误:" + e.getMessage());
                    e.printStackTrace();
                }
                return vhyxUserInfo;
            }

            @Override
            public void onPostExecute(VHYXUserInfo vhyxUserInfo) {
                // An account is restored only if both its username and password are non-empty;
                // otherwise the fields stay as they are.
                if (vhyxUserInfo != null && !TextUtils.isEmpty(vhyxUserInfo.username) && !TextUtils.isEmpty(vhyxUserInfo.password)) {
                    etUsername.setText(vhyxUserInfo.username);
                    etPassword.setText(vhyxUserInfo.password);
                }
            }
        }.execute();
    }

    // 开始登录
    public final void startLogin(String username, String password) {
        // Only the credentials change here; imei, device info and agent were set earlier in
        // initUserInfo.
        userInfo.username = username;
        userInfo.password = password;
        // The dialog stays up until LoginTask's onPostExecute dismisses it.
        LoadingDialog.show(context, "正在登录...");
        new LoginTask().execute();
    }

    // 登录任务
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... voids) {
            // userInfo is serialized on the background thread while the UI thread may still hold
            // the same object.
            JSONObject json = userInfo.buildJson(context);
            // A null result is reported in onPostExecute as a server error.
            return SdkApiClient.getInstance(context).doLogin(json.toString());

        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            //隐藏dialog
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 登陆成功，启动 Trumpet_Activity
            if (resultCode != null && resultCode.code == 1) {
                // 写入到数据库
                if (!LoginDatabase.getInstance(getContext()).hasUser(resultCode.username)) {
                    // 数据库中没有改用户信息，就插入
                    LoginDatabase.getInstance(getContext()).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                } else {
                    // 更新
                    LoginDatabase.getInstance(getContext()).deleteUser(resultCode.username);
                    LoginDatabase.getInstance(getContext()).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                }

                // Assigns this same object, so the username change below also shows in this
                // fragment's userInfo; the server's username replaces the typed one.
                XZSDKAppService.userInfo = userInfo;
                XZSDKAppService.userInfo.username = resultCode.username;
                XZSDKAppService.serverid = resultCode.severid;

                XZSDKAppService.userInfo.realName = resultCode.rz;
                XZSDKAppService.userInfo.is_must_realName = resultCode.must_certification;
                // The next screen starts before the host finishes; getActivity is null once the
                // fragment is detached, so finish is skipped then.
                Trumpet_Activity.start(context, resultCode.mAtUrl);
                if (getActivity() != null) getActivity().finish();
            } else {
                if (resultCode != null) {
                    // The server's own message is shown on failure; a null result gets the generic
                    // customer-service message.
                    ToastUtil.showToast(context, resultCode.msg);
                } else {
                    ToastUtil.showToast(context, "服务器内部错误,请联系客服");
                }
            }
        }
    }
}
