/*
 * Builds the SDK login screen from the "sdk_login" layout and chooses between a quick-login panel
 * for a remembered account and a tabbed common-login panel. The constructor reads the
 * isShowQuickLogin intent extra, inflates the layout and wires four radio tabs to a ViewPager of
 * fragments. It then reads the saved account from LoginDatabase on a background task. If that
 * account has a name and key and quick login was requested, LoginTask sends it to the server. On
 * success it refreshes the stored row, fills XZSDKAppService's static user state and closes the
 * activity; otherwise it reports the error to the global login listener.
 */
package app.login;

import app.ui.adapter.FragmentTabAdapter;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.DeviceIdHelper;
import app.net.SdkUtil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.LoginErrorMsg;
import com.sdk.ijzd.domain.OnLoginListener;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.fragment.LoginFragment;
import com.sdk.ijzd.fragment.LoginPasswordFragment;
import com.sdk.ijzd.fragment.LoginPhoneFragment;
import com.sdk.ijzd.fragment.RegFragment;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import app.base.BaseLoginView;
import app.login2.LoginDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * rootView and inflater are inherited from BaseLoginView and are set in the constructor before
 * initViews reads them.
 */
public class LoginView extends BaseLoginView {


    /**
     * Used as the Context for resource lookup, the database and the API client, and finished once
     * login succeeds.
     */
    public FragmentActivity activity;

    public RadioButton loginRadio;
    public RadioButton regRadio;
    public RadioButton loginPasswordRadio;
    public RadioButton phoneLoginRadio;
    public ViewPager viewPager;

    /**
     * Indicator index 0 to 3 matches the tab order, the ViewPager page order and the radio group
     * child order.
     */
    public View loginIndicator;
    public View regIndicator;
    public View loginPasswordIndicator;
    public View phoneLoginIndicator;
    public RadioGroup radioGroup;

    /**
     * username, qks and password are filled from the saved row by loadSavedAccount;
     * loginSavedAccount sends username and qks, while password is only written back to the
     * database.
     */
    public String username;
    public String password;
    public String qks;

    /**
     * Request holder built by initUserInfo; on success this same object becomes
     * XZSDKAppService.userInfo.
     */
    public VHYXUserInfo userInfo;

    public LinearLayout quickLoginLayout;        //快速登录
    public LinearLayout commonLoginLayout;        //普通登录
    public TextView quickUsername;
    public ImageView loadingImage;
    /**
     * Fixed order: login, register, password login, phone login, so a page position doubles as the
     * indicator index.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    //是否显示快速登录
    public boolean showQuickLogin = false;

    public LoginView(FragmentActivity activity, OnLoginListener listener) {
        this.activity = activity;
        //是否显示快速登录，true为显示，false为显示普通登录界面
        Intent intent = activity.getIntent();
        // Defaults to false when the extra is missing, so the common panel is shown unless the
        // caller asks otherwise.
        showQuickLogin = intent.getBooleanExtra("isShowQuickLogin", false);
        Logger.msg("跳转1"+showQuickLogin);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // rootView must exist before initViews. initViews ends by starting the saved-account
        // lookup, whose onPostExecute is posted to the UI thread. When the view is built on that
        // thread, initUserInfo has already run before a quick login can use userInfo.
        rootView = inflater.inflate(MResource.getIdByName(activity, "layout", "sdk_login"), null);
        initViews();
        initUserInfo();
    }

    /**
     * Relies on the fields set by loadSavedAccount; before that lookup succeeds both values are
     * null.
     */
    public final void loginSavedAccount() {
        loginWithAccount(username, qks);
    }

    /**
     * 设置登录方式指示视图
     *
     * @param index
     */
    public final void setIndicatorVisibility(int index,int visibilityState) {
        // All four indicators are hidden first, so at most one is shown. For example, index 2 with
        // VISIBLE shows only loginPasswordIndicator, and an index outside 0 to 3 leaves all four
        // hidden.
        loginIndicator.setVisibility(View.INVISIBLE);
        regIndicator.setVisibility(View.INVISIBLE);
        loginPasswordIndicator.setVisibility(View.INVISIBLE);
        phoneLoginIndicator.setVisibility(View.INVISIBLE);
        if (index == 0) {
            loginIndicator.setVisibility(visibilityState);
        } else if (index == 1) {
            regIndicator.setVisibility(visibilityState);
        } else if (index == 2) {
            loginPasswordIndicator.setVisibility(visibilityState);
        } else if (index == 3) {
            phoneLoginIndicator.setVisibility(visibilityState);
        }
    }

    /**
     * 帐号登录
     *
     * @param username 用户名
     * @param qks      ukey
     */
    public void loginWithAccount(String username, String qks) {
        // Writes into the shared userInfo that LoginTask serializes, and each call starts a new
        // task.
        userInfo.username = username;
        userInfo.qks = qks;
        new LoginTask().execute();
    }

