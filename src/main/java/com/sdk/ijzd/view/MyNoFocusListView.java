/*
 * ListView that claims a touch stream only when its own interception logic agrees and a gesture
 * detector reports a scroll at least as vertical as it is horizontal.
 */
package com.sdk.ijzd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 竖向滚动菜单, 只在纵向滑动时拦截触摸事件
 *
 */
public class MyNoFocusListView extends ListView{

    public GestureDetector mGestureDetector;

    public View.OnTouchListener mGestureListener;

    public MyNoFocusListView(Context context, AttributeSet attrs){
        super(context, attrs);

        mGestureDetector=new GestureDetector(new ScrollGestureListener());

        // Only this constructor removes the fading edge.
        this.setFadingEdgeLength(0);

    }

    public MyNoFocusListView(Context context){
        super(context);
        mGestureDetector=new GestureDetector(new ScrollGestureListener());
    }

    public MyNoFocusListView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        mGestureDetector=new GestureDetector(new ScrollGestureListener());
    }

    /**
     * 纵向滑动距离不小于横向滑动距离时返回 true
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){

            // Example: distanceX 4 and distanceY -4 count as vertical, since the absolute values
            // tie.
            return Math.abs(distanceY)>=Math.abs(distanceX);

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector sees an event only when the ListView would
        // already intercept it.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

}
