/*
 * Screen for a monthly money-saving card. It shows the user's avatar and names, the card status, a
 * single-row grid of rewards and the card rules. On start it shows a loading dialog and queues two
 * AsyncTasks: one loads the user's card status, the other loads rewards and rules. Each parses the
 * JSON in ResultCode.sign with Gson and fills views in onPostExecute. openStatus, set by the
 * status task, decides what the open button does: either claim today's gold through ExchangeTask,
 * which then reloads the status, or move to BugMonthActivity with the reward list.
 */
package com.sdk.ijzd.activity;

import app.ui.adapter.CardAdapter;
import app.net.DisplayUtil;
import app.net.LoadingDialog;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.Month_UserInfo;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.SaveMoneyBean;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveMoney_Activity extends BaseActivity implements View.OnClickListener {
    public String nickName;
    public String accountName;
    public TextView accountText, rulesText, contentText, cardText, openText, vipText, recordText;
    /**
     * Avatar image address from the extras. It is loaded into the round image and passed on to
     * BugMonthActivity.
     */
    public String url;
    public GridView gridView;
    public CardAdapter gridAdapter;
    /**
     * Shared with gridAdapter, so adding to it and notifying refreshes the grid. Declared as
     * ArrayList so it can go into a Bundle with putSerializable.
     */
    public ArrayList<SaveMoneyBean.CBean> rewardList;
    public Month_UserInfo userInfo;
    /**
     * Null until UserInfoTask succeeds, then "1" when the card is open and the server's other
     * value otherwise.
     */
    public String openStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_save_money"));
        // Must exist before initViews, which builds the adapter over this list.
        rewardList = new ArrayList<>();
        //接收bundle数据
        Bundle mBundle = getIntent().getExtras();
        if (null != mBundle) {
            nickName = mBundle.getString("nickName");
            accountName = mBundle.getString("name");
            url = mBundle.getString("url");
        }
        initViews();
        loadData();
    }

    /**
     * Lays all rewards out in one row, one column each, with a grid as wide as the screen per
     * reward. Example: a 1080 px screen at density 3 with 3 rewards gives a 3240 px grid, 960 px
     * columns and 30 px spacing. With no rewards, the width and column count are 0.
     */
    public void setupGrid() {
        int size = rewardList.size();
        int width = DisplayUtil.getScreenWidth(SaveMoney_Activity.this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * size, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(width - DisplayUtil.dpToPx(this, 40));
        gridView.setHorizontalSpacing(DisplayUtil.dpToPx(this, 10));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
    }

    public final void loadData() {
        LoadingDialog.show(SaveMoney_Activity.this, "正在加载...");
        // Plain execute() queues tasks on AsyncTask's serial executor, so the status request runs
        // before the reward request. Only UserInfoTask dismisses the dialog.
        new UserInfoTask().execute();
        new RewardTask().execute();
    }

    public final void initViews() {
        findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = findViewById(MResource.getIdByName(this, "id", "vh_mImageView"));
        TextView nameText = findViewById(MResource.getIdByName(this, "id", "nickName"));
        accountText = findViewById(MResource.getIdByName(this, "id", "name"));

        rulesText = findViewById(MResource.getIdByName(this, "id", "text_content"));
        contentText = findViewById(MResource.getIdByName(this, "id", "content"));
        cardText = findViewById(MResource.getIdByName(this, "id", "card"));
        openText = findViewById(MResource.getIdByName(this, "id", "open_text"));
        recordText = findViewById(MResource.getIdByName(this, "id", "record"));

        vipText = findViewById(MResource.getIdByName(this, "id", "vt"));

        vipText.setOnClickListener(SaveMoney_Activity.this);
        openText.setOnClickListener(SaveMoney_Activity.this);
        recordText.setOnClickListener(SaveMoney_Activity.this);

        gridView = findViewById(MResource.getIdByName(this, "id", "grad_view"));
        gridAdapter = new CardAdapter(SaveMoney_Activity.this, "1", rewardList);
        gridView.setAdapter(gridAdapter);

        nameText.setText(nickName);
        accountText.setText("账号:" + accountName);

        // The sdk_place drawable is the placeholder while the avatar loads or if it fails.
        PicassoLoader.loadCircle(SaveMoney_Activity.this, url, MResource.getIdByName(this, "drawable", "sdk_place"), imageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == openText.getId()) {
            // Clicks do nothing until the status has loaded and set openStatus.
            if (!TextUtils.isEmpty(openStatus)) {
                if ("1".equals(openStatus)) {
                    new ExchangeTask().execute();
                } else {
                    Intent intent = new Intent(SaveMoney_Activity.this, BugMonthActivity.class);
                    Bundle bundle = new Bundle();
                    // BugMonthActivity gets the rewards, both names and the avatar address. This
                    // screen finishes so it is not left underneath.
                    bundle.putSerializable("mList", rewardList);
                    bundle.putString("nickName", nickName);
                    bundle.putString("name", accountName);
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            }
        } else if (v.getId() == recordText.getId()) {
            startActivity(new Intent(SaveMoney_Activity.this, GoldActivity.class));
        } else if (v.getId() == vipText.getId()) {
            Intent intent = new Intent(SaveMoney_Activity.this, BugMonthActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mList", rewardList);
            bundle.putString("nickName", nickName);
            bundle.putString("name", accountName);
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }


    /**
     * 获取省钱黑卡信息
     */
    public class RewardTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... params) {
            return SdkApiClient.getInstance(SaveMoney_Activity.this).getShqCard();
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // A null result or a code other than 1 leaves the grid empty and the rules text unset,
            // without any message.
            if (result != null) {
                if (result.code == 1) {
                    String dataInfo = result.sign;
                    Logger.msg("省钱黑卡"+dataInfo);
                    Gson gson = new Gson();
                    SaveMoneyBean saveMoney = gson.fromJson(dataInfo, SaveMoneyBean.class);
                    //奖励列表
                    List<SaveMoneyBean.CBean> rewards = saveMoney.getC();
                    // Each successful run appends to the list rather than replacing it.
                    rewardList.addAll(rewards);
                    //设置grid展示
                    setupGrid();
                    gridAdapter.notifyDataSetChanged();
                    // The substring below expects this string to start and end with a bracket-like
                    // character, such as a List's toString form.
                    String rules = saveMoney.getGz().toString();
                    if (!TextUtils.isEmpty(rules)) {
                        // Removes the first and last characters of the rules' string, then puts
                        // each comma-separated part on its own line; "[a, b]" becomes "a\n b\n".
                        String ruleList = rules.substring(1, rules.length() - 1);
                        if (!TextUtils.isEmpty(ruleList)) {
                            String lines = "";
                            String[] parts = ruleList.split("\\,");
                            if (parts.length > 0) {
                                for (int i = 0; i < parts.length; i++) {
                                    lines += parts[i] + "\n";
                                }
                            }
                            rulesText.setText(lines);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取个人信息
     */
    public class UserInfoTask extends AsyncTask<Void, Void, ResultCode> {


        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            ResultCode result = null;
            try {
                // The request body is {"u": username}. A JSONException leaves the result null,
                // which onPostExecute ignores.
                json.put("u", XZSDKAppService.userInfo.username);
                result = SdkApiClient.getInstance(SaveMoney_Activity.this).
                        getShqUserInfo(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // The dialog closes whatever the result, and a failure while closing it is only
            // logged.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                if (result.code == 1) {

                    String dataInfo = result.sign;

                    Logger.msg("省钱黑卡个人信息" + dataInfo);
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(dataInfo, Month_UserInfo.class);
                    //1表示开通，0表示没有
                    int status = userInfo.getOpen_monthcard();
                    // Kept as a string for onClick, where "1" means claim gold and anything else
                    // means go to BugMonthActivity.
                    openStatus = String.valueOf(status);
                    if (status == 1) {
                        //已经开了月卡
                        recordText.setVisibility(View.VISIBLE);
                        vipText.setVisibility(View.VISIBLE);
                        cardText.setText("每日领取金币");
                        contentText.setText("你已累计获得" + userInfo.getGold_count() + "金币");
                        String time = userInfo.getMonthcard_end();
                        if (!TextUtils.isEmpty(time)) {
                            // Reformats an 8-character value, e.g. "12345678" becomes
                            // "1234-56-78". A value shorter than 8 characters would throw here.
                            // The text replaces the account line.
                            String endDate = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
                            accountText.setText(endDate + " 到期");
                        }
                        //判断是否领取
                        if (userInfo.getIs_have() == 0) {
                            openText.setText("点击领取");
                            openText.setEnabled(true);
                        } else if (userInfo.getIs_have() == 1) {
                            openText.setText("今日已领取");
                            openText.setEnabled(false);
                        }
                    } else {
                        recordText.setVisibility(View.GONE);
                        vipText.setVisibility(View.INVISIBLE);
                        cardText.setText("省钱黑卡");
                        if (userInfo.getJinbi() != null) {
                            // Integer division of the parsed value: "250" gives 25. The value must
                            // be a plain integer string, or parseInt throws.
                            String goldText = ("开通就回本,每天再送" + Integer.parseInt(userInfo.getJinbi()) / 10 + "元");
                            contentText.setText(goldText);
                        }
                        // With openStatus not "1", a click on this button opens BugMonthActivity.
                        openText.setText("立即开通");
                    }
                }
            }
        }
    }

    /**
     * 领取每日金币
     */
    public class ExchangeTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject json = new JSONObject();
            ResultCode result = null;
            try {
                json.put("u", XZSDKAppService.userInfo.username);
                result = SdkApiClient.getInstance(SaveMoney_Activity.this).receiveShqCard(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result.code == 1) {
                    // Reloads the status so the button and gold total reflect the claim. The
                    // server message is toasted on success and on failure, but a null result shows
                    // nothing.
                    new UserInfoTask().execute();
                    ToastUtil.showToast(getApplication(), result.msg);
                } else {
                    ToastUtil.showToast(getApplication(), result.msg);
                }
            }

        }
    }
}
