/*
 * Shows the player's rebate text and VIP text in a pull-to-refresh screen. onCreateView inflates
 * the layout by resource name, looks up the views and picks one of two themes. It then wires the
 * apply button and the refresh gesture and starts a RebateLoadTask. Each task sends the current
 * username and game id in the background, then on the UI thread stops the refresh spinner and
 * shows or hides views from the parsed RebateBean. The view fields are shared by all these steps,
 * so initViews has to run before the themes, listeners or task use them.
 */
package com.sdk.ijzd.fragment;

import app.net.SdkApiClient;
import app.net.ToastUtil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sdk.ijzd.Base.BaseFragment;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.Rebate_Activity;
import com.sdk.ijzd.domain.RebateBean;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 返利
 */
public class RebateFragment extends BaseFragment {
    public TextView rebateText,vipText;
    public ImageView rebateBgImage,backIcon,vipIcon;
    public TextView applyButton;

    /**
     * Its spinner is cleared by every finished RebateLoadTask, whether the load started from
     * onCreateView or from a pull.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shown in place of rebateText whenever the loaded rebate value is empty.
     */
    public View emptyView, rootView;

    /**
     * Left empty; all setup for this fragment happens in onCreateView instead.
     */
    @Override
    public void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(MResource.getIdByName(context, "layout", "rebate_fragment"), container, false);

        // initViews assigns the view fields that bindListeners and the theme methods dereference,
        // so it must come first. The load starts last, once the views its callback touches exist.
        initViews();
        bindListeners();
        loadRebateData();

        return rootView;
    }

    /**
     * Applies the vh resources: background image, apply text colour, and the back icon tinted with
     * that same colour. DrawableCompat.wrap lets the tint work on older platform levels.
     */
    public final void applyVhTheme() {
        rebateBgImage.setImageResource(MResource.getIdByName(context, "drawable", "rebate_bg"));
        applyButton.setTextColor(MResource.getColor(context, "vh_color"));
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "sdk_comin")));
        DrawableCompat.setTint(drawable, MResource.getColor(context, "vh_color"));
        backIcon.setImageDrawable(drawable);
    }

    /**
     * Same steps as applyVhTheme with the xz resources; only the resource names differ.
     */
    public final void applyXzTheme() {
        rebateBgImage.setImageResource(MResource.getIdByName(context, "drawable", "xz_rebate_bg"));
        applyButton.setTextColor(MResource.getColor(context, "xz_color"));
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, MResource.getIdByName(context, "drawable", "sdk_comin")));
        DrawableCompat.setTint(drawable, MResource.getColor(context, "xz_color"));
        backIcon.setImageDrawable(drawable);
    }

    public final void loadRebateData() {
        new RebateLoadTask().execute();
    }

    public final void bindListeners() {
        // Opens Rebate_Activity and passes the current game name under the "gameName" key.
        applyButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, Rebate_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("gameName", XZSDKAppService.mGameName);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Every pull starts a fresh task, and its onPostExecute is what stops the spinner.
        refreshLayout.setOnRefreshListener(() -> new RebateLoadTask().execute());
    }

    public final void initViews() {
        // Every view is found by resource name through MResource rather than by a compiled id.
        rebateText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id", "content"));
        vipText = (TextView) rootView.findViewById(MResource.getIdByName(context, "id", "text_vip"));
        vipIcon = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "vip"));
        applyButton = (TextView) rootView.findViewById(MResource.getIdByName(context, "id", "apply"));
        rebateBgImage = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "rebate_bg"));
        backIcon = (ImageView) rootView.findViewById(MResource.getIdByName(context, "id", "back1"));
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(MResource.getIdByName(context, "id", "smartRefresh"));
        emptyView = rootView.findViewById(MResource.getIdByName(context, "id", "sdk_sky"));

        // A true flag selects the vh resources; otherwise the xz ones are used.
        if (XZSDKAppService.getIsTypeTheme()) {
            applyVhTheme();
        } else {
            applyXzTheme();
        }
    }

    /**
     * 返利
     */
    public class RebateLoadTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        public ResultCode doInBackground(Void... voids) {
            // Stays null if building the request throws, and onPostExecute then only stops the
            // spinner.
            ResultCode result = null;
            JSONObject json = new JSONObject();
            try {
                // With no logged-in user an empty username is sent rather than failing.
                json.put("username", XZSDKAppService.userInfo == null ? "" : XZSDKAppService.userInfo.username);
                json.put("gid", XZSDKAppService.gameid);
                result = SdkApiClient.getInstance(getContext()).getFanliInfo(json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // Cleared before any checks, so the spinner stops on every outcome, including a null
            // result.
            refreshLayout.setRefreshing(false);
            if (null != result) {
                // Code 1 means success; any other code shows the server's msg as a toast.
                if (1 == result.code) {
                    String data = result.data;
                    Logger.msg("返利" + new Gson().toJson(data));
                    // Empty data leaves every view as it was before the refresh.
                    if (!TextUtils.isEmpty(data)) {
                        RebateBean rebate = new Gson().fromJson(data, RebateBean.class);

                        // For example, an empty fanli shows emptyView and hides rebateText, while
                        // fanli "5%" is written into rebateText and hides emptyView.
                        if (TextUtils.isEmpty(rebate.getFanli())) {
                            emptyView.setVisibility(View.VISIBLE);
                            rebateText.setVisibility(View.GONE);
                        } else {
                            rebateText.setText(rebate.getFanli());
                            rebateText.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // An empty vip value shows the icon instead of the text.
                        if (TextUtils.isEmpty(rebate.getVip())) {
                            vipIcon.setVisibility(View.VISIBLE);
                            vipText.setVisibility(View.GONE);
                        } else {
                            vipIcon.setVisibility(View.GONE);
                            vipText.setVisibility(View.VISIBLE);
                            vipText.setText(rebate.getVip());
                        }
                    }
                } else {
                    ToastUtil.showToast(context,result.msg);
                }
            }
        }
    }
}
