/*
 * Shows the signed-in user's message list, fetched a page at a time through
 * SdkApiClient.getMessageList and drawn by a MessageListAdapter over the messages field. A swipe
 * refresh sets refreshing and currentPage to 1 and then starts loadMessages, whose reply replaces
 * the whole list. A load-more pull raises currentPage and appends the reply if it is still the
 * newest page within page_count. refreshing, currentPage and totalPages are read when each task is
 * built and written back when its reply arrives. Tapping a row opens Particulars_Web with that
 * message's title, formatted release time and content.
 */
package com.sdk.ijzd.activity;

import app.ui.adapter.MessageListAdapter;
import app.net.DateUtil;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseActivity;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.MessageBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class Message_Activity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View backButton;
    private MessageListAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is only changed in place with clear
     * and addAll and never reassigned; notifyDataSetChanged then redraws the rows.
     */
    private List<MessageBean.ListBean> messages;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView loadMoreListView;
    private View emptyView;
    /**
     * A 1-based page number: onRefresh sets it to 1, onLoadMore adds 1, and a failed load-more
     * sets it back to the page before.
     */
    private int currentPage = 1;
    /**
     * Holds page_count from the last successful reply and is 0 until then. A pull before the first
     * reply makes currentPage 2, which is more than 0, so no request is sent.
     */
    private int totalPages;

    /**
     * refreshing, as a load starts, picks which spinner it stops when it ends: true means the swipe
     * spinner, false means the load-more footer. It starts true so the first load from onCreate
     * replaces the list the way a pull-to-refresh does.
     */
    private boolean refreshing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout",
                "activity_message"));
        // The list must exist before initViews, because the adapter is built over it there.
        messages = new ArrayList<>();
        initViews();
        bindListeners();
        // initViews and bindListeners run first because the load's reply uses the views. This
        // first load starts with refreshing still true.
        loadMessages();
    }

    private void loadMessages() {
        // Each load keeps the page and kind it started with, so a second load started before
        // this one ends cannot change how this result is applied.
        new AsyncTask<Void, Void, ResultCode>() {
            final int page = currentPage;
            final boolean refresh = refreshing;

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject json = new JSONObject();
                try {
                    // The request carries the game id, the user's trumpetusername, the agent id
                    // and the page, under the keys c, z, b and p.
                    json.put("c", XZSDKAppService.gameid);
                    json.put("z", XZSDKAppService.userInfo.trumpetusername);
                    json.put("b", XZSDKAppService.agentid);
                    json.put("p", page);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The client's reply is returned as it is, and onPostExecute treats null as a
                // failed request.
                return SdkApiClient
                        .getInstance(Message_Activity.this)
                        .getMessageList(
                                json.toString()
                        );
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result == null) {
                    if (refresh) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        loadMoreListView.onLoadFinished();
                        // The failed page is asked for again on the next pull.
                        currentPage = page - 1;
                    }
                } else if (result.code == 1) {
                    MessageBean data = new Gson()
                            .fromJson(result.data, MessageBean.class);
                    if (data != null) {
                        // page_count is taken from every successful reply, refreshes included, so
                        // onLoadMore's limit follows the server.
                        totalPages = data.getPage_count();

                        List<MessageBean.ListBean> list = data.getList();
                        // A refresh empties the list even when the reply has no list, which leaves
                        // the empty view showing.
                        if (refresh) {
                            if(messages !=null){
                                messages.clear();
                                }
                            refreshLayout.setRefreshing(false);
                            if (list != null) {
                                messages.addAll(list);
                            }
                        } else if (list != null && !list.isEmpty()) {
                            // A page past page_count, or one a refresh has since replaced, is not
                            // appended, though the footer is still released.
                            if (page == currentPage && page <= totalPages) {
                                messages.addAll(list);
                            }
                            loadMoreListView.onLoadFinished();
                        } else {
                            loadMoreListView.onLoadFinished();
                        }
                    } else if (refresh) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        loadMoreListView.onLoadFinished();
                    }
                    // The empty view is switched only after a successful reply; a failed load
                    // leaves it as it was.
                    if (messages != null && messages.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (refresh) {
                        refreshLayout.setRefreshing(false);
                    } else {
                        loadMoreListView.onLoadFinished();
                        currentPage = page - 1;
                    }
                    ToastUtil.showToast(getApplication(), result.msg);
                }
            }
        }.execute();
    }

    private void bindListeners() {
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This must be set before loadMessages, because the new task copies
                        // refreshing when it is created.
                        refreshing = true;
                        currentPage = 1;
                        loadMessages();
                    }
                });
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // With page_count 3, the fourth pull makes currentPage 4 and sends no request;
                // currentPage keeps rising on further pulls until a refresh sets it back to 1. A
                // failed load gives its page back.
                currentPage++;
                if (currentPage > totalPages) {
                    // When there are no more pages, the footer is released after 500 ms on this
                    // thread's Handler rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreListView.onLoadFinished();
                        }
                    }, 500);
                } else {
                    loadMessages();
                }
            }
        });
    }

    private void initViews() {
        backButton = findViewById(MResource.getIdByName(this, "id", "mBack"));
        backButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(MResource.getIdByName(this, "id", "smartRefresh"));
        loadMoreListView = (LoadMoreListView) findViewById(MResource.getIdByName(this, "id", "mListView"));
        emptyView = findViewById(MResource.getIdByName(this,"id","sdk_sky"));


        adapter = new MessageListAdapter(this, messages);
        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backButton.getId()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Particulars_Web.class);
        Bundle extras = new Bundle();
        // position indexes messages directly. No gid is passed, so Particulars_Web shows these
        // three extras as text whenever any of them is non-empty.
        extras.putString("title", messages.get(position).getName());
        extras.putString("time", DateUtil.formatTimestamp(messages.get(position).getReleasetime()));
        extras.putString("content", messages.get(position).getContent());
        intent.putExtras(extras);
        startActivity(intent);
    }
}
