/*
 * Shows a paged list of activities for the current game, loaded from the SDK API on a background
 * task, and opens a tapped entry in a web detail screen. onCreateView creates the empty backing
 * list, binds the views and the adapter, registers listeners, and then starts the first load. That
 * order matters because the adapter wraps the list and the listeners attach to the bound views.
 * Pull-to-refresh and load-more share the page counter and the refreshing flag with
 * ActivityLoadTask. The task reads the page number in the background and, on the UI thread, either
 * replaces or extends the list.
 */
package com.sdk.ijzd.fragment;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.ActivityListAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Particulars_Web;
import com.sdk.ijzd.domain.ActivityBean;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    public View rootView;
    public View emptyView;

    public int page = 1;
    public int totalPages;
    /**
     * Tells the next task whether its result replaces the list (true) or is appended (false); it
     * starts true so the first load replaces.
     */
    public boolean refreshing = true;

    public ActivityListAdapter adapter;
    public List<ActivityBean.DataBean.ListsBean> activityList;
    public LoadMoreListView listView;
    public SwipeRefreshLayout refreshLayout;


    @Override
    public void initView() {

    }

    /**
     * Used for the first load only, which runs with page 1 and refreshing still true, so its reply
     * replaces the list.
     */
    public final void loadActivities() {
        new ActivityLoadTask().execute();
    }

    public final void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the task is made, which keeps this flag to decide between replace and
                // append.
                refreshing = true;
                page = 1;
                new ActivityLoadTask().execute();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // The page number is read in doInBackground, so it must be bumped before execute;
                // a failed request rolls it back.
                page++;
                new ActivityLoadTask().execute();
            }
        });
    }

    public final void initViews() {
        // Views are looked up by resource name through MResource, so each name must exist in the
        // inflated layout or findViewById returns null.
        listView = (LoadMoreListView)rootView.findViewById(MResource.getIdByName(context,"id","mListView"));
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(MResource.getIdByName(context,"id","smartRefresh"));
        emptyView = rootView.findViewById(MResource.getIdByName(context,"id","empty"));
        // The adapter wraps the same list instance that the task clears and fills. The list must
        // therefore exist before this call and is only mutated afterwards, never reassigned.
        adapter = new ActivityListAdapter(context,activityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getContext();
        // Inflated without a parent, so the returned view is not attached to the container here.
        rootView = inflater.inflate(MResource.getIdByName(context,"layout","fg_service"),null);
        activityList = new ArrayList<>();
        initViews();
        initListeners();
        loadActivities();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry's id is sent to Particulars_Web under the key "gid".
        String gidStr = activityList.get(position).getId();
        Intent intent = new Intent(context,Particulars_Web.class);
        Bundle bundle = new Bundle();
        bundle.putString("gid", gidStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches one page on a background thread and applies it to the list on the UI thread, either
     * replacing or appending according to replace.
     */
    public class ActivityLoadTask extends AsyncTask<Void, Void, ActivityBean> {

        /** The refreshing flag as it was when this load began, so a later refresh cannot change it. */
        public boolean replace = refreshing;

        @Override
        public ActivityBean doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            ActivityBean activityBean = null;
            try {
                // Request body holds the game id as "g" and the page as "p". After one load-more
                // from a fresh list, that is page 2.
                jsonObject.put("g", XZSDKAppService.gameid);
                jsonObject.put("p", page);
                activityBean = SdkApiClient.getInstance(context).getActivities(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return activityBean;
        }

        @Override
        public void onPostExecute(ActivityBean activityBean) {
            if (activityBean != null) {
                Logger.msg("活动"+new Gson().toJson(activityBean));
                String code = activityBean.getCode();
                // Only the code "1" counts as success. Any other code shows the server message and
                // undoes the load through loadFailed.
                if ("1".equals(code)) {
                    ActivityBean.DataBean dataBean = activityBean.getData();
                    List<ActivityBean.DataBean.ListsBean> listsBeans = dataBean.getLists();
                    // Updated on every successful reply and used by the append branch to ignore
                    // pages past the end.
                    totalPages = dataBean.getTotal_page();
                    if (replace) {
                        if (listsBeans != null) {
                            if (activityList != null)
                                activityList.clear();
                            activityList.addAll(listsBeans);
                        }
                        refreshLayout.setRefreshing(false);
                    } else {
                        // Example: with total_page 3, a reply for page 4 adds no rows but still
                        // calls onLoadFinished, so the footer stops loading.
                        if (listsBeans != null && !listsBeans.isEmpty() && page <= totalPages) {
                            activityList.addAll(listsBeans);
                        }
                        listView.onLoadFinished();
                    }
                    // Visibility is judged from the final list size, so a replacing reply with no
                    // rows brings the empty view back.
                    if (activityList != null&&activityList.size()>0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                } else {
                    ToastUtil.showToast(context, activityBean.getMsg());
                    loadFailed();
                }
            } else {
                String msg =(activityBean!=null?activityBean.getMsg():"服务器内部错误，请您联系客服");
                ToastUtil.showToast(context, msg);
                loadFailed();
            }

        }

        /** A failed load stops the spinner, or lets the list ask again for the page it did not get. */
        public void loadFailed() {
            if (replace) {
                refreshLayout.setRefreshing(false);
            } else {
                page--;
                listView.onLoadFinished();
            }
        }
    }

}
