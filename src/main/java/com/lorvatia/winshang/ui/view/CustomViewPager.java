/*
 * Adds nothing to ViewPager except the constructor used by XML inflation.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The ViewPager of the collections page. */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
