/*
 * Shows the current user's rebate entries for one game in a pull-to-refresh list and opens a
 * detail screen for a tapped entry. onCreateView reads the game name from the arguments, inflates
 * the layout and wires the list, adapter and refresh gesture. LoadApplyTask sends the user name
 * and game id to getRebateList in the background. On the main thread it refills the shared
 * applyList in place and notifies the adapter. Tapping a row passes that entry as JSON to
 * ApplyActivity with request code 1, and a returned result of 200 reloads the list.
 */
package com.sdk.ijzd.fragment;

import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.ApplyListAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseLazyFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.ApplyActivity;
import com.sdk.ijzd.domain.ApplyBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {

    /**
     * Inflated once in onCreateView and detached from its parent in onDestroyView.
     */
    public View rootView;

    public SwipeRefreshLayout refreshLayout;
    /**
     * The adapter holds this same instance, so loads clear and refill it rather than replacing it;
     * it is created in onCreateView before initViews builds the adapter over it.
     */
    public List<ApplyBean> applyList;
    public ListView listView;
    public ApplyListAdapter adapter;
    public TextView gameNameView;
    public View emptyView;

    /**
     * Stays null when no arguments were passed, so the label would then read "游戏名:null"; a missing
     * key yields an empty string instead.
     */
    public String gameName;

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        loadApplyList();
    }

    /**
     * Only this path shows the loading dialog; onPostExecute dismisses it, while pull-to-refresh
     * starts the task without one.
     */
    public final void loadApplyList() {
        LoadingDialog.show(getContext(), "正在加载...");
            new LoadApplyTask().execute();
    }

    public final void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "smartRefresh"));
        gameNameView = (TextView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "game_name"));
        listView = (ListView) rootView.findViewById(MResource.getIdByName(getActivity(), "id", "mListView"));
        emptyView = rootView.findViewById(MResource.getIdByName(getActivity(), "id", "sdk_sky"));
        // Must run after applyList is created, otherwise the adapter would wrap null.
        adapter = new ApplyListAdapter(getContext(), applyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every branch of onPostExecute turns the refresh spinner off again.
                new LoadApplyTask().execute();
            }
        });
        gameNameView.setText("游戏名:" + gameName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onItemClick; any other result
        // code leaves the list as it is.
        if (requestCode == 1 && resultCode == 200) {
            loadApplyList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        applyList = new ArrayList<>();
        // Passing a null parent inflates the view without attaching it to the container.
        rootView = inflater.inflate(MResource.getIdByName(context, "layout", "fragment_apply"), null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameName = bundle.getString("gameName", "");
        }
        initViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes rootView from its container so the view is not left attached after the
        // fragment's view is destroyed.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public class LoadApplyTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... voids) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // With no logged-in user the name is sent as an empty string.
                jsonObject.put("u", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                jsonObject.put("g", XZSDKAppService.gameid);
                // The method returns null only when building the JSON fails.
                return SdkApiClient.getInstance(getContext()).getRebateList(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);

            // Dismissal is guarded and its exceptions are swallowed, because the refresh path
            // never showed a dialog and the window may already be gone.
            if (LoadingDialog.isShowing()) {
                try {
                    LoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.msg("返利列表" + new Gson().toJson(result));
            // A null result only stops the spinner and keeps the rows already shown.
            if (result == null) refreshLayout.setRefreshing(false);
            else if (result.code == 1) {
                refreshLayout.setRefreshing(false);
                List<ApplyBean> applyBeanList = result.mApplyData;
                // Clearing before refilling stops rows from an earlier load from surviving; with
                // null or empty data the list stays empty and the empty view is shown.
                if (applyList != null) applyList.clear();
                if (applyBeanList != null && applyBeanList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    gameNameView.setVisibility(View.VISIBLE);
                    applyList.addAll(applyBeanList);
                    Logger.msg("返利列表" + new Gson().toJson(applyBeanList));

                } else emptyView.setVisibility(View.VISIBLE);
                // Runs in both branches, so an emptied list is also redrawn.
                adapter.notifyDataSetChanged();
            } else {
                refreshLayout.setRefreshing(false);
                // On a server error the old rows stay in applyList, but the game name is hidden
                // and the empty view plus the server message are shown.
                gameNameView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(context, result.msg);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ApplyActivity.class);
        Bundle bundle = new Bundle();
        // The tapped position indexes applyList directly, and the entry travels as a JSON string
        // under the key "data".
        bundle.putString("data", new Gson().toJson(applyList.get(position)));
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }
}
