/*
 * Runs a guide screen: a ViewPager shows one WelcomeFragment per image in imgs, and a
 * GestureDetector fed from the pager's touch events watches for a leftward fling on the last page,
 * which opens MainActivity and closes this activity. The touch listener returns false so the pager
 * still handles its own swipes.
 */
package com.lorvatia.winshang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.fragment.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

public class Guide_Activity extends BaseFragmentActivity {

	/**
	 * Minimum fling distance in dp, converted to pixels with Dp2Px before the comparison.
	 */
	public static final int LONG = 80;

	private PagerAdapter adapter;
	private ViewPager fragmentviewPage;
	private GestureDetector detector;

	List<Integer> imgs = new ArrayList<Integer>(); // 代码中加入图片背景

	private GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1 minus e2 in raw X is positive when the finger moved left; at density 2 the
			// threshold is 80 * 2 + 0.5 = 160 px, so the fling must cover more than 160 px while
			// the last of the four pages is showing.
			if (e1.getRawX() - e2.getRawX() > Dp2Px(Guide_Activity.this, LONG)
					&& fragmentviewPage.getCurrentItem() == imgs.size() - 1) {
				startActivity(new Intent(Guide_Activity.this,
						MainActivity.class));
				finish();
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		detector = new GestureDetector(listener);
		setContentView(R.layout.guide_activity);
		fragmentviewPage = (ViewPager) findViewById(R.id.fragmentviewPage);

		// The page count comes from this list, so the images must be added before the adapter is
		// set.
		imgs.add(R.drawable.help1);
		imgs.add(R.drawable.help2);
		imgs.add(R.drawable.help3);
		imgs.add(R.drawable.help4);

		adapter = new PagerAdapter(fm, imgs);
		fragmentviewPage.setAdapter(adapter);

		fragmentviewPage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Guide_Activity.this.detector.onTouchEvent(event);
				return false;
			}
		});
	}

	public static int Dp2Px(Context context, float dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncation; 80 dp at density 1.5 gives
		// 120.5, which is cast to 120.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** 获得包信息 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = this.getPackageManager();
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// On a missing package an empty PackageInfo is returned, so getVersionCode then yields 0
		// instead of throwing.
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	/** 获得版本号 */
	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	class PagerAdapter extends FragmentPagerAdapter {

		List<Integer> imgs = new ArrayList<Integer>();

		public PagerAdapter(FragmentManager fm, List<Integer> imgs) {
			super(fm);
			this.imgs = imgs;
		}

		@Override
		public Fragment getItem(int position) {
			WelcomeFragment f = new WelcomeFragment();
			f.setImg(imgs.get(position));
			return f;
		}

		@Override
		public int getCount() {
			return imgs.size();
		}
	}

}