    public void hideQuickLogin() {
        // isShown is true only when the quick panel and its ancestors are visible, so the call
        // does nothing while the common panel is up. Clearing the flag matters only to a later
        // loadSavedAccount result.
        if (quickLoginLayout.isShown()) {
            showQuickLogin = false;
            showCommonLogin();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * 登录服务器
     */
    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... params) {
            // Runs off the UI thread; quickLogin may return null, which onPostExecute handles.
            JSONObject object = userInfo.quickJson(activity);
            //向服务器发送外置登录
            return SdkApiClient.getInstance(activity).quickLogin(object.toString());
        }

        @Override
        public void onPostExecute(ResultCode result) {

            // The dismiss is wrapped in try so a failure there cannot stop the result from being
            // handled.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only code 1 counts as success.
            if (result != null && result.code == 1) {
                //查询数据库中是否有该账号
                if (!LoginDatabase.getInstance(activity).hasUser(result.username)) {
                    //账号不存在 直接插入
                    LoginDatabase.getInstance(activity).insertUser(result.username, password, result.qks);
                } else {
                    //删除旧的用户 插入新的用户
                    LoginDatabase.getInstance(activity).deleteUser(result.username);
                    LoginDatabase.getInstance(activity).insertUser(result.username, password, result.qks);
                }

                // Because the same object is assigned, the following writes also change this
                // view's userInfo.
                XZSDKAppService.userInfo = userInfo;
                XZSDKAppService.userInfo.username = result.username;
                XZSDKAppService.serverid = result.severid;
                Logger.msg("实名认证"+result.rz);
                XZSDKAppService.userInfo.realName = result.rz;
                XZSDKAppService.userInfo.is_must_realName = result.must_certification;

                // Opens Trumpet_Activity with the returned mAtUrl, then closes the login screen.
                Trumpet_Activity.start(activity, result.mAtUrl);
                activity.finish();

            } else {
                //快速登录失败，切换到普通登录
                if(result != null && result.code == -21)
                {
                    showCommonLogin();
                }

                //回调给用户登录失败
                int code = result != null ? result.code : 0;
                String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
                LoginErrorMsg errorMsg = new LoginErrorMsg(code, msg);
                // The listener is read from XZSDKAppService, not taken from the constructor
                // argument, and is skipped when unset.
                OnLoginListener mOnLoginListener = XZSDKAppService.mOnLoginListener;
                if (mOnLoginListener != null) {
                    mOnLoginListener.loginError(errorMsg);
                }
            }

        }
    }


