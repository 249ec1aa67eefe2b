/*
 * Lists saved accounts that arrive as a serialized LoginFastBean and logs in with the account the
 * user taps. onCreate reads the bundle, and initViews then fills the list or opens
 * Check_Login_Activity when there are no accounts. initUserInfo prepares a VHYXUserInfo with
 * device data, and bindListeners wires the back and choose buttons. A tap copies that account's
 * credentials into userInfo, shows a loading dialog and runs LoginTask. On success LoginTask
 * updates LoginDatabase and the shared XZSDKAppService fields, then opens Trumpet_Activity. The
 * order in onCreate matters because bindListeners uses views that initViews looks up.
 */
package com.sdk.ijzd.ui;

import app.login2.LoginDatabase;
import app.net.ActivityStack;
import app.net.DeviceIdHelper;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.SDKLoginActivity;
import com.sdk.ijzd.activity.Trumpet_Activity;
import com.sdk.ijzd.domain.LoginFastBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;

import org.json.JSONObject;

public class HaveUserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays null when the intent has no extras; the adapter is given this same list, so list
     * positions index it directly.
     */
    public ArrayList<LoginFastBean.LoginAccount> accounts;
    public LoginFastBean loginBean;
    public ImageView backButton;
    /**
     * Created in initUserInfo and filled with the tapped account's credentials in onItemClick;
     * after a successful login it becomes XZSDKAppService.userInfo.
     */
    public VHYXUserInfo userInfo;
    public View chooseButton, containerView;
    /**
     * Read once in initViews; chooses between the vh_color and xz_color colour resources for the
     * icon tint and status text.
     */
    public boolean typeTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_have_user"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginBean = (LoginFastBean) bundle.getSerializable("loginBean");
            // Returning here leaves the layout on screen with no views looked up, no listeners
            // bound and userInfo never created.
            if (loginBean == null) return;
            accounts = loginBean.getAccountList();
        }
        // initViews must run before bindListeners, which sets click listeners on backButton and
        // chooseButton as found there.
        initViews();
        initUserInfo();
        bindListeners();
    }

    public final void initUserInfo() {
        userInfo = new VHYXUserInfo();
        // Device id, device info and agent id are set once here; onItemClick later adds only the
        // account-specific fields.
        userInfo.imeil = DeviceIdHelper.getImei(this);
        userInfo.deviceinfo = XZSDKAppService.dm.deviceinfo;
        userInfo.agent = XZSDKAppService.agentid;
    }

    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the other login screen also finishes this one, so this screen is not
                // left beneath it.
                Intent intent = new Intent(HaveUserActivity.this, Check_Login_Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public final void initViews() {
        containerView = findViewById(MResource.getIdByName(this, "id", "mLiner"));
        containerView.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "id", "back"));
        ListView listView = (ListView) findViewById(MResource.getIdByName(this, "id", "listView"));
        chooseButton = findViewById(MResource.getIdByName(this, "id", "choose"));
        ImageView imageView =(ImageView) findViewById(MResource.getIdByName(this,"id","vh_mImageView"));
        typeTheme=XZSDKAppService.getIsTypeTheme();
        // With no saved accounts Check_Login_Activity is started, but this activity is not
        // finished here and stays below it.
        if (accounts != null && accounts.size() > 0) {
            listView.setAdapter(new AccountAdapter(this, accounts));
            listView.setOnItemClickListener(this);
        } else {
            startActivity(new Intent(this, Check_Login_Activity.class));
        }
        // Both branches tint the same sdk_in drawable and differ only in the colour resource;
        // DrawableCompat.wrap is what lets setTint apply on older platform versions.
        if(typeTheme){
            Drawable tempDrawable =DrawableCompat.wrap(ContextCompat.getDrawable(this, MResource.getIdByName(this, "drawable", "sdk_in")));
            DrawableCompat.setTint(tempDrawable,MResource.getColor(this,"vh_color"));
            imageView.setImageDrawable(tempDrawable);
        }else{
            Drawable tempDrawable =DrawableCompat.wrap(ContextCompat.getDrawable(this, MResource.getIdByName(this, "drawable", "sdk_in")));
            DrawableCompat.setTint(tempDrawable,MResource.getColor(this,"xz_color"));
            imageView.setImageDrawable(tempDrawable);
        }

    }

    /**
     * getItem and getItemId both return the position rather than an account, so callers read
     * accounts by index, as onItemClick does.
     */
    public class AccountAdapter extends BaseAdapter {

        public ArrayList<LoginFastBean.LoginAccount> accounts;
        public Context context;

        public AccountAdapter(Context context, ArrayList<LoginFastBean.LoginAccount> accounts) {
            this.accounts = accounts;
            this.context = context;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null, and otherwise the cached holder is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ttw_trumpet_list"), null);
                holder = new ViewHolder();
                holder.username = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_username"));
                holder.avatar = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "image"));
                holder.status = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_in"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.username.setText(accounts.get(position).getUsername());
            // The colour and icon are reapplied on every bind, so recycled rows always match the
            // current theme flag.
            if (typeTheme) {
                holder.status.setTextColor(MResource.getColor(HaveUserActivity.this,"vh_color"));
                Drawable tempDrawable =DrawableCompat.wrap(ContextCompat.getDrawable(HaveUserActivity.this, MResource.getIdByName(HaveUserActivity.this, "drawable", "sdk_in")));
                DrawableCompat.setTint(tempDrawable,MResource.getColor(HaveUserActivity.this,"vh_color"));
                holder.avatar.setImageDrawable(tempDrawable);
            }else{
                holder.status.setTextColor(MResource.getColor(HaveUserActivity.this,"xz_color"));
                Drawable tempDrawable =DrawableCompat.wrap(ContextCompat.getDrawable(HaveUserActivity.this, MResource.getIdByName(HaveUserActivity.this, "drawable", "sdk_in")));
                DrawableCompat.setTint(tempDrawable,MResource.getColor(HaveUserActivity.this,"xz_color"));
                holder.avatar.setImageDrawable(tempDrawable);
            }

            return convertView;
        }

        public class ViewHolder {

            public ImageView avatar;
            public TextView status;
            public TextView username;
        }
    }


    /**
     * position indexes accounts directly, which matches the adapter's order. The loading dialog
     * opened here is dismissed in LoginTask.onPostExecute.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        userInfo.username = accounts.get(position).getUsername();
        userInfo.password = accounts.get(position).getPwd();
        userInfo.nickName = accounts.get(position).getNickname();
        LoadingDialog.show(this, "正在登录...");
        new LoginTask().execute();
    }

    public class LoginTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... voids) {
            // buildJson runs on the background thread and reads the userInfo that onItemClick has
            // just filled in.
            JSONObject object = userInfo.buildJson(HaveUserActivity.this);
            return SdkApiClient.getInstance(HaveUserActivity.this).doLogin(object.toString());
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            // The dialog is dismissed whatever the result, and an exception while dismissing is
            // only printed, so handling of the result continues.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null result shows no message; only the dialog is dismissed and the screen stays
            // open.
            if (resultCode != null) {
                if (resultCode.code == 1) {
                    // On code 1 the returned user name, password and qks are stored so each user
                    // name has one row: an existing row is deleted and then inserted again.
                    if (!LoginDatabase.getInstance(HaveUserActivity.this).hasUser(resultCode.username)) {
                        LoginDatabase.getInstance(HaveUserActivity.this).insertUser(resultCode.username, resultCode.password, resultCode.qks);
                    } else {
                        LoginDatabase.getInstance(HaveUserActivity.this).deleteUser(resultCode.username);
                        LoginDatabase.getInstance(HaveUserActivity.this).insertUser(resultCode.username, resultCode.password, resultCode.qks);

                    }
                    // The local userInfo becomes the shared session object. Its username is then
                    // replaced with the one the server returned, and the server id, rz and
                    // must_certification values are copied into the shared state.
                    XZSDKAppService.userInfo = userInfo;
                    XZSDKAppService.userInfo.username = resultCode.username;
                    XZSDKAppService.serverid = resultCode.severid;
                    XZSDKAppService.userInfo.realName = resultCode.rz;
                    XZSDKAppService.userInfo.is_must_realName = resultCode.must_certification;
                    // Closes the login screen through ActivityStack, opens Trumpet_Activity with
                    // mAtUrl, and finishes this activity.
                    ActivityStack.getInstance().finishActivity(SDKLoginActivity.class);
                    Trumpet_Activity.start(HaveUserActivity.this, resultCode.mAtUrl);
                    finish();
                } else {
                    ToastUtil.showToast(HaveUserActivity.this, resultCode.msg);
                    // Every non-1 code shows the server message; -6 also opens
                    // Check_Login_Activity and closes this screen.
                    if (resultCode.code == -6) {
                        Intent intent = new Intent(HaveUserActivity.this, Check_Login_Activity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

        }


    }
}
