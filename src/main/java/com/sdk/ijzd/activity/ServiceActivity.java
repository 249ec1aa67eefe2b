/*
 * Shows a help screen with a row of question categories, the questions of the selected category
 * below it, and rows for contacting support. onCreate builds the views and both adapters first,
 * then loadServices fetches the categories in the background and fills dataList. After the fetch,
 * the first category is selected and its questions are passed to the question adapter. Tapping a
 * category moves the selection and cateName, and tapping a question opens ServiceDetail with the
 * current list. The contact rows either start external apps by intent or copy text to the
 * clipboard.
 */
package com.sdk.ijzd.activity;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.QuestionAdapter2;
import app.ui.adapter.ServiceAdapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ServiceBean;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.NestedListView;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    public ServiceAdapter categoryAdapter;
    public QuestionAdapter2 questionAdapter;
    public GridView gridView;
    public NestedListView questionList;
    public TextView qqText,qqGroupText,weChatText;
    /**
     * This list is handed to categoryAdapter at construction, and the code only ever changes it in
     * place (addAll, setSelected), calling notifyDataSetChanged after each change.
     */
    public ArrayList<ServiceBean.DataBean> dataList;
    /**
     * Holds the name of the selected category, starting empty until the fetch succeeds, and is
     * sent to the detail screen as its title.
     */
    public String cateName="";
    public View qqLayout, qqGroupLayout, weChatLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_service"));
        // dataList must exist before initViews hands it to categoryAdapter, and initData runs last
        // because its callback uses both adapters and gridView.
        dataList = new ArrayList<>();
        initViews();
        initBackButton();
        initData();

    }

    public final void initData() {
        loadServices();
    }

    public final void loadServices() {
        // The API call runs off the main thread, while onPostExecute runs on the main thread,
        // where views and adapters may be touched.
        new AsyncTask<Void, Void, ServiceBean>() {
            @Override
            public ServiceBean doInBackground(Void... params) {
                return SdkApiClient.getInstance(ServiceActivity.this).getCommonQuestion();
            }

            @Override
            public void onPostExecute(ServiceBean serviceBean) {
                super.onPostExecute(serviceBean);
                // Only code "1" counts as success; any other code shows the server's message, and
                // no reply a fixed one, and leaves the lists empty.
                if (serviceBean != null && "1".equals(serviceBean.getCode())) {
                    List<ServiceBean.DataBean> dataBeanList = serviceBean.getData();
                    Gson gson = new Gson();
                    Logger.msg("客服"+ gson.toJson(dataBeanList));
                    dataList.addAll(dataBeanList);
                    // The first category starts selected, so a reply with, say, three categories
                    // shows the first one marked and its questions listed.
                    dataList.get(0).setSelected(true);
                    cateName = dataBeanList.get(0).getCate_name();
                    // Grid width and column count depend on how many categories arrived, so the
                    // layout is resized before the adapter is told to redraw.
                    updateGridLayout();
                    categoryAdapter.notifyDataSetChanged();
                    questionAdapter.setQuestions(dataBeanList.get(0).getQuestion());

                } else {
                    ToastUtil.showToast(getApplication(), serviceBean == null ? "服务器内部错误，请您联系客服" : serviceBean.getMsg());
                }
            }
        }.execute();
    }

    public final void initBackButton() {
        findViewById(MResource.getIdByName(this, "id", "back")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    public final void initViews() {
        qqText = (TextView) findViewById(MResource.getIdByName(this, "id", "qq"));
        weChatText =  (TextView) findViewById(MResource.getIdByName(this, "id", "we_chat"));
        qqGroupText = (TextView) findViewById(MResource.getIdByName(this, "id", "qqGroup"));
        ImageView backgroundView = (ImageView) findViewById(MResource.getIdByName(this, "id", "service_bg"));
        qqLayout = findViewById(MResource.getIdByName(this,"id","qq_lin"));
        qqLayout.setOnClickListener(this);
        qqGroupLayout = findViewById(MResource.getIdByName(this,"id","qq_GROUP"));
        qqGroupLayout.setOnClickListener(this);
        weChatLayout = findViewById(MResource.getIdByName(this,"id","weChat"));
        weChatLayout.setOnClickListener(this);
        // A static theme flag picks which of two background drawables the screen uses.
        if (XZSDKAppService.getIsTypeTheme()) {
            backgroundView.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_account_bg"));
        } else {
            backgroundView.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_bg"));
        }
        qqText.setText("客服QQ: "+XZSDKAppService.service_qq);
        // TextUtils.isEmpty is true for both null and "", so the group row and the account row are
        // hidden whenever their value is missing, leaving only the rows that have something to
        // show.
        if(TextUtils.isEmpty(XZSDKAppService.service_q_Group))
        {
            qqGroupLayout.setVisibility(View.GONE);
        }else {
            qqGroupLayout.setVisibility(View.VISIBLE);
            qqGroupText.setText("玩家QQ群: "+XZSDKAppService.service_q_Group);
        }
        if(TextUtils.isEmpty(XZSDKAppService.ttbrate))
        {
            weChatLayout.setVisibility(View.GONE);
        }else {
            weChatLayout.setVisibility(View.VISIBLE);
            weChatText.setText("微信公众号:"+XZSDKAppService.ttbrate);
        }

        gridView = (GridView) findViewById(MResource.getIdByName(this, "id", "grad_view"));

        categoryAdapter = new ServiceAdapter(this, dataList);
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped one is set, so exactly one category is
                // marked; cateName and the question list follow the same position.
                for (ServiceBean.DataBean dataBean : dataList) {
                    dataBean.setSelected(false);
                }
                dataList.get(position).setSelected(true);
                cateName = dataList.get(position).getCate_name();
                questionAdapter.setQuestions(dataList.get(position).getQuestion());
                categoryAdapter.notifyDataSetChanged();
            }
        });
        questionList = (NestedListView) findViewById(MResource.getIdByName(this, "id", "mBtRecyclerView"));
        questionAdapter = new QuestionAdapter2(this);
        questionList.setAdapter(questionAdapter);
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the whole question list of the current category, the
                // tapped index so it can jump to that entry, and cateName as its title; the list
                // travels as a Serializable bundle extra.
                Intent intent = new Intent(ServiceActivity.this, ServiceDetail.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mList", questionAdapter.getQuestions());
                bundle.putInt("position", position);
                bundle.putString("name", cateName);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    //点击一键复制按钮，QQ
    @Override
    public void onClick(View v) {
        // The click target is identified by comparing its id with the ids of the three layouts
        // found in initViews.
        if (v.getId() == qqLayout.getId()) {
            //判断是否安装了qq
            try {
                // If no installed app handles this URI scheme, startActivity throws and the catch
                // shows a hint instead of crashing.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+XZSDKAppService.service_qq ;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this.getApplication(),"请检查是否安装QQ");
            }
        } else if (v.getId() == qqGroupLayout.getId()) {
            String key = "YOUR_QQ_GROUP_KEY";
            // The boolean result is ignored here because joinQqChat shows its own message on
            // failure.
            joinQqChat(key);
        }else if (v.getId()==weChatLayout.getId()){
            // From API 12 on, the android.content clipboard with ClipData is used, and older
            // versions use the android.text clipboard. Both copy the full row text, including its
            // label prefix, and then open the app.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData. newPlainText( "simple text" , weChatText.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast(getApplication(),"复制成功，请尽快使用");
                openWeChat();
            }else{
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(weChatText.getText().toString() );
                ToastUtil.showToast(getApplication(),"复制成功，请尽快使用");
                openWeChat();
            }
        }


    }

    // 通过加群密钥调起手Q加群界面
    public boolean joinQqChat(String key) {
        // The group key is appended to the end of an already percent-encoded link. The method
        // returns true if an activity started and false if startActivity threw.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //调用系统打开微信
    public final void openWeChat() {

        try {
            // An explicit component of a fixed package is launched as a launcher entry in a new
            // task. Only ActivityNotFoundException is caught, which is what startActivity throws
            // when that component is absent.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 动态设置Item数量及 GridView宽度
     */
    public void updateGridLayout() {

        // Each category gets 100 dp of grid width (a 90 dp column plus room for spacing),
        // converted to pixels by the screen density. For example, 4 categories at density 2.0 give
        // a grid 4*100*2 = 800 px wide with 180 px columns.
        int dataSize = dataList.size();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (dataSize * (100) * density);
        int itemWidth = (int) (90 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(itemWidth); // 设置列表项宽
        // setHorizontalSpacing takes raw pixels, so this gap of 10 is not scaled by density,
        // unlike the widths above.
        gridView.setHorizontalSpacing(10); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        // One column per category keeps all items in a single row inside a grid whose width was
        // set to fit them.
        gridView.setNumColumns(dataSize); // 设置列数量=列表集合数


    }
}
