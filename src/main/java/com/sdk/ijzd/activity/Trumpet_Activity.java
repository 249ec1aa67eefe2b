/*
 * Shows the signed-in user's sub accounts, lets the user add one or go back to the full login
 * screen, and logs in as whichever row is tapped. onCreate reads the avatar URL extra, binds and
 * themes the views, then loads the list on a background AsyncTask into the accounts list that
 * AccountAdapter shares by reference. A row tap fills loginCallback and XZSDKAppService.userInfo,
 * then uploadLastAccount routes on the server code to login success, RealName_Activity, or an
 * automatic doLogin that reuses stored real-name data. Each network call builds a JSON body off
 * the main thread and handles the ResultCode in onPostExecute on the main thread. Back is ignored,
 * so the screen closes only through the finish() calls in these handlers or the check dialog.
 */
package com.sdk.ijzd.activity;

import app.floating.FloatWindowManager;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.dialog.InputDialog;
import app.ui.dialog.NoticeDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.XZSDKManager;
import com.sdk.ijzd.domain.LastBean;
import com.sdk.ijzd.domain.LogincallBack;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.TrumpetResult;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two pieces of state that the async handlers depend on: the accounts list the adapter
 * renders, and loginCallback, which onItemClick fills and the later success handlers pass to the
 * login listener.
 */
