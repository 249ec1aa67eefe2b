/*
 * Shows the membership cards passed in through intent extras, lets the user pick one plus Alipay
 * or WeChat, and submits a paid order for it. onCreate reads the extras before initViews, because
 * initViews fills the header and list from them. bindListeners then replaces the click listeners
 * that initViews set, and loadChannels fetches the pay channels in the background into the static
 * channelList. Pressing pay maps the chosen method to a channel id and starts one of four
 * AsyncTasks. Alipay reports its result through payHandler; the WeChat tasks open
 * WXH5SYHPayActivity with request code 200, and onActivityResult closes this screen when it
 * returns.
 */
package com.sdk.ijzd.activity;

import app.net.DeviceIdHelper;
import app.net.PicassoLoader;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.TaskExecutor;
import app.net.ToastUtil;
import app.ui.adapter.CardAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ChannelMessage;
import com.sdk.ijzd.domain.PayResult;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.SaveMoneyBean;
import com.sdk.ijzd.ui.WXH5SYHPayActivity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.NestedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BugMonthActivity extends BaseActivity implements View.OnClickListener {
    public ImageView back;
    public TextView btnToPay;
    public RelativeLayout zfbLayout,weChatLayout;
    public CheckBox zfbCheck,wxCheck;
    /**
     * Starts empty so the pay button's empty check has something to test; initViews overwrites
     * price and days with the first card's values.
     */
    public String price = "";
    public String days="";
    public String cardName;
    public String description;
    public NestedListView listView;
    /**
     * Card list from the extra "mList", shared with CardAdapter, so selection flags set here show
     * up when the adapter redraws.
     */
    public ArrayList<SaveMoneyBean.CBean> memberList;
    //记录从别的页面传过来的数据
    public String nickName, accountName, imageUrl;
    public CardAdapter adapter;
    /**
     * Static, so it outlives this activity, and every instance shares it; once any load succeeds,
     * later screens can pay even while their own fetch is still running.
     */
    public static List<ChannelMessage> channelList;

    /**
     * Only AliPayTask sets this, rebuilding it on each successful order.
     */
    public JSONObject payParams;
    //支付宝支付
    public Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The default Handler constructor binds to the looper of the thread that built this
            // activity, so results posted from the payRunnable worker are handled on the UI
            // thread; 1000 matches the `what` set in payByAlipay.
            switch (msg.what) {
                case 1000:
                    PayResult payResult = new PayResult((Map<String,String>)msg.obj);
                    String resultInfo =payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; any other status, including a cancel,
                    // shows the failure toast and leaves the screen open for another try.
                    if(resultStatus.equals("9000")){
                        // 判断resultStatus 为9000则代表支付成功
                        finish();
                        ToastUtil.showToast(getApplication(),"支付成功！");
                    }
                    else{
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtil.showToast(getApplication(),"支付失败！");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this,"layout","activity_bug_month")); //activity_bug_month 这个布局
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            memberList=(ArrayList<SaveMoneyBean.CBean>)bundle.getSerializable("mList");
            nickName=bundle.getString("nickName");
            accountName=bundle.getString("name");
            imageUrl=bundle.getString("url");
        }
        // initViews needs memberList to hold at least one card, since it selects index 0 right
        // away; bindListeners must come after it because it uses the views that initViews finds.
        initViews();
        loadChannels();
        bindListeners();
        setUp();
    }

    /**
     * 获取支付渠道
     */
    public final void loadChannels() {
        // A null result leaves channelList as it was, so until some load succeeds the pay button
        // returns without any message.
        new AsyncTask<Void,Void,List<ChannelMessage>>(){

            @Override
            public List<ChannelMessage> doInBackground(Void... params) {
                return SdkApiClient.getInstance(BugMonthActivity.this).getPayChannels(XZSDKAppService.appid);
            }

            @Override
            public void onPostExecute(List<ChannelMessage> channelMessages) {
                super.onPostExecute(channelMessages);
                if(channelMessages !=null){
                    channelList =channelMessages;
                    Logger.msg("支付渠道"+new Gson().toJson(channelList));
                }
            }
        }.execute();
    }

    public final void setUp() {

    }

    public final void bindListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Setting the already-checked box to true again fires no change event, and the other box
        // being set to false reaches its listener with isChecked false, which does nothing, so the
        // two listeners cannot call each other in a loop. Tapping the checked box unchecks it and
        // leaves neither box checked.
        zfbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    zfbCheck.setChecked(true);
                    wxCheck.setChecked(false);
                }
            }
        });
        wxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wxCheck.setChecked(true);
                    zfbCheck.setChecked(false);
                }
            }
        });

        // These listeners replace the `this` listener that initViews set, because a View keeps
        // only one click listener.
        zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zfbCheck.setChecked(true);
                wxCheck.setChecked(false);
            }
        });

        weChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheck.setChecked(true);
                zfbCheck.setChecked(false);
            }
        });

        btnToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is blocked only when price and days are both empty; one empty value
                // alone still goes on to payment.
                if (TextUtils.isEmpty(price) && TextUtils.isEmpty(days)){
                    ToastUtil.showToast(getApplication(), "请选择类型");
                    return;
                }
                if(channelList ==null){
                    return;
                }

                // Both ids stay 0 when no channel description matches, which falls into the
                // default branch below. When several entries share a description, the last one in
                // the list wins.
                int wxWapId=0,alipayId=0;
                for (int i=0;i< channelList.size();i++){
                    if("微信支付".equals(channelList.get(i).channelDes)){
                        wxWapId = channelList.get(i).channelId;
                    }
                    if("支付宝支付".equals(channelList.get(i).channelDes)){
                        alipayId = channelList.get(i).channelId;
                    }
                }

                // The WeChat id picks the flow: 4 opens a page with mType "H5", 5 opens a page
                // with no install check, and 6 creates the order without an order number. Any
                // other id, including 0, shows an error toast. With neither box checked, nothing
                // happens.
                if(wxCheck.isChecked()){
                    switch (wxWapId){
                        case 4:
                            new WxInstalledH5PayTask().execute();
                            break;
                        case 5:
                            new WxH5PayTask().execute();
                            break;
                        case 6:
                            new WxInstalledPayTask().execute();
                            break;
                        default:
                            ToastUtil.showToast(BugMonthActivity.this.getApplication(), "支付方式有误");
                    }
                }else if(zfbCheck.isChecked()){
                    switch (alipayId){
                        case 3:
                            new AliPayTask().execute();
                            break;
                        default:
                            ToastUtil.showToast(BugMonthActivity.this.getApplication(), "支付方式有误");
                    }
                }
            }
        });
    }

    public final void initViews() {
        back=(ImageView)findViewById(MResource.getIdByName(this,"id","back"));
        ImageView image=(ImageView)findViewById(MResource.getIdByName(this,"id","image"));
        TextView name=(TextView)findViewById(MResource.getIdByName(this,"id","name"));
        TextView account=(TextView)findViewById(MResource.getIdByName(this,"id","account"));
        // The second lookup overwrites the first, so the adapter and item listener are attached to
        // the view with id mRecyclerView.
        listView=(NestedListView)findViewById(MResource.getIdByName(this,"id","mListView"));
        listView=(NestedListView)findViewById(MResource.getIdByName(this,"id","mRecyclerView"));
        zfbLayout=(RelativeLayout)findViewById(MResource.getIdByName(this,"id","zfb"));
        weChatLayout=(RelativeLayout)findViewById(MResource.getIdByName(this,"id","weChat"));
        zfbLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        zfbCheck=(CheckBox) findViewById(MResource.getIdByName(this,"id","zfb_check"));
        wxCheck=(CheckBox)findViewById(MResource.getIdByName(this,"id","wx_check"));
        btnToPay =(TextView)findViewById(MResource.getIdByName(this,"id","btn_pay"));
        btnToPay.setOnClickListener(this);

        // Each resource is looked up through MResource by type and name strings; the theme flag
        // only chooses which drawable set the checkboxes and pay button use.
        if(XZSDKAppService.getIsTypeTheme()){
            zfbCheck.setBackgroundResource(MResource.getIdByName(this,"drawable","month_selector"));
            wxCheck.setBackgroundResource(MResource.getIdByName(this,"drawable","month_selector"));
            btnToPay.setBackgroundResource(MResource.getIdByName(this,"drawable","ca_shape"));
        }else {
            zfbCheck.setBackgroundResource(MResource.getIdByName(this,"drawable","xz_month_selector"));
            wxCheck.setBackgroundResource(MResource.getIdByName(this,"drawable","xz_month_selector"));
            btnToPay.setBackgroundResource(MResource.getIdByName(this,"drawable","xz_ca_shape"));
        }

        name.setText(nickName);
        account.setText("账号:"+accountName);
        PicassoLoader.loadCircle(this,imageUrl,MResource.getIdByName(this,"drawable","sdk_place"),image);
        // The first card starts selected, so a payment can go through without tapping the list.
        // description joins days, "天" and the card name; for example days "30" and card name "VIP"
        // give "30天VIP".
        memberList.get(0).setSelected(true);
        price=memberList.get(0).getPrice();
        days=memberList.get(0).getDays();
        cardName=memberList.get(0).getCard_name();
        description=days+"天"+cardName;
        adapter=new CardAdapter(this,"2",memberList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All flags are cleared first, so exactly one card is marked. notifyDataSetChanged
                // then makes the adapter redraw the new marks, and price, days, cardName and
                // description follow the tapped row.
                for (SaveMoneyBean.CBean cBean:memberList){
                    cBean.setSelected(false);
                }

                memberList.get(position).setSelected(true);
                price=memberList.get(position).getPrice();
                days=memberList.get(position).getDays();
                cardName=memberList.get(position).getCard_name();
                description=days+"天"+cardName;
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because the pay page is always started with request code 200, its return closes this
        // screen whatever result it sends back.
        if (requestCode==200||resultCode==300){
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Creates an Alipay order on the server, then hands the returned order string to payByAlipay.
     * A null ResultCode shows nothing to the user.
     */
    public class AliPayTask extends AsyncTask<Void,Void,ResultCode>{

        @Override
        public ResultCode doInBackground(Void... voids) {
            // price goes through Double.valueOf, so it must hold a number string. This flow sends
            // days, while the WeChat tasks send description.
            return SdkApiClient.getInstance(BugMonthActivity.this).submitMonthAlipayPay("zfb",
                    Double.valueOf(price),
                    XZSDKAppService.userInfo.username,
                    XZSDKAppService.agentid,
                    generateOrderNo(),
                    XZSDKAppService.appid,
                    DeviceIdHelper.getImei(BugMonthActivity.this),
                    days);
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if(resultCode!=null){
                if(resultCode.code ==1){
                    try {
                        // The order string is put into payParams under "PRIVATE" and read straight
                        // back. A JSONException from that round trip shows the server-error toast.
                        payParams = new JSONObject();
                        payParams.put("PRIVATE",resultCode.data);
                        payByAlipay(payParams.getString("PRIVATE"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getApplication(), "服务端异常请稍后重试！");
                    }
                }else {
                    // A failure with no message falls back to a fixed text, so the toast always
                    // has content.
                    String msg =resultCode.msg;
                    if(msg ==null){
                        msg = "支付宝本地服务器错误！";
                    }
                    ToastUtil.showToast(getApplication(), msg);
                }
            }
        }
    }

    /**
     * 调用支付宝支付
     * @param info
     */
    public final void payByAlipay(final String info){
        try{
            // PayTask.payV2 blocks until the payment UI finishes, so it runs on TaskExecutor
            // instead of the UI thread, and its result map travels back through payHandler as
            // message 1000.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(BugMonthActivity.this);
                    Map<String,String> alipayMap = alipay.payV2(info,true);
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = alipayMap;
                    payHandler.sendMessage(msg);
                }
            };

            TaskExecutor.getInstance().execute(payRunnable);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToast(getApplication(), "支付失败"+e);
        }
    }

    /**
     * 微信H5支付
     */
    public class WxH5PayTask extends AsyncTask<Void,Void,ResultCode>{
        @Override
        public ResultCode doInBackground(Void... voids) {
            // On code 1, data holds the URL that is passed as "mUrl". This flow opens the page
            // without checking whether the com.tencent.mm package is installed.
            return SdkApiClient.getInstance(BugMonthActivity.this).submitMonthWxHbPay("wx",
                    Double.valueOf(price),
                    XZSDKAppService.userInfo.username,
                    XZSDKAppService.agentid,
                    generateOrderNo(),
                    XZSDKAppService.appid,
                    DeviceIdHelper.getImei(BugMonthActivity.this),
                    description);
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if(resultCode!=null){
                if(1 == resultCode.code){
                    Intent intent = new Intent(BugMonthActivity.this, WXH5SYHPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl",resultCode.data);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,200);
                }else {
                    ToastUtil.showToast(getApplication(),resultCode.msg);
                }
            }
        }
    }

    /**
     * 微信sdk支付
     */
    public class WxInstalledPayTask extends AsyncTask<Void,Void,ResultCode>{

        @Override
        public ResultCode doInBackground(Void... voids) {
            // Unlike the other three requests, this one passes no generated order number.
            return SdkApiClient.getInstance(BugMonthActivity.this).submitMonthWxSdPay("wx",Double.valueOf(price),XZSDKAppService.userInfo.username, XZSDKAppService.agentid,
                    XZSDKAppService.appid,DeviceIdHelper.getImei(BugMonthActivity.this),description);
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if(resultCode!=null){
                if(1 == resultCode.code) {
                    // The install check runs only after the server has already created the order,
                    // so a missing package leaves that order unpaid and returns before the pay
                    // page opens.
                    if(!SdkUtil.isPackageInstalled(BugMonthActivity.this,"com.tencent.mm")){
                        ToastUtil.showToast(BugMonthActivity.this,"请安装微信后再进行付款！");
                        return;
                    }

                    Intent intent = new Intent(BugMonthActivity.this, WXH5SYHPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl",resultCode.data);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,200);
                }else {
                    ToastUtil.showToast(getApplication(),resultCode.msg);
                }
            }
        }
    }

    /**
     * 微信浏览器H5支付
     */
    public class WxInstalledH5PayTask extends AsyncTask<Void,Void,ResultCode>{

        @Override
        public ResultCode doInBackground(Void... voids) {
            // Shares the install check and page launch with WxInstalledPayTask, but also sends an
            // order number and adds mType "H5" for the pay page.
            return SdkApiClient.getInstance(BugMonthActivity.this).submitMonthWxPay("wx",Double.valueOf(price),
                    XZSDKAppService.userInfo.username,XZSDKAppService.agentid,
                    generateOrderNo(),XZSDKAppService.appid,DeviceIdHelper.getImei(BugMonthActivity.this),description);
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if(resultCode!=null){
                if(1 == resultCode.code){
                    if(!SdkUtil.isPackageInstalled(BugMonthActivity.this,"com.tencent.mm")){
                        ToastUtil.showToast(BugMonthActivity.this,"请安装微信后再进行付款！");
                        return;
                    }
                    Intent intent = new Intent(BugMonthActivity.this, WXH5SYHPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mUrl",resultCode.data);
                    bundle.putString("mType","H5");
                    intent.putExtras(bundle);
                    startActivityForResult(intent,200);
                }else {
                    String msg = resultCode.msg;
                    if(msg==null){
                        msg = "微信本地服务器错误！";
                    }
                    ToastUtil.showToast(getApplication(), msg);
                }
            }
        }
    }

    //生成随机订单号字符串
    public final String generateOrderNo(){
        Random random = new Random();
        //随机生成4位数
        int suffix =random.nextInt(9999)%(9000)+1000;
        // With millis 123456 and suffix 1042, the result is "yx1234561042".
        return "yx"+System.currentTimeMillis()+suffix;
    }
}
