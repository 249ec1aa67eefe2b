/*
 * Lets the signed-in user buy platform coins at 10 per yuan, either by picking one of six preset
 * amounts or by typing one, and then paying through Alipay or a WeChat flow. onCreate finds the
 * views, wires the listeners and starts three background loads: the preset list, the current coin
 * balance and the pay channels, which go into the static channelList. A tap on the recharge button
 * reads the amount into d_money, matches paytype to a channel id from channelList and starts the
 * matching order request. Alipay replies come back through mHandler, while the WeChat flows open
 * WXH5SYHPayActivity and report back in onActivityResult.
 */
package com.sdk.ijzd.activity;

import app.dialog.ClickThrottle;
import app.net.DeviceIdHelper;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.TaskExecutor;
import app.net.ToastUtil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.domain.MoneyBean;
import com.sdk.ijzd.domain.NumBean;
import com.sdk.ijzd.domain.PayResult;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.ui.WXH5SYHPayActivity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every tappable view; onClick tells them apart by comparing
 * view ids.
 */
public class PtbActivity extends BaseActivity implements View.OnClickListener{
    public View mBack;
    public TextView name;
    public TextView ptb;
    public EditText money;
    public CheckBox twentyCB;
    public CheckBox hundredCB;
    public CheckBox five_hundredCB;
    public CheckBox thousandCB;
    public CheckBox two_thousandCB;
    public CheckBox five_thousandCB;
    public TextView recharge;//充值
    /**
     * Amount in yuan that each order request sends. It starts at 10 and is set by a preset tap, by
     * PriceListTask for the first box, or from the typed text when recharge is tapped.
     */
    public double d_money=10;
    /**
     * Static, so it outlives this screen and is shared by every instance. It stays null until
     * loadChannel's request returns, and a recharge tap while it is null places no order.
     */
    public static List<ChannelMessage> channelList;// 初始化被赋值,用于去取支付方式
    public View ll_recharge_pay_type_zfb;//支付宝布局
    public View ll_recharge_pay_type_wx;//微信布局
    /**
     * The shown code writes only "zfb" or "wx" here; the Alipay layout is highlighted at start to
     * match the default.
     */
    public String paytype="zfb";//支付的方式
    /**
     * Null until PriceListTask succeeds. Index i holds the amount for the i-th box, in the order
     * twenty, hundred, five_hundred, thousand, two_thousand, five_thousand.
     */
    public List<Integer> presetAmounts;
    public boolean isTypeTheme;

    /**
     * Created on the main thread, so messages that alipay()'s worker thread posts are handled on
     * the UI thread, where the toasts and the balance refresh can run. Only what 1000 is handled.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1000:
                    // msg.obj is the map that PayTask.payV2 returned in alipay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // An empty result text is replaced by a generic failure message, so a failure
                    // toast is never blank.
                    if("".equals(resultInfo)){
                        resultInfo="支付失败";
                    }else{
                        resultInfo = payResult.getResult();
                    }
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // After a success the balance is fetched again, so the coin count on
                        // screen includes the top-up.
                        new BalanceTask().execute();
                        ToastUtil.showToast(getApplication(), "支付成功！");
                    } else {
                        ToastUtil.showToast(getApplication(), resultInfo);
                    }
                    break;
            }

        }
    };
    /**
     * Shows the coin preview. setMoney, the preset taps and PriceListTask all write it.
     */
    public TextView text_ptb_money;
    /**
     * Holds the last Alipay order string under "PRIVATE"; only AlipayOrderTask writes it.
     */
    public JSONObject payParams;

