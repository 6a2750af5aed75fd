/*
 * Hosts the three message lists (comments, replies, system) in a ViewPager, with a matching row of
 * three tab labels. A tab tap calls clickTab, which moves the pager and marks that tab. A swipe
 * calls onPageSelected, which only updates the marks. The tabs array and the fragments list use
 * the same indices, so tab i shows page i.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：评论 / 回复 / 系统
 */
public class UserMessage extends BaseFragment implements ViewPager.OnPageChangeListener {
	private static final String TITLE = "我的消息";
	private ViewPager pager;
	private List<Fragment> fragments;
	private TextView[] tabs;

	/**
	 * Moves the pager and marks the tab in one step, so a tap doesn't depend on the page-change
	 * callback.
	 */
	private void clickTab(int index) {
		pager.setCurrentItem(index);
		selectTab(index);
	}

	private void selectTab(int index) {
		// Exactly one tab is marked; an index outside 0..2 leaves none marked.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_comment:
			clickTab(0);
			break;
		case R.id.tv_reply:
			clickTab(1);
			break;
		case R.id.tv_system:
			clickTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_message, container, false);
		initTitleBarBack(view, TITLE);

		// This order must match the fragment list below and the indices used in onClick.
		tabs = new TextView[] { (TextView) view.findViewById(R.id.tv_comment),
				(TextView) view.findViewById(R.id.tv_reply),
				(TextView) view.findViewById(R.id.tv_system) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		fragments = new ArrayList<Fragment>();
		fragments.add(UserMessageComment.newInstance());
		fragments.add(UserMessageReply.newInstance());
		fragments.add(UserMessageSystem.newInstance());

		pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
		pager.setOnPageChangeListener(this);

		// Marks the first tab at start, since the pager opens on page 0 but no tab is marked yet.
		clickTab(0);
		return view;
	}

	/**
	 * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position. The
	 * prebuilt fragments are then handed out by index.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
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
		selectTab(position);
	}
}
