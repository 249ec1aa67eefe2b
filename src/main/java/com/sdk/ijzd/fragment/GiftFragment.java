/*
 * Shows a pull-to-refresh list of gift packs fetched from the SDK server and lets the player claim
 * one or view its details. onCreateView inflates the layout found by name, then initViews binds
 * the list to an adapter backed by the shared giftList, setupRefresh hooks pull-to-refresh, and
 * loadGifts starts the first fetch and registers the claim callback. Each fetch runs LoadGiftsTask
 * in the background and, back on the UI thread, replaces giftList's contents in place so the
 * adapter sees them. A successful claim through ExchangeGiftTask starts a new fetch. initViews
 * must run before loadGifts, because it creates the adapter.
 */
package com.sdk.ijzd.fragment;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.GiftListAdapter;
import app.ui.dialog.GiftDialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.GiftBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表
 */
public class GiftFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backing list of the adapter; it is refilled with clear and addAll rather than reassigned, so
     * the adapter built in initViews keeps pointing at the same list.
     */
    public List<GiftBean.ListsBean> giftList = new ArrayList<>();
    public GiftListAdapter adapter;
    public View emptyView;

    /**
     * Left empty; the views are built in onCreateView instead.
     */
    @Override
    public void initView() {

    }


    /**
     * Needs initViews to have run first, since adapter is null until then; the task's result only
     * arrives later on the UI thread, so setting the listener afterwards is in time.
     */
    public final void loadGifts() {
        new LoadGiftsTask().execute();
        // Each receive click starts its own ExchangeGiftTask with that row's code, so repeated
        // clicks send repeated requests.
        adapter.setListener(new GiftListAdapter.ReceiveClickListener() {
            @Override
            public void onReceiveClick(String code) {
                new ExchangeGiftTask(code).execute();
            }
        });
    }

    public final void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadGiftsTask().execute();
            }
        });
    }

    public final void initViews() {
        // View ids are looked up by resource name through MResource rather than through generated
        // constants.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(),"id","smartRefresh"));
        ListView listView = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(),"id","mListView"));
        emptyView = rootView.findViewById(MResource.getIdByName(getActivity(),"id","sdk_sky"));
        // context is assigned in onCreateView just before this method is called.
        adapter = new GiftListAdapter(context, giftList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the call stores getContext() in the shared context field that the
        // adapter, dialog and both tasks use; the layout is inflated without a parent.
        rootView = inflater.inflate(MResource.getIdByName(context = getContext(),"layout","gift_fragment"), null);
        initViews();
        setupRefresh();
        loadGifts();
        return rootView;
    }

    /**
     * Fetches the gift list off the UI thread; onPostExecute then updates views on the UI thread.
     */
    public class LoadGiftsTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... voids) {
            JSONObject json = new JSONObject();
            ResultCode resultCode = null;
            try {
                // A missing user is sent as an empty name instead of failing, here and in the
                // exchange task below.
                json.put("u", XZSDKAppService.userInfo==null?"":XZSDKAppService.userInfo.username);
                // Request keys u, g and j carry the username, game id and agent id.
                json.put("g", XZSDKAppService.gameid);
                json.put("j", XZSDKAppService.agentid);

                SdkApiClient client = SdkApiClient.getInstance(context);
                // A JSONException while building the body leaves resultCode null, which
                // onPostExecute handles as a server error.
                resultCode = client.getGiftList(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                Logger.msg("礼包"+new Gson().toJson(resultCode));
                // Code 1 means success; any other code shows the empty view and only logs the
                // server message.
                if (resultCode.code == 1) {
                    refreshLayout.setRefreshing(false);
                    // The data string is parsed with Gson into a GiftBean, and its lists replace
                    // the old rows.
                    GiftBean giftBean = new Gson().fromJson(resultCode.data, GiftBean.class);
                    List<GiftBean.ListsBean> gifts = giftBean.getLists();
                    giftList.clear();
                    giftList.addAll(gifts);
                    // An empty server list, for example zero gifts for this game, shows the empty
                    // placeholder.
                    if (giftList == null || giftList.size() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    Logger.msg("礼包数据"+new Gson().toJson(giftList));
                    // Tells the ListView to redraw after the in-place replacement.
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // The spinner is stopped on every path so a pull-to-refresh never stays
                    // spinning.
                    refreshLayout.setRefreshing(false);
                    Logger.msg("游戏礼包"+(resultCode.msg!=null?resultCode.msg:"参数错误"));
                }
            } else {
                refreshLayout.setRefreshing(false);
                // In this branch resultCode is null, so the fixed server error text is what the
                // toast shows.
                String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(context, msg);
            }
        }
    }


    /**
     * Opens a dialog with the tapped row's name, end time, excerpt and card content; position
     * indexes giftList directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String gameName = giftList.get(position).getName();
        String endTime = giftList.get(position).getEnd_time();
        String excerpt = giftList.get(position).getExcerpt();
        String code = giftList.get(position).getCard_context();
        GiftDialog giftDialog = new GiftDialog(context);
        giftDialog.setGiftInfo(gameName, endTime, excerpt, code);
        giftDialog.show();
    }


    /**
     * Claims one gift by its code; a successful claim reloads the list.
     */
    public class ExchangeGiftTask extends AsyncTask<Void, Void, ResultCode> {

        public String giftCode;

        public ExchangeGiftTask(String giftCode) {
            this.giftCode = giftCode;
        }

        @Override
        public ResultCode doInBackground(Void... voids) {
            ResultCode resultCode = null;
            JSONObject json = new JSONObject();
            try {
                json.put("j", XZSDKAppService.agentid);
                json.put("u", XZSDKAppService.userInfo==null?"":XZSDKAppService.userInfo.username);
                // c carries the code handed over by the adapter's receive callback.
                json.put("c", giftCode);

                SdkApiClient client = SdkApiClient.getInstance(context);
                resultCode = client.getGiftCode(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            if (resultCode != null) {
                if (resultCode.code == 1) {
                    // Success shows no toast and just fetches the list again.
                    new LoadGiftsTask().execute();
                } else {
                    // Failure shows the server message, or a generic parameter error text when it
                    // is null.
                    ToastUtil.showToast(context, resultCode.msg != null ? resultCode.msg : "参数错误");
                }
            } else {
                String msg = resultCode != null ? resultCode.msg : "服务器内部错误，请您联系客服";
                ToastUtil.showToast(context, msg);
            }
        }
    }
}
