/*
 * Shows the current user's deduction coupons in a list with pull-to-refresh. Both the lazy data
 * load and each pull start the same background task, which posts the user, game, app and agent ids
 * to the server. On success its result replaces the list contents in place, used coupons first and
 * then unused ones, and an empty-state view is toggled by the combined count. Non-success codes
 * show the server's message, while a null result only ends the refresh animation.
 */
package com.sdk.ijzd.fragment;

import app.ui.adapter.CouponAdapter;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.MyCouponBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 我的抵扣券
 */

public class MyCouponFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private CouponAdapter adapter;
    /**
     * Created before the views because the adapter is constructed over this same list object;
     * later loads clear and refill it rather than replacing it.
     */
    private List<MyCouponBean.IsUseBean> couponList;
    private View emptyView;

    public static Fragment newInstance() {
        return new MyCouponFragment();
    }

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(context, "layout", "fg_my_coupon");
    }

    @Override
    public void initView() {
        couponList = new ArrayList<>();
        initViews();
        initRefresh();
    }

    @Override
    public void loadData() {
        loadCoupons();
    }

    private void loadCoupons() {
        new CouponLoadTask().execute();
    }

    private void initRefresh() {
        // Each pull starts a new load; the spinner is stopped in the task's onPostExecute,
        // including when the result is null.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new CouponLoadTask().execute();
            }
        });

    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(MResource.getIdByName(context, "id", "smartRefresh"));
        ListView listView = (ListView) findView(MResource.getIdByName(context, "id", "mListView"));
        emptyView = findView(MResource.getIdByName(context, "id", "sdk_sky"));
        adapter = new CouponAdapter(context, couponList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    private class CouponLoadTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... voids) {
            ResultCode resultCode = null;
            JSONObject jsonObject = new JSONObject();
            try {
                // With no logged-in user the username is sent as an empty string instead of
                // failing.
                jsonObject.put("username", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                jsonObject.put("gid", XZSDKAppService.gameid);
                jsonObject.put("appid", XZSDKAppService.appid);
                jsonObject.put("cpsname", XZSDKAppService.agentid);

                resultCode = SdkApiClient.getInstance(context)
                        .getMyDeductionList(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            // The spinner is stopped before the null check so that a null result still ends the
            // pull animation.
            refreshLayout.setRefreshing(false);
            if (result == null) {
                return;
            }
            if (1 == result.code) {
                String couponStr = result.data;
                // The data string is parsed by Gson into MyCouponBean, whose two lists are read
                // next.
                MyCouponBean myCouponBean = new Gson().fromJson(couponStr, MyCouponBean.class);
                List<MyCouponBean.IsUseBean> isUseBeans = myCouponBean.getIs_use();
                List<MyCouponBean.IsUseBean> unUseBeans = myCouponBean.getUn_use();

                if (couponList != null) {
                    couponList.clear();
                }
                // Used coupons come first, then unused; for example, 2 used and 3 unused give 5
                // rows, with the used ones at positions 0 and 1.
                couponList.addAll(isUseBeans);
                couponList.addAll(unUseBeans);
                // The empty view follows the combined count, so it shows only when both lists came
                // back empty.
                if (couponList == null || couponList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The adapter is notified after the in-place refill so the list redraws with the
                // new rows.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(context, result.msg);
            }
        }
    }
}
