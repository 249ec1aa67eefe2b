package com.sdk.ijzd.activity;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.GoldListAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.GoldBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//还利黄金
public class GoldActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Paged list of gold items. Swipe-to-refresh reloads page 1 and replaces the list, and
     * scrolling to the end requests the next page and appends it.
     */
    private View backButton;
    private SwipeRefreshLayout refreshLayout;
    private List<GoldBean.ListBean> beans;
    private GoldListAdapter adapter;
    private LoadMoreListView listView;
    /**
     * The page number is read by each task as it is built, so it must be set before loadData is
     * called.
     */
    private int page = 1;
    private int totalPage;
    /**
     * Starts true so the first load in onCreate replaces the list the same way a refresh does.
     */
    private boolean refreshing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_gold"));
        beans = new ArrayList<>();
        initViews();
        setListeners();
        loadData();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                page = 1;
                loadData();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // The page is raised before the request; a load-more that fails gives it back,
                // one that returns nothing keeps it.
                page++;
                loadData();
            }
        });
    }

    private void initViews() {
        backButton = findViewById(MResource.getIdByName(this, "id", "back"));
        backButton.setOnClickListener(this);
        refreshLayout = findViewById(MResource.getIdByName(this, "id", "smartRefresh"));
        listView = findViewById(MResource.getIdByName(this, "id", "mRecyclerView"));
        adapter = new GoldListAdapter(beans, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==backButton.getId()) {
            finish();
        }
    }

    private void loadData() {
        new GoldListTask().execute();
    }

    /**
     * Each call to loadData starts a new task, and nothing stops a refresh and a load-more from
     * running together; each keeps the page and kind it started with.
     */
    public class GoldListTask extends AsyncTask<Void, Void, ResultCode>{
        final int loadPage = page;
        final boolean refresh = refreshing;

        @Override
        public ResultCode doInBackground(Void... voids) {
            JSONObject object = new JSONObject();
            // Stays null if building the JSON fails, and onPostExecute then does nothing, which
            // also leaves the refresh spinner running.
            ResultCode resultCode = null;
            try {
                object.put("u", XZSDKAppService.userInfo.username);
                object.put("p", loadPage);
                resultCode = SdkApiClient.getInstance(GoldActivity.this).getShqGoldInfo(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if (null != resultCode) {
                if (resultCode.code == 1) {
                    String data = resultCode.data;
                    GoldBean goldBean = new Gson().fromJson(data, GoldBean.class);
                    // Empty data reads as an empty page.
                    if (goldBean == null) {
                        goldBean = new GoldBean();
                    }
                    // totalPage is only used to ignore load-more results once page goes past it.
                    totalPage = goldBean.getTotal_page();
                    List<GoldBean.ListBean> pageItems = goldBean.getList();
                    // 下拉刷新时替换列表，加载更多时追加
                    if (refresh) {
                        // A null list leaves the old items in place. An empty list clears the view.
                        refreshLayout.setRefreshing(false);
                        if (null != pageItems) {
                            if (null != beans) {
                                beans.clear();
                            }
                            beans.addAll(pageItems);
                        }
                    } else {
                        if (null != pageItems) {
                            // A page a refresh has since replaced is not appended.
                            if (!pageItems.isEmpty() && loadPage == page && loadPage <= totalPage) {
                                beans.addAll(pageItems);
                            }
                        }
                        // Called on every successful load-more so the list view can accept the
                        // next one, even when nothing was appended.
                        listView.onLoadFinished();
                    }
                    adapter.notifyDataSetChanged();
                } else{
                    if (refresh) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        listView.onLoadFinished();
                        page = loadPage - 1;
                    }
                    ToastUtil.showToast(getApplication(), resultCode.msg);
                }
            }
        }
    }
}
