/*
 * mScroll turns to the next page and reposts itself on a main-thread handler after interval
 * milliseconds. Once startAutoScroll runs, the loop continues until stopAutoScroll removes it.
 */
package com.lorvatia.winshang.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that turns to the next page (wrapping to the first) every interval while auto scroll is on. */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Milliseconds between page turns; a new value takes effect at the next repost.
	 */
	private long interval = 5000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mScroll = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				// The modulo wraps around: with 3 pages, item 2 goes to (2+1)%3 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			// Reposts even with no adapter or no pages, so turning resumes once pages arrive.
			mHandler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long ms) {
		interval = ms;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated start calls from queuing two loops.
		mHandler.removeCallbacks(mScroll);
		mHandler.postDelayed(mScroll, interval);
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScroll);
	}
}