    /**
     * initView has to run first: setListener and initData both use the view fields it fills, and
     * those are null before it runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every id are looked up by name through MResource, so these resource names
        // must exist.
        setContentView(MResource.getIdByName(this, "layout", "activity_ptb"));

        // 初始化控件
        initView();
        // 绑定监听器
        setListener();
        // 初始化数据
        initData();
    }
    /**
     * Focus gain marks the amount box as selected and unchecks every preset, so the typed amount
     * becomes the one recharge uses. Focus loss clears that mark. Each text change refreshes the
     * coin preview.
     */
    public final void setListener() {
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    money.setSelected(true);
                    unselected();
                } else {
                    // 此处为失去焦点时的处理内容
                    money.setSelected(false);
                }
            }
        });
        // 对输入的金额进行动态监听
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires when a preset tap clears the box with setText(""). That briefly
                // shows 0 until onClick writes the preset preview.
                setMoney(money.getText().toString().trim());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 预先用来初始化的函数
    public final void initData() {
        // Reads the shared user info, so a logged-in user must be set before this screen opens.
        // The three loads that follow run independently and may finish in any order.
        name.setText("充值账号: " + XZSDKAppService.userInfo.username);
        // 获取可以选取的限额
        new PriceListTask().execute();
        // 获取平台币余额
        new BalanceTask().execute();
        //获取支付渠道
        loadChannel();
    }

    // 显示输入金额可兑换的平台币数
    public final void setMoney(String amountText) {
        // 当充值金额不为空的时候 (a lone "." is no amount yet)
        if (!TextUtils.isEmpty(amountText) && !".".equals(amountText)) {
            // Rate is 10 platform coins per yuan. Example: input "12.5" shows 125.0.
            double ptbMoney = Double.valueOf(amountText) * 10;
            // The double is printed as it is, so a whole input such as 100 reads 1000.0, while the
            // preset taps print an int.
            text_ptb_money.setText("可兑换成平台币: "+ptbMoney);
        } else {
            // 当充值金额为空的时候
            text_ptb_money.setText("可兑换成平台币: "+0);
        }

    }

    // 从API中获取支付渠道
    public final void loadChannel() {
        // Fetches the channels for the current appid off the main thread and stores them in the
        // static channelList. Nothing waits for this load, so a recharge tap made before it
        // returns finds no channels.
        new AsyncTask<Void, Void, List<ChannelMessage>>() {
            @Override
            public List<ChannelMessage> doInBackground(Void... params) {
                return SdkApiClient.getInstance(PtbActivity.this).getPayChannels(XZSDKAppService.appid);
            }

            @Override
            public void onPostExecute(List<ChannelMessage> channels) {
                super.onPostExecute(channels);
                channelList = channels;
                Logger.msg("支付渠道" + new Gson().toJson(channelList));
            }

        }.execute();

    }

    // 获取平台币余额
    public class BalanceTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... params) {
            ResultCode result = null;
            // Sends username, gid and appid as one JSON string. A JSONException leaves the result
            // null, which onPostExecute reports as the server error.
            JSONObject js = new JSONObject();
            try {
                js.put("username", XZSDKAppService.userInfo.username);
                js.put("gid", XZSDKAppService.gameid);
                js.put("appid", XZSDKAppService.appid);
                result = SdkApiClient.getInstance(PtbActivity.this).getMoneyList(js.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // A null reply shows the generic server error; a code other than 1 shows the server's
            // own message.
            if (result != null) {
                if (result.code == 1) {
                    // result.data is parsed as a MoneyBean and its coin count is written to the
                    // balance view; a null bean leaves the old value in place.
                    MoneyBean moneyBean = new Gson().fromJson(result.data, MoneyBean.class);
                    if (moneyBean != null) {
                        ptb.setText(moneyBean.getPtb()+"");
                    }
                } else {

                    ToastUtil.showToast(getApplication(), result.msg);
                }

            } else {

                ToastUtil.showToast(getApplication(), "服务器内部错误，请您联系客服");
            }
        }

    }

    /**
     * Loads the six preset amounts for the box labels. The whole reply is parsed as a NumBean,
     * unlike BalanceTask, whose payload sits in result.data.
     */
    public class PriceListTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            String result = null;
            JSONObject js = new JSONObject();
            try {
                js.put("bb", XZSDKAppService.appid);
                result = SdkApiClient.getInstance(PtbActivity.this).getPayNum(js.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
                NumBean numBean = new Gson().fromJson(result, NumBean.class);
                if (numBean != null && 1 == numBean.getCode()) {
                    // The list must hold at least six entries, one per box, in box order.
                    presetAmounts = numBean.getData();
                    // set数据
                    if (twentyCB.isChecked()) {
                        // The first preset is the one checked at start, so it is the amount too.
                        d_money = presetAmounts.get(0);
                        // This runs only while the first box is still checked. If the user has
                        // already picked another box or typed an amount, that choice stands.
                        // Example: a first amount of 20 shows 200.
                        text_ptb_money.setText("可兑换成平台币: "+presetAmounts.get(0)*10);

                    }

                    // Labels follow the list order; for example, 100 at index 1 labels the second
                    // box "100元".
                    twentyCB.setText(presetAmounts.get(0) + "元");
                    hundredCB.setText(presetAmounts.get(1) + "元");
                    five_hundredCB.setText(presetAmounts.get(2) + "元");
                    thousandCB.setText(presetAmounts.get(3) + "元");
                    two_thousandCB.setText(presetAmounts.get(4) + "元");
                    five_thousandCB.setText(presetAmounts.get(5) + "元");
                } else {

                    ToastUtil.showToast(getApplication(), numBean.getMsg());
                }
            }
        }

    }

    // 初始化控件
    public final void initView() {
        // Each tappable view gets this activity as its click listener, and onClick compares ids to
        // tell them apart.
        mBack = findViewById(MResource.getIdByName(this, "id", "mBack"));
        mBack.setOnClickListener(this);
        name = (TextView) findViewById(MResource.getIdByName(this, "id", "name"));
        ptb = (TextView) findViewById(MResource.getIdByName(this, "id", "ptb"));
        money = (EditText) findViewById(MResource.getIdByName(this, "id", "money"));
        twentyCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "twenty"));//20元
        twentyCB.setOnClickListener(this);
        hundredCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "hundred"));//100
        hundredCB.setOnClickListener(this);
        five_hundredCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "five_hundred"));//500
        five_hundredCB.setOnClickListener(this);
        thousandCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "thousand"));//1000
        thousandCB.setOnClickListener(this);
        two_thousandCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "two_thousand"));//2000
        two_thousandCB.setOnClickListener(this);
        five_thousandCB = (CheckBox) findViewById(MResource.getIdByName(this, "id", "five_thousand"));//5000
        five_thousandCB.setOnClickListener(this);


        ll_recharge_pay_type_zfb = findViewById(MResource.getIdByName(this, "id", "ll_recharge_pay_type_zfb"));//支付宝
        ll_recharge_pay_type_wx = findViewById(MResource.getIdByName(this, "id", "ll_recharge_pay_type_wx"));//微信
        text_ptb_money=(TextView) findViewById(MResource.getIdByName(this, "id", "text_ptb"));
        ll_recharge_pay_type_zfb.setOnClickListener(this);
        ll_recharge_pay_type_wx.setOnClickListener(this);

        recharge = (TextView) findViewById(MResource.getIdByName(this, "id", "recharge"));
        recharge.setOnClickListener(this);
        // Starts with the box unfocused, so it is not selected and the preset or default d_money
        // drives the first recharge.
        money.clearFocus();
        // The theme flag picks one of two resource sets for colours and backgrounds. It is kept in
        // a field so onClick can repaint the pay-type highlight from the same set.
        isTypeTheme = XZSDKAppService.getIsTypeTheme();
        if (isTypeTheme) {
            // vh主题下
            twentyCB.setTextColor(MResource.getColor(this, "vh_color"));
            hundredCB.setTextColor(MResource.getColor(this, "vh_color"));
            five_hundredCB.setTextColor(MResource.getColor(this, "vh_color"));
            thousandCB.setTextColor(MResource.getColor(this, "vh_color"));
            two_thousandCB.setTextColor(MResource.getColor(this, "vh_color"));
            five_thousandCB.setTextColor(MResource.getColor(this, "vh_color"));
            text_ptb_money.setTextColor(MResource.getColor(this, "vh_color"));
            recharge.setBackgroundResource(MResource.getIdByName(this, "drawable", "ca_shape"));
            twentyCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            hundredCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            five_hundredCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            two_thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            five_thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_money_select"));
            // Alipay starts highlighted to match the default paytype "zfb"; the other theme branch
            // does the same with its own drawables.
            ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "vh_pay_selected"));
            ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "bg_recharge_pay_type_shape"));
        } else {
            // xz主题下
            twentyCB.setTextColor(MResource.getColor(this, "xz_color"));
            hundredCB.setTextColor(MResource.getColor(this, "xz_color"));
            five_hundredCB.setTextColor(MResource.getColor(this, "xz_color"));
            thousandCB.setTextColor(MResource.getColor(this, "xz_color"));
            two_thousandCB.setTextColor(MResource.getColor(this, "xz_color"));
            five_thousandCB.setTextColor(MResource.getColor(this, "xz_color"));
            text_ptb_money.setTextColor(MResource.getColor(this, "xz_color"));
            recharge.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_ca_shape"));
            twentyCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            hundredCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            five_hundredCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            two_thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            five_thousandCB.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_money_select"));
            ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_pay_select"));
            ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "pay_no_select"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every WeChat flow opens WXH5SYHPayActivity with request code 200. A result of 200 or 300
        // closes this screen too; any other result leaves it open.
        if (requestCode == 200 && resultCode == 200) {
            PtbActivity.this.finish();
        }
        if (requestCode == 200 && resultCode == 300) {
            PtbActivity.this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The branches below each compare against a different view id, so
        // a tap runs at most one of them.
        if (v.getId() == mBack.getId()) {
            finish();
        }
        // Each preset branch takes the same steps. It takes the amount from presetAmounts if
        // loaded, unchecks all boxes, clears the typed text and drops focus (which clears the
        // selected mark), then checks this box. The preview is written last so the watcher's 0
        // from setText does not overwrite it. Example: 500 yuan shows 5000.
        if(v.getId()==twentyCB.getId()){
            if (presetAmounts!=null) {
                // Before PriceListTask has filled presetAmounts, d_money keeps its current value,
                // which is 10 at start. The preview then uses that value, not the label on the box.
                d_money = presetAmounts.get(0);
            }
            unselected();

            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();
            twentyCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if(v.getId()==hundredCB.getId()){
            unselected();
            if (presetAmounts!=null) {
                d_money = presetAmounts.get(1);
            }
            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();

            hundredCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if(v.getId()==five_hundredCB.getId()){
            unselected();
            if (presetAmounts!=null) {
                d_money = presetAmounts.get(2);
            }
            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();

            five_hundredCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if(v.getId()==thousandCB.getId()){
            unselected();
            if (presetAmounts!=null) {
                d_money = presetAmounts.get(3);
            }
            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();

            thousandCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if(v.getId()==two_thousandCB.getId()){
            unselected();
            if (presetAmounts!=null) {
                d_money = presetAmounts.get(4);

            }
            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();

            two_thousandCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if(v.getId()==five_thousandCB.getId()){
            unselected();
            if (presetAmounts!=null) {
                d_money = presetAmounts.get(5);

            }
            money.setText("");
            money.setHint("请输入金额");
            money.clearFocus();

            five_thousandCB.setChecked(true);
            text_ptb_money.setText("可兑换成平台币: "+(int)(d_money*10));

        }else if (v.getId() == ll_recharge_pay_type_zfb.getId()) {//支付宝被点击时
            if (isTypeTheme) {
                ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "vh_pay_selected"));
                ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "bg_recharge_pay_type_shape"));
            } else {
                ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_pay_select"));
                ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "pay_no_select"));
            }
            paytype = "zfb";
        }else if (v.getId() == ll_recharge_pay_type_wx.getId()) {//微信被点击时
            if (isTypeTheme) {
                ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "bg_recharge_pay_type_shape"));
                ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "vh_pay_selected"));
            } else {
                ll_recharge_pay_type_zfb.setBackgroundResource(MResource.getIdByName(this, "drawable", "pay_no_select"));
                ll_recharge_pay_type_wx.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_pay_select"));
            }
            paytype = "wx";
        }else if (v.getId() == recharge.getId()) {//充值按钮被点击时
            // ClickThrottle decides whether this tap counts; a refused tap is dropped before any
            // amount is read or any order is made.
            if(!ClickThrottle.isClickAllowed()){
                return;
            }
            // The selected mark is set only while the amount box has focus (see setListener).
            if (money.isSelected()) {//当编辑框选中时
                // An empty box or a lone "." is refused with a toast, and no order is made.
                if (TextUtils.isEmpty(money.getText().toString()) || ".".equals(money.getText().toString().trim())) {
                    ToastUtil.showToast(getApplication(), "请输入金额!");
                    return;
                }
                // Runs only while the amount box is selected. Otherwise d_money keeps the last
                // preset value, or 10 if no preset has been tapped yet. The box takes only digits
                // and one ".", so what is left here parses.
                d_money = Double.valueOf(money.getText().toString());
            }
            if (channelList != null) {// 判断有没有渠道
                // Zero means no channel with that description was found. If a description repeats,
                // the later entry wins, because the loop keeps overwriting.
                int wxChannelId = 0;
                int aliChannelId = 0;
                for (int index = 0; index < channelList.size(); index++) {
                    if ("微信支付".equals(channelList.get(index).channelDes)) {
                        //微信的渠道号
                        wxChannelId = channelList.get(index).channelId;
                    }
                    if ("支付宝支付".equals(channelList.get(index).channelDes)) {
                        //支付宝的渠道号
                        aliChannelId = channelList.get(index).channelId;
                    }
                }
                // Alipay proceeds only when its channel id is 3. Any other id falls through to the
                // "支付方式有误" toast.
                if ("zfb".equals(paytype)) {//支付宝
                    if (aliChannelId == 3) {//支付宝
                        new AlipayOrderTask().execute();
                        return;
                    }

                } else {//微信
                    // Any paytype other than "wx" returns without a toast.
                    if (!"wx".equals(paytype)) {
                        return;
                    }

                    // The WeChat channel id picks the order call: 4 runs startWxH5Pay, 5 runs
                    // startWxPay and 6 runs WxPayOrderTask. Any other id, including 0 when none
                    // was found, drops to the toast below.
                    switch (wxChannelId) {
                        case 4://微信H5支付

                            startWxH5Pay();
                            return;
                        case 5://微信支付
                            startWxPay();
                            return;
                        case 6:

                            new WxPayOrderTask().execute();

                            return;
                        default:
                            break;
                    }

                }
                //支付方式选择
                ToastUtil.showToast(getApplication(), "支付方式有误");

            }

            return;
        }
    }
    /**
     * Creates an Alipay order for d_money with a fresh order id, the username, the device IMEI and
     * agentid, then hands the returned order string to alipay().
     */
    public class AlipayOrderTask extends AsyncTask<Void,Void,ResultCode>{

        @Override
        public ResultCode doInBackground(Void... params) {
            // The id is generated on the background thread for each order attempt, so every
            // attempt sends a new one.
            String orderId=generateOrderId();
            return SdkApiClient.getInstance(PtbActivity.this).submitPtbAlipayPay("zfb",d_money,XZSDKAppService.userInfo.username,orderId, DeviceIdHelper.getImei(PtbActivity.this),XZSDKAppService.agentid);
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // A null result (the request failed) shows the server error.
            if (result != null) {
                if (1 == result.code) {
                    try {
                        payParams=new JSONObject();
                        // result.data is stored in payParams under "PRIVATE" and read straight
                        // back as the order string. A JSONException shows the server error toast
                        // instead.
                        payParams.put("PRIVATE",result.data);
                        alipay(payParams.getString("PRIVATE"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getApplication(), "服务端异常请稍后重试!");
                    }



                } else {
                    // A failure code without a message gets a local fallback text.
                    String errorMessage = result.msg;
                    if (errorMessage == null) {
                        errorMessage = "支付宝本地服务器错误！";
                    }
                    ToastUtil.showToast(getApplication(), errorMessage);
                }
            } else {
                ToastUtil.showToast(getApplication(), "服务端异常请稍后重试!");
            }
        }
    }

    /**
     * PayTask.payV2 waits for the Alipay flow to finish, so it runs on TaskExecutor rather than
     * the UI thread. Its result map is posted to mHandler with what 1000, which then decides
     * between the success path and an error toast.
     */
    public final void alipay(final String orderInfo) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PtbActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getApplication(), "支付失败" + e);
        }
    }
    /**
     * Orders a WeChat payment for d_money through submitPtbSdPay and also sends appid and the
     * IMEI. The description is d_money*10 followed by "平台币"; for example, 100 yuan gives
     * "1000.0平台币", because the double prints with its decimal.
     */
    public class WxPayOrderTask extends AsyncTask<Void, Void, ResultCode> {

        public WxPayOrderTask() {
        }

        @Override
        public ResultCode doInBackground(Void... params) {

            return SdkApiClient.getInstance(PtbActivity.this).submitPtbSdPay("wx", d_money, XZSDKAppService.userInfo.username, XZSDKAppService.agentid, XZSDKAppService.appid, DeviceIdHelper.getImei(PtbActivity.this),
                    d_money*10+"平台币");

        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if (result != null) {
                if (1 == result.code) {
                    // The pay page opens only if WeChat is installed, checked by its package name;
                    // otherwise only a toast appears.
                    if (!SdkUtil.isPackageInstalled(PtbActivity.this, "com.tencent.mm")) {
                        ToastUtil.showToast(PtbActivity.this, "请安装微信后再进行付款！");
                    } else {


                        Intent intent = new Intent(PtbActivity.this, WXH5SYHPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mUrl", result.data);
                        intent.putExtras(bundle);
                        // Request code 200 routes the outcome to onActivityResult, which may close
                        // this screen.
                        PtbActivity.this.startActivityForResult(intent, 200);

                    }
                } else {

                    ToastUtil.showToast(getApplication(), result.msg);
                }
            } else {
                ToastUtil.showToast(getApplication(), "服务端异常请稍后重试!");
            }
        }
    }
    /**
     * Same flow as WxPayOrderTask, but through submitPtbHbfPay with an empty fourth argument, and
     * it also passes mType "H5" to the pay page. An exception in the request leaves the result
     * null, which shows the server error toast.
     */
    public void startWxH5Pay() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                ResultCode result = null;
                try {
                    result = SdkApiClient.getInstance(getApplicationContext()).submitPtbHbfPay("wx", d_money, XZSDKAppService.userInfo.username, "", XZSDKAppService.agentid,
                            d_money*10+"平台币");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (1 == result.code) {
                        if (!SdkUtil.isPackageInstalled(PtbActivity.this, "com.tencent.mm")) {
                            ToastUtil.showToast(PtbActivity.this, "请安装微信后再进行付款！");
                        } else {
                            Intent intent = new Intent(PtbActivity.this, WXH5SYHPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mUrl", result.data);
                            bundle.putString("mType", "H5");
                            intent.putExtras(bundle);
                            PtbActivity.this.startActivityForResult(intent, 200);
                        }
                    } else {
                        String errorMessage = result.msg;
                        if (errorMessage == null) {
                            errorMessage = "微信本地服务器错误！";
                        }
                        ToastUtil.showToast(getApplication(), errorMessage);
                    }
                } else {
                    ToastUtil.showToast(getApplication(), "服务端异常请稍后重试!");
                }
            }
        }.execute();
    }
    /**
     * Same shape as startWxH5Pay, but through submitPtbWxPay and without mType. A failed request
     * likewise ends in the server error toast.
     */
    public final void startWxPay() {
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                ResultCode result = null;
                try {

                    result = SdkApiClient.getInstance(PtbActivity.this).submitPtbWxPay("wx", d_money, XZSDKAppService.userInfo.username, "", XZSDKAppService.agentid,
                            d_money*10+"平台币");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result != null) {
                    if (1 == result.code) {
                        if (!SdkUtil.isPackageInstalled(PtbActivity.this, "com.tencent.mm")) {
                            ToastUtil.showToast(PtbActivity.this, "请安装微信后再进行付款！");
                        } else {
                            Intent intent = new Intent(PtbActivity.this, WXH5SYHPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("mUrl", result.data);
                            intent.putExtras(bundle);
                            PtbActivity.this.startActivityForResult(intent, 200);
                        }
                    } else {
                        ToastUtil.showToast(getApplication(), result.msg);
                    }
                } else {
                    ToastUtil.showToast(getApplication(), "服务端异常请稍后重试!");
                }
            }
        }.execute();
    }
    /**
     * Builds "yx" plus the current millis plus a four-digit number. nextInt(9999) gives 0 to 9998,
     * modulo 9000 maps that to 0 to 8999, and adding 1000 gives 1000 to 9999. Example: a draw of
     * 9500 gives 500, then 1500.
     */
    public final String generateOrderId() {
        return "yx" + System.currentTimeMillis() + ((new Random().nextInt(9999)) % (9999 - 1000 + 1) + 1000);
    }
    // 小图标反选
    public final void unselected() {
        // Unchecks all six boxes. Preset taps then check one box, so at most one preset is checked
        // at a time.
        twentyCB.setChecked(false);
        hundredCB.setChecked(false);
        five_hundredCB.setChecked(false);
        thousandCB.setChecked(false);
        two_thousandCB.setChecked(false);
        five_thousandCB.setChecked(false);

    }

}