    /**
     * 查询数据库加载上次保存的用户名
     */
    public final void loadSavedAccount() {
        // The database read runs in the background; any exception is logged and treated as no
        // saved account.
        new AsyncTask<Void, Void, VHYXUserInfo>() {
            @Override
            public VHYXUserInfo doInBackground(Void... params) {
                VHYXUserInfo user = null;
                try {
                    user = LoginDatabase.getInstance(activity).getLoginUser();
                } catch (Exception ex) {
                    Logger.msg("获取Sqilite错误:" + ex.getMessage());
                    ex.printStackTrace();
                }
                return user;
            }

            @Override
            public void onPostExecute(VHYXUserInfo result) {
                // Both username and qks must be non-empty, while password may be empty. Saved
                // account plus the flag gives a login and the quick panel; a saved account without
                // the flag, or no account, gives the common panel.
                if (result != null && !TextUtils.isEmpty(result.username) && !TextUtils.isEmpty(result.qks)) {
                    username = result.username;
                    qks = result.qks;
                    password = result.password;

                    // The name is filled in even when the common panel ends up shown.
                    quickUsername.setText(username);
                    //显示快速登录，帐号密码直接登录，否则显示普通登录界面

                    if (showQuickLogin) {
                        loginSavedAccount();
                        showQuickLogin();
                    } else {
                        showCommonLogin();
                    }
                } else {
                    showCommonLogin();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    public final void initUserInfo() {
        // Reads XZSDKAppService.dm and agentid, so that static state must be set before this view
        // is built.
        userInfo = new VHYXUserInfo();
        userInfo.imeil = DeviceIdHelper.getImei(activity);
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
    }

    public final void initViews() {
        // View ids are resolved by name at runtime through MResource.
        quickLoginLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "quick_login"));
        commonLoginLayout = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "common_login"));
        quickUsername = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "tv_quick_username"));
        loadingImage = (ImageView) rootView.findViewById(MResource.getIdByName(activity, "id", "iv_loading"));

        loginRadio = (RadioButton) rootView.findViewById(MResource.getIdByName(activity, "id", "login"));
        regRadio = (RadioButton) rootView.findViewById(MResource.getIdByName(activity, "id", "reg"));
        loginPasswordRadio = (RadioButton) rootView.findViewById(MResource.getIdByName(activity, "id", "login_password"));
        phoneLoginRadio = (RadioButton) rootView.findViewById(MResource.getIdByName(activity, "id", "phone_login"));


        viewPager = (ViewPager) rootView.findViewById(MResource.getIdByName(activity, "id", "mViewPage"));
        loginIndicator = rootView.findViewById(MResource.getIdByName(activity, "id", "view1"));
        regIndicator = rootView.findViewById(MResource.getIdByName(activity, "id", "view2"));
        loginPasswordIndicator = rootView.findViewById(MResource.getIdByName(activity, "id", "view3"));
        phoneLoginIndicator = rootView.findViewById(MResource.getIdByName(activity, "id", "view4"));

        TextView quickNameLabel = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
                "quick_name"));
        // Looked up inside commonLoginLayout, and onPageSelected indexes its children by page
        // position, so the radio buttons must be its direct children in tab order.
        radioGroup = (RadioGroup) commonLoginLayout.findViewById(MResource.getIdByName(activity, "id",
                "radio"));

        // The theme flag only changes the indicator drawable and the label colour; the label text
        // is the same in both branches.
        if (XZSDKAppService.getIsTypeTheme()) {
            loginIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "radio_shape"));
            regIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "radio_shape"));
            loginPasswordIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "radio_shape"));
            phoneLoginIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "radio_shape"));
            quickNameLabel.setText("账号:");
            quickNameLabel.setTextColor(MResource.getColor(activity, "vh_color"));
        } else {
            loginIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "xz_radio_shape"));
            regIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "xz_radio_shape"));
            loginPasswordIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "xz_radio_shape"));
            phoneLoginIndicator.setBackgroundResource(MResource.getIdByName(activity, "drawable",
                    "xz_radio_shape"));
            quickNameLabel.setText("账号:");
            quickNameLabel.setTextColor(MResource.getColor(activity, "xz_color"));
        }

        loginRadio.setOnClickListener(this);
        regRadio.setOnClickListener(this);
        loginPasswordRadio.setOnClickListener(this);
        phoneLoginRadio.setOnClickListener(this);

        LoginFragment loginFragment = new LoginFragment();
        RegFragment regFragment = new RegFragment();
        LoginPasswordFragment loginPasswordFragment = new LoginPasswordFragment();
        LoginPhoneFragment loginPhoneFragment = new LoginPhoneFragment();

        fragments.add(loginFragment);
        fragments.add(regFragment);
        fragments.add(loginPasswordFragment);
        fragments.add(loginPhoneFragment);
        FragmentTabAdapter adapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, 4, so every fragment stays attached while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The listener is added after this call, so the initial page does not pass through
        // onPageSelected; the starting indicator state comes from the layout.
        viewPager.setCurrentItem(0, true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 3 map straight to indicator indexes; any other position changes
                // no indicator.
                switch (position) {
                    case 0:
                        setIndicatorVisibility(0,View.VISIBLE);
                        break;
                    case 1:
                        setIndicatorVisibility(1,View.VISIBLE);
                        break;
                    case 2:
                        setIndicatorVisibility(2,View.VISIBLE);
                        break;
                    case 3:
                        setIndicatorVisibility(3,View.VISIBLE);
                        break;
                }
                // Checking the radio keeps the tab bar in step with swipes; getChildAt returns
                // null past the last child.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs last so every view the lookup result touches already exists.
        initData();
    }

    public final void initData() {
        SdkUtil.hasEmulatorLauncher(activity);
        // Starts the background read; its onPostExecute picks which panel is shown.
        loadSavedAccount();
    }

    /**
     * 显示普通登录
     */
    public final void showCommonLogin() {
        // The two panels are exclusive: one is GONE whenever the other is VISIBLE.
        quickLoginLayout.setVisibility(View.GONE);
        commonLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示快速登录
     */
    public final void showQuickLogin() {
        quickLoginLayout.setVisibility(View.VISIBLE);
        commonLoginLayout.setVisibility(View.GONE);
        // Starts the spinner on the quick panel while the login request runs; nothing in this
        // class stops it.
        loadingImage.startAnimation(LoadingDialog.getRotateAnimation());
    }

    @Override
    public void onClick(View v) {
        // Each radio sets its indicator and moves the pager. When the page actually changes,
        // onPageSelected repeats the indicator update and checks the same radio.
        if (loginRadio != null && loginRadio.getId() == v.getId()) {
            setIndicatorVisibility(0,View.VISIBLE);
            viewPager.setCurrentItem(0, true);
        }
        if (regRadio != null && regRadio.getId() == v.getId()) {
            setIndicatorVisibility(1,View.VISIBLE);
            viewPager.setCurrentItem(1, true);
        }
        if (loginPasswordRadio != null && loginPasswordRadio.getId() == v.getId()) {
            setIndicatorVisibility(2,View.VISIBLE);
            viewPager.setCurrentItem(2, true);

        }
        if (phoneLoginRadio != null && phoneLoginRadio.getId() == v.getId()) {
            setIndicatorVisibility(3,View.VISIBLE);
            viewPager.setCurrentItem(3, true);
        }

    }
}
