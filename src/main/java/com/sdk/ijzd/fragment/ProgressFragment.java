/*
 * Shows the player's rebate-application progress for the current game, with copy and resubmit
 * actions on each row. onCreateView reads the game name from the arguments, inflates the layout
 * and binds it through initViews. Loading starts from loadData. Each fetch shows the shared
 * LoadingDialog, which ProgressLoadTask dismisses when the reply arrives. Pull-to-refresh and a
 * returning ApplyActivity that reports success both call fetchProgress again, and each successful
 * reply replaces progressList, which the adapter shares.
 */
package com.sdk.ijzd.fragment;

import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.ProgressAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.ijzd.Base.BaseLazyFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.ApplyActivity;
import com.sdk.ijzd.domain.ProgressBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressFragment extends BaseLazyFragment{

    public View rootView;

    public SwipeRefreshLayout refreshLayout;
    public TextView gameNameView;
    public ListView listView;
    public View emptyView;

    public ProgressAdapter adapter;
    public List<ProgressBean> progressList;
    public String gameName;


    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        fetchProgress();
    }

    public final void fetchProgress() {
        // The dialog is also shown on pull-to-refresh, alongside the swipe spinner.
        LoadingDialog.show(getContext(), "正在加载...");
        new ProgressLoadTask().execute();
    }

    public final void initViews() {
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(MResource.getIdByName(context,"id","smartRefresh"));
        // Created before the adapter so both refer to the same list, which the task later refills
        // in place.
        progressList = new ArrayList<>();
        gameNameView = (TextView)rootView.findViewById(MResource.getIdByName(context,"id","game_name"));
        listView = (ListView)rootView.findViewById(MResource.getIdByName(context,"id","mListView"));
        emptyView = rootView.findViewById(MResource.getIdByName(context,"id","sdk_sky"));
        adapter = new ProgressAdapter(context,progressList);
        listView.setAdapter(adapter);
        // gameName has already been read from the arguments, which default a missing key to an
        // empty string.
        gameNameView.setText("游戏名:"+gameName);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchProgress();
            }
        });
        adapter.setListener(new ProgressAdapter.ProgressListener() {
            @Override
            public void onCopy(String data) {
                // Uses a strict comparison, so Honeycomb itself (API 11) takes the older
                // android.text clipboard branch and only later versions use ClipData.
                final int sdk = Build.VERSION.SDK_INT;
                if (sdk > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", data);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast(context, "复制成功，请尽快使用");
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(data);
                    ToastUtil.showToast(context, "复制成功，请尽快使用");
                }
            }

            @Override
            public void onResubmit(String data) {
                Intent intent = new Intent(context, ApplyActivity.class);
                Bundle bundle = new Bundle();
                // The row's data goes to ApplyActivity as "data1". Request code 1 lets
                // onActivityResult recognise the reply.
                bundle.putString("data1", data);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning 200 reloads the list. A cancelled apply or any other code
        // leaves it as is.
        if(requestCode==1&&resultCode==200){
            fetchProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getContext();
        // Inflated without a parent, so the view is returned unattached.
        rootView = inflater.inflate(MResource.getIdByName(context,"layout","fragment_progress"),null);
        Bundle arguments = getArguments();
        if(arguments!=null){
            gameName = arguments.getString("gameName", "");
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup)rootView.getParent()).removeView(rootView);
    }


    /**
     * Fetches the rebate progress in the background, then dismisses the dialog, stops the spinner
     * and refills the list on the UI thread.
     */
    public class ProgressLoadTask extends AsyncTask<Void, Void, ResultCode> {

        @Override
        public ResultCode doInBackground(Void... voids) {
            JSONObject object = new JSONObject();
            ResultCode resultCode = null;
            try {
                // With no logged-in user, the username is sent as an empty string rather than
                // reading a field from null.
                object.put("u", XZSDKAppService.userInfo==null?"":XZSDKAppService.userInfo.username);
                object.put("g", XZSDKAppService.gameid);
                resultCode = SdkApiClient.getInstance(getContext()).getRebateProgress(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            // A failing dismiss is caught and logged, so the reply is still applied afterwards.
            if (LoadingDialog.isShowing()){
                try{
                    LoadingDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // A null reply only stops the spinner. The rows and the empty view stay as they were.
            if(resultCode==null){
                refreshLayout.setRefreshing(false);
            }else{
                if (1 == resultCode.code) {
                    refreshLayout.setRefreshing(false);
                    List<ProgressBean> resultList = resultCode.progressBeanList;
                    // A success with no list stops the spinner but changes neither the rows nor
                    // the game-name label.
                    if (resultList != null) {
                        gameNameView.setVisibility(View.VISIBLE);
                        if (progressList != null)
                            progressList.clear();
                        progressList.addAll(resultList);
                        if(progressList.size()>0&&progressList!=null){
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure code shows the empty view, while the previous rows remain in
                    // progressList.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }
}
