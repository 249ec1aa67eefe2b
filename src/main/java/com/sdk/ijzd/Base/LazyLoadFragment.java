/*
 * Lazy-loading fragment that inflates the layout from getLayoutId in onCreateView, then calls
 * initView and lazyLoad. lazyLoad runs on view creation and on every visibility hint, and does
 * nothing until the view exists. After that, each visible hint calls loadData again, and a hidden
 * hint after a load calls onFragmentHidden.
 */
package com.sdk.ijzd.Base;

import app.net.ToastUtil;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadFragment extends Fragment {

    public boolean isViewCreated = false;
    public boolean isDataLoaded = false;
    public View rootView;
    public Context context;

    public View getRootView() {
        return rootView;
    }

    /**
     * The cast is unchecked, so a mismatched type shows up as a ClassCastException where the
     * result is assigned, and rootView is null before onCreateView runs.
     */
    public <T extends View> T findView(int id) {
        return (T) getRootView().findViewById(id);
    }

    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showToast(context, toast);
        }
    }

    public abstract void initView();

    public abstract void loadData();

    public abstract int getLayoutId();

    public void onFragmentHidden() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        isViewCreated = true;
        initView();
        lazyLoad();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes lazyLoad do nothing until the view is recreated, and it
        // withholds onFragmentHidden until data has loaded again.
        isViewCreated = false;
        isDataLoaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    public final void lazyLoad() {
        if (!isViewCreated) {
            return;
        }


        if (getUserVisibleHint()) {
            //加载数据
            loadData();
            isDataLoaded = true;
        } else {
            if (isDataLoaded) {
                onFragmentHidden();
            }
        }
    }

}
