/*
 * Lists the coupons the user can claim and lets them claim one by tapping a row. initView creates
 * couponList before initViews, so the adapter wraps that list. LoadCouponListTask runs from
 * loadData and from pull-to-refresh: it posts the user, game, app and agent ids, reads the status
 * from the reply, then parses the full list and refills couponList in place. Tapping a row either
 * says the coupon is already claimed or starts ClaimCouponTask, which reloads the whole list on
 * success.
 */
package com.sdk.ijzd.fragment;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.CouponListAdapter;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.Code;
import com.sdk.ijzd.domain.CouponListBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener {

    public View emptyView;
    public CouponListAdapter couponAdapter;
    public List<CouponListBean.DBean> couponList;
    public SwipeRefreshLayout refreshLayout;

    public static Fragment newInstance() {
        return new CouponListFragment();
    }

    @Override
    public void initView() {
        // Must come before initViews, which passes this list to the adapter.
        couponList = new ArrayList<>();
        initViews();
        bindRefresh();
    }

    @Override
    public void loadData() {
        loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(context, "layout", "fg_coupon");
    }

    /**
     * Unlike the rebate screen, no loading dialog is shown; only the pull-to-refresh spinner gives
     * feedback.
     */
    public final void loadCoupons() {
        new LoadCouponListTask().execute();
    }

    public class LoadCouponListTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the last parsed response on this task instance.
         */
        public CouponListBean couponListBean;

        @Override
        public String doInBackground(Void... voids) {
            final JSONObject jsonObject = new JSONObject();
            String result = null;
            try {
                jsonObject.put("username", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                jsonObject.put("gid", XZSDKAppService.gameid);
                jsonObject.put("appid", XZSDKAppService.appid);
                jsonObject.put("cpsname", XZSDKAppService.agentid);
                // Returns the raw JSON text, or null when building the request fails.
                result = SdkApiClient.getInstance(context).getDeductionList(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The spinner is stopped before the null check, so a failed request still ends the
            // refresh while the rows stay unchanged.
            refreshLayout.setRefreshing(false);
            if (result != null) {
                Gson gson = new Gson();
                // The same text is parsed twice: first as Code for the status c and message m,
                // then, only when c is 1, as the full list.
                Code code = gson.fromJson(result, Code.class);
                if (code.getC() == 1) {
                    couponListBean = gson.fromJson(result, CouponListBean.class);
                    if (couponListBean != null) {
                        Logger.msg("CouponListBean" + new Gson().toJson(couponListBean));
                        List<CouponListBean.DBean> list = couponListBean.getD();
                        // Clearing before refilling removes stale rows; an empty or missing list
                        // leaves it empty and shows the empty view.
                        if (couponList != null) couponList.clear();
                        if (list != null && list.size() > 0) {
                            couponList.addAll(list);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        couponAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On a non-1 status the old rows are kept and only the server message is
                    // shown.
                    ToastUtil.showToast(context, code.getM());
                }
            }
        }
    }


    public final void bindRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadCouponListTask().execute();
            }
        });
    }

    public final void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(MResource.getIdByName(context, "id", "smartRefresh"));
        ListView listView = (ListView) findView(MResource.getIdByName(context, "id", "mListView"));
        emptyView = findView(MResource.getIdByName(context, "id", "sdk_sky"));
        couponAdapter = new CouponListAdapter(context, couponList);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A value of "1" in is_have marks the coupon as claimed; a null value fails the equals
        // check and is treated as not claimed.
        if ("1".equals(couponList.get(position).getIs_have())) {
            ToastUtil.showToast(context, "已经领取了!");
        } else {
            String couponId = couponList.get(position).getId();//抵扣券id
            new ClaimCouponTask(couponId).execute();
        }
    }

    //领取抵扣券
    public class ClaimCouponTask extends AsyncTask<Void, Void, ResultCode> {
        /**
         * Id of the coupon to claim, taken from the tapped row.
         */
        public String couponId;

        public ClaimCouponTask(String couponId) {
            this.couponId = couponId;
        }

        @Override
        public ResultCode doInBackground(Void... voids) {
            JSONObject jsonObject = new JSONObject();
            ResultCode result = null;
            try {
                // As in the list request, a missing user is sent as an empty name and the server
                // refuses the claim.
                jsonObject.put("username", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                jsonObject.put("gid", XZSDKAppService.gameid);
                jsonObject.put("appid", XZSDKAppService.appid);
                jsonObject.put("deduction_id", couponId);
                result = SdkApiClient.getInstance(context).receiveDeduction(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            // A null result is ignored silently; on success the list is fetched again instead of
            // changing the row locally, so is_have comes back updated from the server.
            if (result != null) {
                if (result.code == 1) {
                    new LoadCouponListTask().execute();
                } else {
                    ToastUtil.showToast(context, result.msg);
                }
            }
        }
    }
}
