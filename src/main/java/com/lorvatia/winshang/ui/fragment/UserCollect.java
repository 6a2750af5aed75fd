/*
 * Hosts four collection pages in a swipeable pager whose pages come from the fragments list. It
 * drives a shared delete mode through the OnDeleteListener interface those pages implement. Tab
 * clicks and swipes keep the pager, the highlighted tab label and currentIndex in step. The title
 * button switches delete mode for the current page, and the delete icon asks that page to remove
 * its marked entries.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class UserCollect extends BaseFragment implements ViewPager.OnPageChangeListener {

	// 分类
	private TextView tv_news, tv_project, tv_brand, tv_forum;

	private CustomViewPager pager;
	private FragmentPagerAdapter adapter;
	private ImageView iv_delete;

	private static final String TITLE = "我的收藏";
	/**
	 * Index of the page that the delete actions and tab highlighting treat as current.
	 */
	private int currentIndex;

	private List<Fragment> fragments;
	/**
	 * Holds the value the next toggleDelete passes to showDelete, which is the opposite of the
	 * mode last applied. It starts false, so the toggle in onCreateView applies "off" and leaves
	 * it true.
	 */
	private boolean isDelete = false;

	/**
	 * Clears every label's selected state before selecting the one for index, so exactly one tab
	 * is highlighted for indexes 0 to 3.
	 */
	private void clickTab(int index) {
		currentIndex = index;
		tv_news.setSelected(false);
		tv_project.setSelected(false);
		tv_brand.setSelected(false);
		tv_forum.setSelected(false);
		pager.setCurrentItem(index);

		switch (index) {
		case 0:
			tv_news.setSelected(true);
			break;
		case 1:
			tv_project.setSelected(true);
			break;
		case 2:
			tv_brand.setSelected(true);
			break;
		case 3:
			tv_forum.setSelected(true);
			break;
		}
	}

	/**
	 * Each page in fragments must implement OnDeleteListener, or this cast fails.
	 */
	private void deleteCollect() {

		((OnDeleteListener) fragments.get(currentIndex)).delete();
	}

	/**
	 * getItem returns the fragment at the same index in fragments, while getCount follows TITLES.
	 * Both must therefore hold four entries in the same order.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		private String[] TITLES = new String[] { "新闻", "项目", "商家", "论坛" };

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position % TITLES.length];
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_news:
			clickTab(0);
			break;
		case R.id.tv_project:
			clickTab(1);
			break;
		case R.id.tv_brand:
			clickTab(2);
			break;
		case R.id.tv_forum:
			clickTab(3);
			break;
		case R.id.btn_title_right:
			toggleDelete();
			break;
		case R.id.iv_delete:
			// After deleting, delete mode on the current page is turned off and the title button
			// text returns to its default.
			deleteCollect();
			showDelete(currentIndex, false);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_collect, null);
		initTitleBarBack(view, TITLE);

		btn_title_right.setOnClickListener(this);
		btn_title_right.setText("管理");
		btn_title_right.setVisibility(View.VISIBLE);

		tv_news = (TextView) view.findViewById(R.id.tv_news);
		tv_project = (TextView) view.findViewById(R.id.tv_project);
		tv_brand = (TextView) view.findViewById(R.id.tv_brand);
		tv_forum = (TextView) view.findViewById(R.id.tv_forum);

		iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

		tv_news.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		tv_brand.setOnClickListener(this);
		tv_forum.setOnClickListener(this);
		iv_delete.setOnClickListener(this);

		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());

		pager = (CustomViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		fragments = new ArrayList<Fragment>();
		fragments.add(new UserCollectNews());
		fragments.add(new UserCollectProject());
		fragments.add(new UserCollectBrand());
		fragments.add(new UserCollectFourm());

		clickTab(0);
		// With isDelete still false, this call turns delete mode off and sets isDelete to true, so
		// the first press of the title button turns it on.
		toggleDelete();

		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentIndex is read before it is overwritten, so delete mode ends on the page it held
		// at that moment and is not carried to the newly selected page.
		showDelete(currentIndex, false);
		currentIndex = position;
		tv_news.setSelected(false);
		tv_project.setSelected(false);
		tv_brand.setSelected(false);
		tv_forum.setSelected(false);

		switch (position) {
		case 0:
			tv_news.setSelected(true);
			break;
		case 1:
			tv_project.setSelected(true);
			break;
		case 2:
			tv_brand.setSelected(true);
			break;
		case 3:
			tv_forum.setSelected(true);
			break;
		}
	}

	/**
	 * Sets the page's delete mode, shows or hides the delete icon, switches the title text, then
	 * stores the inverse in isDelete. For example, showDelete(1, true) shows the icon and sets
	 * isDelete to false, so the next toggle turns the mode off.
	 */
	private void showDelete(int i, boolean isDelete) {
		((OnDeleteListener) fragments.get(i)).showDelete(isDelete);
		if (isDelete) {
			iv_delete.setVisibility(View.VISIBLE);
			btn_title_right.setText("取消");
		} else {
			iv_delete.setVisibility(View.GONE);
			btn_title_right.setText("管理");
		}

		this.isDelete = !isDelete;
	}

	private void toggleDelete() {
		showDelete(currentIndex, isDelete);
	}

	/**
	 * Implemented by each page in the pager. delete removes the page's marked entries, and
	 * showDelete switches its marking mode on or off.
	 */
	public interface OnDeleteListener {

		public void delete();

		public void showDelete(boolean isDelete);
	}
}
