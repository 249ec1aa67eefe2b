/*
 * Exchanges the user's gold for vouchers for one game. onCreate reads the game and user names from
 * the intent, builds the views and binds the input watcher, then runs BalanceTask, which fills in
 * the gold and voucher counts. Typing a voucher count updates the gold cost shown. The conversion
 * button checks that cost against the shown balance and a limit of 50, then ExchangeTask posts the
 * exchange and reloads the balance on success. Both tasks read the user and game ids from
 * XZSDKAppService's static state.
 */
package com.sdk.ijzd.activity;

import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.MoneyBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose balance and cost checks read the numbers shown in its own TextViews rather than
 * separate fields.
 */
public class Voucher_Activity extends BaseActivity implements View.OnClickListener {
    public TextView gameNameView;
    public TextView userNameView;
    public TextView moneyView;
    public TextView voucherView;
    public ImageView backButton;
    public EditText voucherInput;
    public TextView goldView;
    public TextView conversionButton;

    /**
     * Set to "" when an extra is missing, but left null when the intent carries no extras at all;
     * string concatenation in initViews then prints "null".
     */
    public String gameName, userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_vouche"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameName = bundle.getString("gameName", "");
            userName = bundle.getString("userName", "");
        }
        // initViews must run before bindListeners, which attaches to views that initViews looks
        // up.
        initViews();
        bindListeners();
        loadBalance();
    }

    public final void loadBalance() {
        new BalanceTask().execute();
    }


    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        voucherInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    // Each voucher unit costs 10 gold: typing 5 shows 50. The box takes digits
                    // only, and any length of them is counted without overflow.
                    BigInteger gold = new BigInteger(s.toString()).multiply(BigInteger.TEN);
                    goldView.setText(gold + "");
                } else {
                    // Empty input resets the cost to "0", so onClick can parse goldView.
                    goldView.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void initViews() {
        gameNameView = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "game_name"));
        userNameView = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "user_name"));
        moneyView = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "money"));
        voucherView = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "voucher"));
        backButton = (ImageView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "back"));
        voucherInput = (EditText) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "ed_voucher"));
        goldView = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "gold"));
        conversionButton = (TextView) findViewById(MResource.getIdByName(Voucher_Activity.this, "id", "conversion"));
        conversionButton.setOnClickListener(this);

        gameNameView.setText("游戏名称：" + gameName);
        userNameView.setText("账号：" + userName);
        TextView msgText = (TextView) findViewById(MResource.getIdByName(this, "id", "game_text"));
        msgText.setText("你将要兑换的游戏是:" + gameName + ",兑换后不可撤销");

        if (XZSDKAppService.getIsTypeTheme()) {
            conversionButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "ca_shape"));
        } else {
            conversionButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_ca_shape"));
        }

    }

    @Override
    public void onClick(View v) {
        // Compares the balance and cost as BigInteger so a long input cannot overflow the
        // comparison. For example, a balance of 300 with input 5 gives a cost of 50, which passes,
        // and the count of 5 is under the limit, so the exchange runs. Input 60 gives a cost of
        // 600, which is refused before the limit check.
        if (v.getId() == conversionButton.getId()) {
            int balance = Integer.parseInt(moneyView.getText().toString());
            BigInteger gold = new BigInteger(goldView.getText().toString());
            if (BigInteger.valueOf(balance).compareTo(gold) < 0) {
                ToastUtil.showToast(getApplication(), "金币不足");
                return;
            }
            // Reached only when gold is at most the int balance, so intValue is exact. Dividing by
            // 10 gives back the typed count: 500 gold gives 50 and is allowed, while 510 gives 51
            // and is refused.
            int voucherAmount = gold.intValue() / 10;
            if (voucherAmount > 50) {
                ToastUtil.showToast(getApplication(), "每日兑换不能大于50");
                return;
            }
            new ExchangeTask().execute();
        }
    }

    /**
     * Sends the gold cost as "number" and the typed count as "djq", both read from the views when
     * the task runs rather than when the button was pressed.
     */
    public class ExchangeTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... params) {
            ResultCode resultCode = null;
            JSONObject object = new JSONObject();
            try {
                object.put("username", XZSDKAppService.userInfo.username);
                object.put("appid", XZSDKAppService.appid);
                object.put("gid", XZSDKAppService.gameid);
                object.put("number", goldView.getText().toString());
                object.put("djq", voucherInput.getText().toString());
                resultCode = SdkApiClient.getInstance(Voucher_Activity.this).exchangeDjq(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            Logger.msg("兑换代金券" + new Gson().toJson(resultCode));
            // A null reply, such as after a JSONException, shows nothing. On code 1 the balance is
            // reloaded so both counts reflect the exchange.
            if (resultCode != null) {
                if (resultCode.code == 1) {
                    ToastUtil.showToast(Voucher_Activity.this.getApplication(), resultCode.msg);
                    new BalanceTask().execute();
                } else {
                    ToastUtil.showToast(Voucher_Activity.this.getApplication(), resultCode.msg);
                }
            }
        }
    }

    /**
     * Fetches the user's gold and voucher counts through getMoneyList. On code 1, resultCode.data
     * is parsed with Gson into MoneyBean.
     */
    public class BalanceTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... params) {
            JSONObject object = new JSONObject();
            ResultCode resultCode = null;
            try {
                object.put("username", XZSDKAppService.userInfo.username);
                object.put("gid", XZSDKAppService.gameid);
                object.put("appid", XZSDKAppService.appid);
                resultCode = SdkApiClient.getInstance(Voucher_Activity.this).getMoneyList(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                if (resultCode.code == 1) {
                    Gson gson = new Gson();
                    MoneyBean moneyBean = gson.fromJson(resultCode.data, MoneyBean.class);
                    if (moneyBean != null) {
                        // The gold value set here is what onClick later parses as the balance.
                        moneyView.setText(moneyBean.getGold() + "");
                        // Vouchers arrive as a string, and an empty one is displayed as 0.
                        voucherView.setText("".equals(moneyBean.getDjq()) ? "0" : moneyBean.getDjq());
                    }
                } else {
                    ToastUtil.showToast(Voucher_Activity.this.getApplication(), resultCode.msg);
                }
            } else {
                String err = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(Voucher_Activity.this.getApplication(), err);
            }
        }
    }
}
