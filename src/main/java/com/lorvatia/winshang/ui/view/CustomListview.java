package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView measured at the full height of its rows, for use inside a scroll view. */
public class CustomListview extends ListView {

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
