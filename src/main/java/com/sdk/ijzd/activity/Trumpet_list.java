/*
 * Lists the current user's sub-accounts by nickname and lets the user add one or rename one, each
 * through a background request to SdkApiClient. onCreate builds the views and binds TrumpetAdapter
 * to the shared dataList, then calls refresh, which fetches the list. The adapter holds that same
 * list object, so each reply that refills dataList and calls notifyDataSetChanged redraws the
 * rows. The add button opens an input dialog that leads to addNickname. Tapping a row opens one
 * that leads to modifyNickname, which fetches the list again on success. Request fields are read
 * from static state on XZSDKAppService, so userInfo must be set before this screen opens.
 */
package com.sdk.ijzd.activity;

import app.ui.dialog.InputDialog;
import app.ui.dialog.NoticeDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.TrumpetResult;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that serves as the click listener for the back and add buttons and as the item-click
 * listener for the list rows.
 */
public class Trumpet_list extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView addButton;
    public ImageView backButton;
    /**
     * Shared by reference with the adapter. Replies clear and refill it in place rather than
     * assigning a new list, which keeps the adapter reading the same object.
     */
    public List<TrumpetResult.DataBean> dataList;

    public TrumpetAdapter adapter;
    public ImageView accountBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_trumpet_list"));
        // Created before initViews because initViews hands this list to the adapter; creating it
        // later would give the adapter null.
        dataList = new ArrayList<TrumpetResult.DataBean>();
        initViews();
        // Starts the first fetch; the list shows no rows until its reply arrives.
        refresh();
    }

    /**
     * Posts the username and the game, agent and app ids to loginSubAccount off the main thread,
     * then on the main thread replaces dataList with the returned sub-accounts. Code "1" means
     * success; any other code shows the reply's msg as a toast. A null result, such as after a
     * JSONException, leaves the list unchanged and shows no message.
     */
    public void fetchNicknames() {
        AsyncTask<Void, Void, ResultCode> task = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                // Stays null if building the JSON fails, which onPostExecute treats as no reply.
                ResultCode resultCode = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("z", XZSDKAppService.userInfo.username);
                    jsonObject.put("c", XZSDKAppService.gameid);
                    jsonObject.put("e", XZSDKAppService.agentid);
                    jsonObject.put("f", XZSDKAppService.appid);
                    resultCode = SdkApiClient.getInstance(Trumpet_list.this).loginSubAccount(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return resultCode;
            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Both checks are needed, because the code and msg read below live on
                // trumpetResult.
                if (resultCode != null && resultCode.trumpetResult != null) {
                    Logger.msg("mDatas--" + resultCode.trumpetResult.getCode());
                    if ("1".equals(resultCode.trumpetResult.getCode())) {
                        dataList.clear();
                        // If trumpetList is null, addAll throws, so a success reply must carry a list,
                        // even an empty one.
                        dataList.addAll(resultCode.trumpetList);
                        adapter.notifyDataSetChanged();
                        if (!dataList.isEmpty()) {
                            // The first entry's nickname becomes the session nickName, so the
                            // order the server returns decides it; an empty list leaves nickName
                            // as it was.
                            XZSDKAppService.userInfo.nickName = dataList.get(0).getNickname();
                            Logger.msg("小号列表" + new Gson().toJson(dataList));
                        }
                    } else {
                        ToastUtil.showToast(Trumpet_list.this.getApplication(), resultCode.trumpetResult.getMsg());
                    }
                }
            }
        };

        task.execute();
    }

    /**
     * Sends the same fields as fetchNicknames plus the new nickname under "x" to addSubAccount. On
     * code "1" the reply's own list replaces dataList, so no second fetch is made. On "-3" a
     * NoticeDialog of type 1 is shown whose listener does nothing. Any other code toasts msg.
     */
    public void addNickname(final String nick) {
        AsyncTask<Void, Void, ResultCode> task = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                ResultCode resultCode = null;
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("z", XZSDKAppService.userInfo.username);
                    jsonObject.put("c", XZSDKAppService.gameid);
                    jsonObject.put("e", XZSDKAppService.agentid);
                    jsonObject.put("f", XZSDKAppService.appid);
                    jsonObject.put("x", nick);
                    resultCode = SdkApiClient.getInstance(Trumpet_list.this).addSubAccount(jsonObject.toString());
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
                        ToastUtil.showToast(Trumpet_list.this.getApplication(), "添加成功");
                        List<TrumpetResult.DataBean> dataBeans = resultCode.trumpetList;
                        Logger.msg("添加小号列表" + new Gson().toJson(dataBeans));

                        dataList.clear();
                        // As in fetchNicknames, trumpetList must be non-null here or addAll
                        // throws.
                        dataList.addAll(resultCode.trumpetList);
                        adapter.notifyDataSetChanged();
                    } else if ("-3".equals(resultCode.trumpetResult.getCode())) {
                        confirmDialog = NoticeDialog.createAndShow(Trumpet_list.this, 1);
                        confirmDialog.show();

                        confirmDialog.setListener(new NoticeDialog.NoticeListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void doCancel() {

                            }
                        });

                    } else {
                        ToastUtil.showToast(Trumpet_list.this.getApplication(), resultCode.trumpetResult.getMsg());

                    }
                }
            }
        };
        task.execute();
    }

    /**
     * Holds the dialog shown for a "-3" reply; each such reply replaces it.
     */
    public NoticeDialog confirmDialog;

    /**
     * Renames sub-account subAccount to newNickname. The third argument is not put into the
     * request. This request checks resultCode.code and msg, not trumpetResult.getCode() as the other
     * two do, but still returns early when trumpetResult is null.
     */
    public final void modifyNickname(final String newNickname, final String subAccount, final String oldNickname) {
        AsyncTask<Void, Void, ResultCode> task = new AsyncTask<Void, Void, ResultCode>() {
            @Override
            public ResultCode doInBackground(Void... params) {
                ResultCode resultCode = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // These keys differ from the other two requests: the username goes under "u"
                    // and the appid under "z", where the others put the username under "z".
                    jsonObject.put("u", XZSDKAppService.userInfo.username);
                    jsonObject.put("x", subAccount);
                    jsonObject.put("n", newNickname); //修改后的小号昵称
                    jsonObject.put("g", XZSDKAppService.gameid);
                    jsonObject.put("z", XZSDKAppService.appid);
                    resultCode = SdkApiClient.getInstance(Trumpet_list.this).updateNickname(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                return resultCode;
            }

            @Override
            public void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);

                if (resultCode != null && resultCode.trumpetResult != null) {
                    // On code 1 the result 200 is set for whichever screen started this one for a
                    // result, and the list is fetched again so the renamed row shows. The msg
                    // toast below appears on success and failure alike.
                    if (resultCode.code == 1) {
                        setResult(200);
                        fetchNicknames();
                    }
                    ToastUtil.showToast(Trumpet_list.this.getApplication(), resultCode.msg);
                }
            }
        };

        task.execute();
    }

    /**
     * Shared by the add and rename flows. Each open replaces it, and the listeners dismiss
     * whichever dialog is stored here at that moment.
     */
    public InputDialog inputDialog;

    public final void refresh() {
        fetchNicknames();
    }

    /**
     * Looks up views by name through MResource rather than R ids, wires both buttons to onClick
     * and the rows to onItemClick, and picks one of two background sets by theme. dataList must
     * already exist.
     */
    public final void initViews() {
        backButton = (ImageView) findViewById(MResource.getIdByName(this, "id", "back"));
        ListView mListView = (ListView) findViewById(MResource.getIdByName(this, "id", "mListView"));
        addButton = (TextView) findViewById(MResource.getIdByName(this, "id", "add"));
        accountBg = (ImageView) findViewById(MResource.getIdByName(this, "id", "account_bg"));
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        adapter = new TrumpetAdapter(this, dataList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);

        // True selects the fg_login and sdk_account_bg drawables; false selects their xz_
        // counterparts.
        if (XZSDKAppService.getIsTypeTheme()) {
            addButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "fg_login"));
            accountBg.setBackgroundResource(MResource.getIdByName(this, "drawable", "sdk_account_bg"));
        } else {
            addButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_fg_login"));
            accountBg.setBackgroundResource(MResource.getIdByName(this, "drawable", "xz_bg"));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            finish();
        }

        if (v.getId() == addButton.getId()) {
            inputDialog = new InputDialog(Trumpet_list.this);
            inputDialog.setTitle("添加小号");
            inputDialog.setButtonTexts("添加", "取消");
            inputDialog.setCanceledOnTouchOutside(false);//不可以点击外部关闭
            // Clearing both flags lets the dialog window take focus and interact with the soft
            // keyboard, so the EditText can be typed into.
            inputDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText editText = new EditText(Trumpet_list.this);
            inputDialog.setView(editText);
            inputDialog.setListener(new InputDialog.InputListener() {
                @Override
                public void onConfirm(String content) {
                    // Accepts 1 to 9 characters: "abcdefghi" passes, while a 10-character name
                    // such as "abcdefghij" is refused. On either refusal the dialog stays open so
                    // the user can edit the text.
                    if (content.equals("")) {
                        ToastUtil.showToast(Trumpet_list.this.getApplication(), "昵称不能为空");
                    } else if (content.length() >= 10) {
                        ToastUtil.showToast(Trumpet_list.this.getApplication(), "昵称长度不能超过10字符");
                    } else {
                        inputDialog.dismiss();
                        addNickname(content);
                    }

                }

                @Override
                public void doCancel() {
                    inputDialog.dismiss();
                }
            });
            inputDialog.show();


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        inputDialog = new InputDialog(Trumpet_list.this);
        inputDialog.setTitle("修改昵称");
        inputDialog.setButtonTexts("修改", "取消");
        inputDialog.setCanceledOnTouchOutside(false);//不可以点击外部关闭
        inputDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard as soon as the dialog shows, which the add dialog does not
        // request.
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        EditText editText = new EditText(Trumpet_list.this);
        inputDialog.setView(editText);
        inputDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onConfirm(String content) {
                // TextUtils.isEmpty also treats null as empty; the length rule matches the add
                // dialog (1 to 9 characters).
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(Trumpet_list.this.getApplication(), "昵称不能为空");
                } else if (content.length() >= 10) {
                    ToastUtil.showToast(Trumpet_list.this.getApplication(), "昵称长度不能超过10字符");
                } else {
                    // Read at confirm time, so a refresh between the tap and the confirm changes
                    // which entry this position refers to.
                    String subAccount = dataList.get(position).getUsername();
                    String oldNickname = dataList.get(position).getNickname();
                    inputDialog.dismiss();
                    modifyNickname(content, subAccount, oldNickname);//更新内容
                }
            }

            @Override
            public void doCancel() {
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }


    /**
     * Renders each sub-account's nickname, shows the "last" label only on row 0, and colours the
     * update label. The row count follows dataList's size at each call.
     */
    public class TrumpetAdapter extends BaseAdapter {
        public List<TrumpetResult.DataBean> data;
        public Context context;

        public TrumpetAdapter(Context context, List<TrumpetResult.DataBean> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reassigned on every getView call to the row being bound, so after a pass it points at
         * the most recently bound row, not at row 0.
         */
        public TextView lastView;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row gets a new holder stored as its tag, and a recycled row reuses its tag.
            // The "last" view is looked up again in both branches because the holder does not keep
            // it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "trum_list"), null);
                lastView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "last"));
                // Only position 0 shows the label. Recycled rows must reset it to INVISIBLE, or a
                // row reused from position 0 would keep showing it.
                if (position == 0) {
                    lastView.setVisibility(View.VISIBLE);
                } else {
                    lastView.setVisibility(View.INVISIBLE);
                }
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "lv_trumpet_username"));
                holder.updateView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "update_name"));
                convertView.setTag(holder);
            } else {
                lastView = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "last"));
                if (position == 0) {
                    lastView.setVisibility(View.VISIBLE);
                } else {
                    lastView.setVisibility(View.INVISIBLE);
                }
                holder = (ViewHolder) convertView.getTag();
            }

            if (XZSDKAppService.getIsTypeTheme()) {
                lastView.setBackgroundResource(MResource.getIdByName(context, "drawable", "last_shape"));
            } else {
                lastView.setBackgroundResource(MResource.getIdByName(context, "drawable", "xz_last_shape"));
            }
            holder.nameView.setText(data.get(position).getNickname());

            // The update label gets this fixed colour whatever the theme.
            holder.updateView.setTextColor(Color.parseColor("#FF291A"));
            return convertView;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView updateView;
        }
    }
}
