/*
 * Asks a listener for more items when the user stops scrolling at the last row. onScroll keeps the
 * latest item count; onScrollStateChanged compares it with the last visible position, sets
 * isLoading, shows the footer and calls onLoadMore. The owner must call onLoadFinished afterwards,
 * because while isLoading stays true no further load starts and the footer remains.
 */
package com.sdk.ijzd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sdk.ijzd.util.MResource;

/**
 * 自定义的滚动到底部自动加载的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{
    public View footView;
    public OnLoadMoreListener loadMoreListener;
    public int totalItemCount;
    public boolean isLoading=false;

    public LoadMoreListView(Context context){
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context,AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 当加载列表数据完毕时，调用该方法
     */
    public void onLoadFinished(){
        isLoading=false;
        removeFooterView(footView);
    }

    /**
     * 初始化
     */
    public final void initView(Context context){
        // Inflated once per view with no parent, by a layout id looked up from its name at
        // runtime.
        footView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "foot_view"), null);
        setOnScrollListener(this);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItem=view.getLastVisiblePosition();
        //滚到底部
        if(!isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  && lastVisibleItem == totalItemCount -1){
            isLoading=true;
            // Added before the callback so the loading row already shows when onLoadMore runs.
            addFooterView(footView);
            if(loadMoreListener != null){
                loadMoreListener.onLoadMore();
            }
        }
    }
    /**
     * 设置滚到底部时的加载监听
     *
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener=loadMoreListener;
    }

    /**
     * 当列表滚到底部时调用该方法
     *
     */
    public interface OnLoadMoreListener{
        public void onLoadMore();
    }
}