public class Trumpet_Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView nameText;
    public TextView checkView;
    public TextView addView;
    public InputDialog inputDialog;

    //小号数据
    public ListView accountList;
    /**
     * Created in onCreate and handed to AccountAdapter as the same instance. Every update
     * therefore mutates it in place and then calls notifyDataSetChanged; assigning a new list here
     * would leave the adapter showing the old one.
     */
    public List<TrumpetResult.DataBean> accounts;
    public AccountAdapter accountAdapter;
    /**
     * Null until a row is tapped. It is passed to loginSuccess by the "1" branch of
     * uploadLastAccount and by doLogin's success branch.
     */
    public LogincallBack loginCallback;

    /**
     * Set only when the launching intent has extras; otherwise it stays null and that null goes to
     * loadCircle unchanged.
     */
    public String userUrl;

    /**
     * Stores userUrl under the "userUrl" key, which onCreate reads back with an empty-string
     * default.
     */
    public static void start(Context context, String userUrl) {
        Intent intent = new Intent(context, Trumpet_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userUrl", userUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_trumpet"));
        // Must exist before initViews, because initViews builds the adapter around this list.
        accounts = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userUrl = bundle.getString("userUrl", "");
        }
        // initViews runs before refresh so accountAdapter exists when loadAccounts' onPostExecute
        // calls notifyDataSetChanged on it.
        initViews();
        prepare();
        refresh();
    }

    public final void prepare() {

    }

    public final void initViews() {
        nameText = findViewById(MResource.getIdByName(this, "id", "name"));
        ImageView mImage = findViewById(MResource.getIdByName(this, "id", "mImage"));

        // Falls back to an empty name when no user info is set, so the label is never left unset.
        nameText.setText(XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
        checkView = findViewById(MResource.getIdByName(this, "id", "check"));
        checkView.setOnClickListener(this);
        addView = findViewById(MResource.getIdByName(this, "id", "add"));
        addView.setOnClickListener(this);
        // The theme flag only picks the colour and drawable names. Both branches load the avatar
        // from userUrl with the same sdk_user_icon drawable id.
        if (XZSDKAppService.getIsTypeTheme()) {
            checkView.setTextColor(MResource.getColor(Trumpet_Activity.this, "vh_color"));
            addView.setTextColor(MResource.getColor(Trumpet_Activity.this, "vh_color"));
            addView.setBackgroundResource(MResource.getIdByName(this, "drawable", "no_ca_shape"));
            PicassoLoader.loadCircle(this, userUrl, MResource.getIdByName(this, "drawable", "sdk_user_icon"), mImage);
        } else {
            checkView.setTextColor(MResource.getColor(Trumpet_Activity.this, "xz_color"));
            addView.setTextColor(MResource.getColor(Trumpet_Activity.this, "xz_color"));
            addView.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_nca_shape"));
            PicassoLoader.loadCircle(this, userUrl, MResource.getIdByName(this, "drawable", "sdk_user_icon"), mImage);
        }
        accountList = findViewById(MResource.getIdByName(this, "id", "listView"));
        accountAdapter = new AccountAdapter(this, accounts);
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener(this);
    }

    /**
     * loadAccounts appends to accounts without clearing it, so each extra call adds the server
     * list again on top of what is already shown.
     */
    public final void refresh() {
        loadAccounts();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id. The check button asks
        // for confirmation through NoticeDialog type 2; confirming opens SDKLoginActivity with
        // quick login turned off and closes this screen, and cancelling does nothing.
        if (checkView != null && checkView.getId() == v.getId()) {
            final NoticeDialog noticeDialog = NoticeDialog.createAndShow(this, 2);
            noticeDialog.setListener(new NoticeDialog.NoticeListener() {


                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Trumpet_Activity.this, SDKLoginActivity.class);
                    intent.putExtra("isShowQuickLogin", false);//是否显示快速登录
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void doCancel() {
                }
            });
            noticeDialog.show();
        }


        if (addView != null && addView.getId() == v.getId()) {
            // A new dialog and EditText are built on every click, so nothing typed earlier carries
            // over.
            inputDialog = new InputDialog(this);
            inputDialog.setTitle("添加小号");
            inputDialog.setButtonTexts("添加", "取消");
            inputDialog.setCanceledOnTouchOutside(false);
            //解决Dialog无法弹起输入键盘问题
            inputDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Asks for the soft keyboard to be shown as soon as the dialog window takes focus.
            // This works because the focus flags were cleared just above.
            inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            inputDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            EditText editText = new EditText(this);
            inputDialog.setView(editText);
            inputDialog.show();
            inputDialog.setListener(new InputDialog.InputListener() {
                @Override
                public void onConfirm(String content) {
                    // The dialog stays open on invalid input and closes only after addAccount has
                    // been started. At most 9 characters are accepted: a 10-character name such as
                    // "abcdefghij" reaches the length >= 10 branch and is rejected.
                    if (content.equals("")) {
                        ToastUtil.showToast(getApplication(), "昵称不能为空");
                    } else if (content.length() >= 10) {
                        ToastUtil.showToast(getApplication(), "昵称长度不能超过10字符");
                    } else {
                        addAccount(content);
                        inputDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    inputDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Sends the user name and the game, agent and app ids under the keys "z", "c", "e" and "f" to
     * loginSubAccount. On code "1" the returned trumpetList is appended to the shown list; any
     * other code shows the server message as a toast.
     */
    public void loadAccounts() {

        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                ResultCode resultCode = null;
                try {
                    jsonObject.put("z", XZSDKAppService.userInfo.username);
                    jsonObject.put("c", XZSDKAppService.gameid);
                    jsonObject.put("e", XZSDKAppService.agentid);
                    jsonObject.put("f", XZSDKAppService.appid);
                    resultCode = SdkApiClient.getInstance(Trumpet_Activity.this).loginSubAccount(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);

                // A null result (JSON error or no response) and a missing trumpetResult block both leave
                // the list unchanged, with no message shown.
                if (resultCode != null && resultCode.trumpetResult != null) {
                    // The code is compared as a string, and "1".equals stays false for a null
                    // code, so a missing code falls through to the toast.
                    if ("1".equals(resultCode.trumpetResult.getCode())) {
                        accounts.addAll(resultCode.trumpetList);
                        accountAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplication(), resultCode.trumpetResult.getMsg());
                    }
                }
            }
        }.execute();
    }

    /**
     * Sends the same four fields as loadAccounts plus the nickname under "x", then replaces the
     * shown list with the server's reply when the add succeeds.
     */
    public void addAccount(final String nickname) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                ResultCode resultCode = null;
                try {
                    jsonObject.put("z", XZSDKAppService.userInfo.username);
                    jsonObject.put("c", XZSDKAppService.gameid);
                    jsonObject.put("e", XZSDKAppService.agentid);
                    jsonObject.put("f", XZSDKAppService.appid);
                    jsonObject.put("x", nickname);
                    resultCode = SdkApiClient.getInstance(Trumpet_Activity.this).addSubAccount(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return resultCode;
            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode != null && resultCode.trumpetResult != null) {

                    if ("1".equals(resultCode.trumpetResult.getCode())) {
                        ToastUtil.showToast(getApplication(), "添加成功");
                        // Clear before addAll, because trumpetList holds the full list and not just the
                        // new entry.
                        accounts.clear();
                        accounts.addAll(resultCode.trumpetList);
                        accountAdapter.notifyDataSetChanged();
                    } else if ("-3".equals(resultCode.trumpetResult.getCode())) {
                        NoticeDialog noticeDialog = NoticeDialog.createAndShow(Trumpet_Activity.this, 1);
                        noticeDialog.show();
                        noticeDialog.setListener(new NoticeDialog.NoticeListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void doCancel() {
                            }
                        });

                    } else {
                        // Any other code shows the server's message as a toast and leaves the list
                        // untouched.
                        ToastUtil.showToast(getApplication(), resultCode.trumpetResult.getMsg());
                    }
                }
            }
        }.execute();
    }

    /**
     * Submits real-name details for the chosen sub account. Success finishes login the same way as
     * uploadLastAccount's "1" branch; any other code opens RealName_Activity.
     */
    public final void doLogin(final String realName, final String idCard) {

        new AsyncTask<Void, Void, ResultCode>() {

            @SuppressLint("WrongThread")
            @Override
            public ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                // If a put throws, the exception is only logged and the partly filled object is
                // still sent, because the request call sits outside the try.
                try {
                    jsonObject.put("i", XZSDKAppService.userInfo.username);
                    jsonObject.put("r", realName);
                    jsonObject.put("id", idCard);
                    jsonObject.put("gid", XZSDKAppService.gameid);
                    // trumpetusername was set by onItemClick before this request starts, so it
                    // names the tapped sub account.
                    jsonObject.put("xiaohao", XZSDKAppService.userInfo.trumpetusername);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return SdkApiClient.getInstance(Trumpet_Activity.this).verifyRealName(jsonObject.toString());
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                // Closes the "正在登录..." dialog that uploadLastAccount's -98 branch opened before
                // calling this method.
                if (LoadingDialog.isShowing()) {
                    try {
                        LoadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (result.code == 1) {

                    // Same completion steps as a direct login: notify the listener with the tapped
                    // account, set up the floating window on the SDK manager's context when one
                    // exists, then close this screen.
                    if (XZSDKAppService.mOnLoginListener != null) {
                        XZSDKAppService.mOnLoginListener.loginSuccess(loginCallback);
                    }
                    if (XZSDKManager.mContext != null) {
                        FloatWindowManager.getInstance().init(XZSDKManager.mContext);
                    }
                    Trumpet_Activity.this.finish();

                }else {

                    // Any code other than 1 sends the user to manual real-name entry for the same
                    // sub account, passed under the "trumpet" key.
                    Intent intent = new Intent(Trumpet_Activity.this, RealName_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("trumpet", XZSDKAppService.userInfo.trumpetusername);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Trumpet_Activity.this.finish();
                }

            }
        }.execute();

    }

    /**
     * Tapping a row logs in as that sub account. uploadLastAccount's result arrives on the main
     * thread only after this method returns. So loginCallback and the userInfo fields below are
     * always set before its callbacks read them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // accounts is assigned in onCreate and never set to null, and position indexes the same
        // list the adapter draws, so each row maps to its own DataBean.
        if (accounts != null) {
            uploadLastAccount(accounts.get(position).getUsername());
            XZSDKAppService.isLogin = true;
            //登录成功回调一下的

            loginCallback = new LogincallBack();
            // login_time arrives as a string; Long.parseLong throws NumberFormatException if it is
            // null or not numeric, which stops this handler before the remaining fields are set.
            loginCallback.logintime =  Long.parseLong(accounts.get(position).getLogin_time());
            loginCallback.sign = accounts.get(position).getSign();
            loginCallback.username = accounts.get(position).getUsername();

            // Copying the chosen account into the shared userInfo lets doLogin and
            // RealName_Activity read trumpetusername later.
            XZSDKAppService.userInfo.trumpetusername = accounts.get(position).getUsername();
            XZSDKAppService.userInfo.nickName = accounts.get(position).getNickname();
            XZSDKAppService.userInfo.sign = accounts.get(position).getSign();
            XZSDKAppService.userInfo.time = Long.parseLong(accounts.get(position).getLogin_time());

            Intent intent = new Intent(this, XZSDKAppService.class);
            // Starts XZSDKAppService with the "login_success" extra right away, without waiting
            // for the upload result.
            intent.putExtra("login_success", "login_success");
            startService(intent);

        }

    }

    /**
     * Reports the chosen account and routes on result.code. 1 completes login and closes the
     * screen. -99 opens real-name entry. -98 either auto-submits the realname and id_card carried
     * in data or, when data is empty, opens real-name entry. -9 and any other code only show data
     * as a toast. A null result does nothing and leaves the screen open.
     */
    public void uploadLastAccount(final String userName) {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                JSONObject jsonObject = new JSONObject();
                ResultCode result = null;
                try {
                    // Unlike the other requests, "z" carries the tapped sub account name here, not
                    // the main user name.
                    jsonObject.put("z", userName);
                    jsonObject.put("c", XZSDKAppService.gameid);
                    jsonObject.put("e", XZSDKAppService.agentid);
                    jsonObject.put("f", XZSDKAppService.appid);

                    result = SdkApiClient.getInstance(Trumpet_Activity.this).uploadLastAccount(jsonObject.toString());

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                return result;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result != null) {

                    if (result.code == 1) {

                        if (XZSDKAppService.mOnLoginListener != null) {
                            XZSDKAppService.mOnLoginListener.loginSuccess(loginCallback);
                        }
                        if (XZSDKManager.mContext != null) {

                            FloatWindowManager.getInstance().init(XZSDKManager.mContext);
                        }
                        Trumpet_Activity.this.finish();

                    } else if (result.code == -99) {

                        Intent intent = new Intent(Trumpet_Activity.this, RealName_Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trumpet", XZSDKAppService.userInfo.trumpetusername);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Trumpet_Activity.this.finish();
                    } else if (result.code == -98) {

                        // For -98, data holds JSON that Gson maps onto LastBean. Its realname and
                        // id_card are passed to doLogin under the loading dialog, which doLogin's
                        // onPostExecute closes.
                        String strJson = result.data;
                        if (!TextUtils.isEmpty(strJson)) {
                            Gson gson = new Gson();
                            LastBean lastbean = gson.fromJson(strJson, LastBean.class);
                            LoadingDialog.show(Trumpet_Activity.this, "正在登录...");
                            doLogin(lastbean.getRealname(), lastbean.getId_card());
                        } else {

                            Intent intent = new Intent(Trumpet_Activity.this, RealName_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("trumpet", XZSDKAppService.userInfo.trumpetusername);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            Trumpet_Activity.this.finish();
                        }
                    } else if (result.code == -9) {

                        // -9 toasts with the activity as context, while the fallback branch below
                        // uses the application context; both show result.data.
                        ToastUtil.showToast(Trumpet_Activity.this, result.data);

                    } else {

                        ToastUtil.showToast(getApplication(), result.data);
                    }
                }
            }
        }.execute();
    }

    /**
     * Renders one row per account with its nickname, and marks the first row with the lastLabel
     * badge. It reads the activity's list by reference and never copies it.
     */
    public class AccountAdapter extends BaseAdapter {
        public List<TrumpetResult.DataBean> accounts;
        public Context context;

        public AccountAdapter(Context context, List<TrumpetResult.DataBean> accounts) {
            this.accounts = accounts;
            this.context = context;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        /**
         * Returns the position boxed as an Integer, not the DataBean. Code that needs the account
         * must index the list directly, as onItemClick does.
         */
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
            ViewHolder viewHolder = null;
            // Inflates a row only when there is no recycled view, and caches its child views in
            // the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "ttw_trumpet_list"), null);
                viewHolder = new ViewHolder();
                viewHolder.nameText = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_username"));
                viewHolder.avatarView = convertView.findViewById(MResource.getIdByName(context, "id", "image"));
                viewHolder.statusText = convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_in"));
                viewHolder.lastLabel = convertView.findViewById(MResource.getIdByName(context, "id", "last"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set in both branches because a recycled row keeps whatever visibility
            // it had before. INVISIBLE still keeps the label's space, so rows line up.
            if (position == 0) {
                viewHolder.lastLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lastLabel.setVisibility(View.INVISIBLE);
            }
            // Theme resources are applied on every bind, not only at inflation, so a recycled row
            // always matches the current theme flag.
            if (XZSDKAppService.getIsTypeTheme()) {
                viewHolder.lastLabel.setBackgroundResource(MResource.getIdByName(context, "drawable", "last_shape"));
                viewHolder.statusText.setTextColor(MResource.getColor(context, "vh_color"));
                viewHolder.avatarView.setBackgroundResource(MResource.getIdByName(context, "drawable", "sdk_in"));
            } else {
                viewHolder.lastLabel.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_last_shape"));
                viewHolder.statusText.setTextColor(MResource.getColor(context, "xz_color"));
                viewHolder.avatarView.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_sdk_in"));
            }
            // The row shows the nickname. The username used for login is read from the same
            // DataBean in onItemClick.
            viewHolder.nameText.setText(accounts.get(position).getNickname());
            return convertView;
        }


        /**
         * Caches the four child views of one inflated row, stored in the row's tag.
         */
        public class ViewHolder {
            public TextView nameText;
            public TextView statusText;
            public TextView lastLabel;
            public ImageView avatarView;
        }
    }
}
