/*
 * Lists the player's deduction coupons for a payment amount and returns the chosen one to the
 * hosting activity. The amount is set through newInstance. initView creates the backing list and
 * binds the views. loadData attaches listeners to those views and starts CouponLoadTask, so it
 * relies on initView having run first. The task sends the user, app, game, agent and amount,
 * parses the reply's data into PayListBean, flags usable coupons "1" and unusable ones "0", and
 * fills the list with the usable ones first.
 */
package com.sdk.ijzd.fragment;

import app.net.SdkApiClient;
import app.net.ToastUtil;
import app.ui.adapter.UsableCouponAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.LazyLoadFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.domain.PayListBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListFragment extends LazyLoadFragment {

    public String money;

    public List<PayListBean.UsableBean> couponList;

    public SwipeRefreshLayout refreshLayout;

    public ListView listView;

    public UsableCouponAdapter adapter;

    public View emptyView;

    /**
     * The amount is written straight to the field and later sent unchanged as "money" in the
     * coupon request.
     */
    public static PayListFragment newInstance(String money) {
        PayListFragment instance = new PayListFragment();
        instance.money = money;
        return instance;
    }

    @Override
    public void initView() {
        couponList = new ArrayList<>();
        initViews();
    }

    @Override
    public void loadData() {
        initListeners();
        fetchCoupons();
    }

    @Override
    public int getLayoutId() {
        return MResource.getIdByName(getContext(),"layout","fg_pay_list");
    }

    public final void fetchCoupons() {
        new CouponLoadTask().execute();
    }

    public final void initListeners() {
        /*下拉刷新*/
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is no paging here: a refresh fetches the whole list again, and the reply
                // replaces every row.
                new CouponLoadTask().execute();
            }
        });
        //点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity's own launch intent is reused as the result data, so the caller
                // gets back the extras it sent plus "reduce_money" and "userId".
                Intent intent = getActivity().getIntent();
                intent.putExtra("reduce_money",couponList.get(position).getReduce_number());
                intent.putExtra("userId",couponList.get(position).getId());
                // The caller has to check for result code 200 to pick up the chosen coupon.
                getActivity().setResult(200,intent);
                getActivity().finish();
            }
        });
    }

    public final void initViews() {

        refreshLayout=(SwipeRefreshLayout) findView(MResource.getIdByName(getContext(),"id","smartRefresh"));
        listView=(ListView)findView(MResource.getIdByName(getContext(),"id","mRecyclerView"));
        emptyView = findView(MResource.getIdByName(getContext(),"id","sdk_sky"));
        // The adapter shares couponList, which the task clears and refills in place.
        adapter = new UsableCouponAdapter(getContext(),couponList);
        listView.setAdapter(adapter);
    }

    public class CouponLoadTask extends AsyncTask<Void,Void,ResultCode>{

        @Override
        public ResultCode doInBackground(Void... voids) {
            JSONObject object = new JSONObject();
            ResultCode resultCode = null;
            try {
                object.put("username", XZSDKAppService.userInfo.username);   //玩家的账号
                object.put("appid",XZSDKAppService.appid);
                object.put("gid",XZSDKAppService.gameid);
                object.put("cpsname",XZSDKAppService.agentid);
                object.put("money",money); //需要消费的金额
                // A JSONException leaves resultCode null, and onPostExecute then skips all its
                // work.
                resultCode = SdkApiClient.getInstance(getContext()).payDeduction(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(ResultCode resultCode) {
            super.onPostExecute(resultCode);
            if(resultCode!=null){
                Logger.msg("抵扣券列表"+new Gson().toJson(resultCode));
                if (resultCode.code == 1) {
                    refreshLayout.setRefreshing(false);
                    // The reply's data is itself JSON, parsed here. Either the usable or the
                    // unusable list may come back null.
                    PayListBean payListBean = new Gson().fromJson(resultCode.data, PayListBean.class);
                    List<PayListBean.UsableBean> usable = payListBean.getUsable();
                    List<PayListBean.UsableBean> unusable = payListBean.getUnusable();
                    if (couponList != null||couponList.size()>0) {
                        couponList.clear();
                    }
                    // Each coupon is tagged with its group before the two lists are merged, so
                    // every row still carries whether it came from the usable list.
                    if(unusable!=null&&unusable.size()>0){
                        for (int i = 0; i <unusable .size() ; i++) {
                            //不可用的抵扣券
                            unusable.get(i).setIs_use("0");
                        }
                    }
                    if(usable!=null&&usable.size()>0){
                        //可使用的抵扣券
                        for (int i = 0; i <usable .size() ; i++) {
                            usable.get(i).setIs_use("1");
                        }
                    }
                    // Usable coupons come first. For example, two usable and one unusable give
                    // rows with is_use "1", "1", "0", and tapping position 2 returns the unusable
                    // coupon.
                    if (usable != null) {
                        couponList.addAll(usable);
                    }
                    if (unusable != null) {
                        couponList.addAll(unusable);
                    }
                    if (couponList != null&&couponList.size()!=0) {
                        emptyView.setVisibility(View.GONE);
                        Logger.msg("抵扣券列表数据"+new Gson().toJson(couponList));
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is notified whether or not the list is empty, so an empty reply
                    // takes the old rows off screen.
                    adapter.notifyDataSetChanged();
                } else {
                    // A failure code shows the empty view and the server message, but leaves any
                    // earlier rows in couponList.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showToast(context, resultCode.msg);
                }
            }
        }

    }
}
