/*
 * Fits its drawable inside the measured view and keeps the image matrix within bounds. onMeasure
 * records the view size and, when the public scale field is 1, scales the drawable uniformly to
 * fit, centers it and stores the fitted content size. fixTrans then uses contentWidth and
 * contentHeight times scale to shift any translation that leaves the image out of line with the
 * view edges.
 */
package com.sdk.ijzd.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class TouchImageView extends ImageView {

    public int viewWidth, viewHeight;

    // 图片宽
    public float contentWidth;
    // 图片高
    public float contentHeight;

    public float scale;
    public Matrix matrix = new Matrix();
    public float[] values = new float[9];
    public int prevHeight;
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 给定某个方向的 移动距离 计算出合理的 移动距离, 可以保持边缘对其
     * @param trans  当前距离视图边缘的 距离
     * @param viewSize   视图的 宽/高
     * @param contentSize  图片的 宽/高
     * @return 需要补偿的移动距离
     */
    public float computeFixDelta(float trans, float viewSize, float contentSize){
        // Example: view 100, content 60, trans -10 gives range 0..40 and delta 10; content 150,
        // trans 20 gives range -50..0 and delta -20. A trans already in range returns 0.
        float minTrans, maxTrans, delta=0;

        // 图片宽不大于视图的 宽度
        if(contentSize <= viewSize){
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize-contentSize;
            maxTrans = 0;
        }
        if(trans < minTrans){
            delta = minTrans-trans;
        } else if(trans>maxTrans){
            delta = maxTrans-trans;
        }
        return delta;
    }


    public void fixTrans(){
        matrix.getValues(values);
        float rawTransX = values[Matrix.MTRANS_X], rawTransY=values[Matrix.MTRANS_Y];

        float deltaX = computeFixDelta(rawTransX, viewWidth, contentWidth*scale),
                deltaY = computeFixDelta(rawTransY, viewHeight, contentHeight*scale);

        if(deltaX!=0 || deltaY!=0){
            matrix.postTranslate(deltaX, deltaY);
        }

    }

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Returns early when either size is zero, or when width and height both equal the stored
        // prevHeight.
        if(prevHeight==viewWidth && prevHeight==viewHeight || viewWidth == 0 || viewHeight == 0) return;
        prevHeight = viewHeight;
        if(scale == 1) {
            Drawable d = getDrawable();
            if(d == null || d.getIntrinsicWidth()==0 || d.getIntrinsicHeight()==0) return;

            int imgWidth = d.getIntrinsicWidth(), imgHeight = d.getIntrinsicHeight();

            // Example: view 200x100 and image 100x100 give scale min(2,1)=1, so extraWidth becomes
            // 50, extraHeight 0 and the content size 100x100.
            float scale = Math.min(((float) viewWidth)/imgWidth, ((float)viewHeight)/imgHeight);
            matrix.setScale(scale ,scale);

            float extraHeight = viewHeight-scale*imgHeight;
            float extraWidth = viewWidth - scale*imgWidth;

            extraHeight /= 2;
            extraWidth /= 2;
            matrix.postTranslate(extraWidth, extraHeight);
            // Equals scale times the intrinsic width, the drawn width after fitting.
            contentWidth = viewWidth-2*extraWidth;
            contentHeight = viewHeight-2*extraHeight;
            setImageMatrix(matrix);
        }

        fixTrans();
    }

    public void setMaxZoom(float max){

    }

}
