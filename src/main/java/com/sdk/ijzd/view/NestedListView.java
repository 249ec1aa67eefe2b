package com.sdk.ijzd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NestedListView extends ListView {

	/**
	 * Constructor.
	 * 
	 * @param context The {@code Context} object.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public NestedListView(final Context context, final AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// An AT_MOST spec with a huge height makes the list measure every row at full height. The
		// shift keeps the value within the spec's size bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
