/*
 * Hosts a ViewPager with two child fragments, UserForumPublish at page 0 and UserForumFollow at
 * page 1, with two tab text views above them. A tab tap goes through clickTab and a swipe goes
 * through onPageSelected, and both keep exactly one of the tabs selected for the current page. The
 * title bar's right button is wired to publish(), which asks the hosting activity to push
 * ForumPublishFragment, but the button starts hidden.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class UserForum extends BaseFragment implements ViewPager.OnPageChangeListener {
	private static final String TITLE = "我的帖子";
	private ViewPager pager;
	/**
	 * Filled after the pager gets its adapter; the adapter reads it only when it asks for a page.
	 * Its order must match tab indexes 0 and 1.
	 */
	private List<Fragment> fragments;
	private FragmentPagerAdapter adapter;
	private TextView tv_publish, tv_follow;

	/**
	 * Clears both tabs first so at most one stays selected. Any index other than 0 or 1 still
	 * moves the pager but selects no tab.
	 */
	private void clickTab(int index) {
		tv_publish.setSelected(false);
		tv_follow.setSelected(false);
		pager.setCurrentItem(index);
		switch (index) {
			case 0:
				tv_publish.setSelected(true);
				break;
			case 1:
				tv_follow.setSelected(true);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base fragment handle any click it owns before the ids below are checked.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_title_right:
				publish();
				break;
			case R.id.tv_publish:
				clickTab(0);
				break;
			case R.id.tv_follow:
				clickTab(1);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_forum, null);
		initTitleBarBack(view, TITLE);

		// btn_title_right is inherited, not declared here. It gets a listener and a label but is
		// set to GONE, so publish() cannot be reached from it until it is shown.
		btn_title_right.setOnClickListener(this);
		btn_title_right.setText("发帖");
		btn_title_right.setVisibility(View.GONE);

		tv_publish = (TextView) view.findViewById(R.id.tv_publish);
		tv_follow = (TextView) view.findViewById(R.id.tv_follow);
		tv_publish.setOnClickListener(this);
		tv_follow.setOnClickListener(this);

		// The child fragment manager keeps both pages owned by this fragment rather than by the
		// activity.
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		fragments = new ArrayList<Fragment>();
		fragments.add(UserForumPublish.newInstance());
		fragments.add(UserForumFollow.newInstance());

		clickTab(0);

		return view;
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		/**
		 * getCount comes from this array's length, so it must stay the same size as fragments.
		 */
		private String[] TITLES = { "新闻", "项目" };

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns a prebuilt instance. FragmentPagerAdapter calls this only when it holds no
			// fragment for that position yet.
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title index inside the array for any position.
			return TITLES[position % TITLES.length];
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors clickTab for swipes, so the highlight follows the page however it changed.
		tv_publish.setSelected(false);
		tv_follow.setSelected(false);
		switch (position) {
			case 0:
				tv_publish.setSelected(true);
				break;
			case 1:
				tv_follow.setSelected(true);
				break;
		}
	}

	/* 新建帖子界面 */
	public void publish() {
		((BaseFragmentActivity) getActivity()).addFragment(new ForumPublishFragment(), null);
	}
}
