/*
 * Lazy-loading fragment that turns visibility hints and resume and pause events into onVisible,
 * onInvisible, onFirstInvisible and loadData callbacks. Data needs two calls to tryLoadData before
 * it loads: the first, from either initView or the first visible hint, only sets isDataLoaded, and
 * the second calls loadData through onVisibleAgain. onDestroyView resets isDataLoaded and the
 * first-time flags, so a recreated view goes through the same sequence.
 */
package com.sdk.ijzd.Base;

import android.util.Log;

public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 数据是否加载过了
     */
    public boolean isDataLoaded;
    /**
     * 是否启用懒加载
     */
    public boolean lazyLoadEnabled = true;
    /**
     * 第一次Resume时 不执行onVisible操作
     */
    public boolean isFirstResume = true;
    public boolean isFirstVisible = true;
    public boolean isFirstInvisible = true;

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        initData();
        tryLoadData();

    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 第一次调用只做标记，之后的调用才加载数据
     */
    public synchronized void tryLoadData() {
        // For example, if the visible hint arrives before the view exists, it sets the flag, and
        // initView's call then loads the data. If the view comes first, loading waits for the
        // first visible hint, and any later call reloads.
        if (isDataLoaded) {
            onVisibleAgain();
        } else {
            isDataLoaded = true;
        }
    }

    public void onFirstInvisible() {

    }

    public void onVisibleAgain() {
        loadData();
    }

    public void onInvisible() {

    }

    public void onVisible() {

    }

    /**
     * 在这个方法里面处理数据请求
     */
    public abstract void loadData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fragment销毁时重置状态
        isDataLoaded = false;
        isFirstResume = true;
        isFirstVisible = true;
        isFirstInvisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose hint currently says visible reports going invisible on pause.
        if (lazyLoadEnabled && getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lazyLoadEnabled) {
            if (isFirstResume) {
                isFirstResume = false;
            } else {
                // 不是第一次Resume且可见时回调onVisible
                if (getUserVisibleHint()) {
                    onVisible();
                }
            }
        }
    }

    /**
     * fragment缓存进行显示隐藏切换时的回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoadEnabled) {
            if (isVisibleToUser) {
                // Only the first visible hint reaches tryLoadData; later visible hints call
                // onVisible without loading.
                if (isFirstVisible) {
                    isFirstVisible = false;
                    tryLoadData();

                } else {
                    onVisible();
                }
            } else { // 不可见时分为第一次和非第一次的情况
                if (isFirstInvisible) {
                    isFirstInvisible = false;
                    onFirstInvisible();
                } else {
                    onInvisible();
                }
            }
        } else {
            Log.d("canLazyLoad", "canLazyLoad");
        }

    }


}
