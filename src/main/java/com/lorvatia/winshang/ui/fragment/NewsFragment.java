/*
 * Builds the news screen's tab pager from a category list. The list comes from the app cache, or
 * from an HTTP request when nothing is cached. Only entries whose type is "1" and whose id is not
 * -1 are kept, and each kept entry gets one NewsListFragment, titled by that entry. Both paths end
 * the same way: they build MyPagerAdapter, attach it to the ViewPager and bind the tab strip. Page
 * changes are rebroadcast locally with the selected position, and the title-bar buttons open
 * search or the column screen.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.OnTabItemListener;
import com.astuetz.PagerSlidingTabStrip;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.Lable;
import com.lorvatia.winshang.entity.News_Lable;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.activity.SearchActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class NewsFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = "NewsFragment";
	/**
	 * Action and extra of the local broadcast sent from onPageSelected; receivers read the
	 * selected tab position under EXTRA_SELECTED_POSITION.
	 */
	public static final String ACTION_FRAGMENT_SELECTED = "com.lorvatia.winshang.ACTION_FRAGMENT_SELECTED";
	public static final String EXTRA_SELECTED_POSITION = "selected_position";
	public static final String EXTRA_INDEX = "index";

	private static final String TITLE = "赢商新闻";
	/**
	 * Category entries; set from the cache in onCreateView or rebuilt in the HTTP success
	 * callback.
	 */
	private ArrayList<Lable> sortList;// 服务端返回的分类信息

	private Context context;
	private MyPagerAdapter adapter;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;

	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	/**
	 * Handles the title bar's right button (search) and the tab-strip button; any other id does
	 * nothing here after the base class has seen the click.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_right2:
			Bundle bundles = new Bundle();
			// The search screen is opened with position 0 in its extras.
			bundles.putInt("position", 0);
			Intent intent = new Intent(getActivity(),
					SearchActivity.class);
			intent.putExtras(bundles);
			startActivity(intent);
			
			break;
		case R.id.iv_tab:
			startNewsSort(); // 启动新闻栏目界面
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Application context, kept because it outlives the activity; later used for the local
		// broadcasts and the color lookup in the tab listener.
		context = getActivity().getApplicationContext();

		View view = inflater.inflate(R.layout.fragment_news, null);
		
		SharedPreferences share = getActivity().getSharedPreferences("gu", Context.MODE_APPEND); 
		
        
		// A missing "new" key marks the first visit, so the guide is shown once; the key is
		// written right after, so later visits skip it.
		if (share.getString("new",null)==null)
		{
			showGuide(0);
		}
		
		share.edit().putString("new", "new").commit(); 
		
		initTitleBar(view, TITLE, null, null, R.drawable.title_btn_search);
		view.findViewById(R.id.iv_tab).setOnClickListener(this);

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

		// A non-null cached list builds the tabs at once; null starts the request below, and the
		// pager has no adapter until the response arrives.
		sortList = (ArrayList<Lable>) MyApplication.getmCache().getAsObject(
				Constants.CACHE_KEYS.NEWS_SORT);

		if (sortList != null) {// cache
			String[] title = new String[sortList.size()];

			for (int i = 0; i < sortList.size(); i++) {
				if ("1".equals(sortList.get(i).getNews_type())) {

					title[i] = sortList.get(i).getNewsclass_title();

				}

			}

			Arrays.asList(title);
			List<String> titleList = new ArrayList<String>();
			List<Fragment> fragmentList = new ArrayList<Fragment>();
			// Example: entries (type "1", id "5"), (type "2", id "7"), (type "1", id "-1") give a
			// single tab for id 5. An id that is not an integer makes parseInt throw
			// NumberFormatException.
			for (int i = 0; i < sortList.size(); i++) {
				if ("1".equals(sortList.get(i).getNews_type())) {
					String item = sortList.get(i).getNewsclass_title();
					int index = Integer.parseInt(sortList.get(i).getNews_id());
					if (index != -1) {
						titleList.add(item);
						fragmentList.add(NewsListFragment.newInstance(index));
					}
				}
			}
			// The child fragment manager is used because the pages are nested inside this
			// fragment.
			adapter = new MyPagerAdapter(getChildFragmentManager(),
					fragmentList, titleList);
			mViewPager.setAdapter(adapter);
			// The tab strip reads its titles from the adapter, so it is bound after setAdapter.
			tabs.setViewPager(mViewPager);
			adapter.notifyDataSetChanged();

		} else {
			// 查询
			String url = "http://app.newsfeed.example/3.0/XZ1406125_NewsType.ashx";

			AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					Log.v(TAG, t);

					// The replacement renames a JSON key written with a trailing space, so
					// fromJson finds the title field.
					News_Lable lable = News_Lable.fromJson(t.replaceAll(
							"\"newsclass_title \"", "\"newsclass_title\""));// 过滤空格

					String[] news = new String[lable.getNawsclass().size()];
					sortList = new ArrayList<Lable>();

					// Each parsed entry is copied into a new Lable holding only id, title and
					// type, the same shape as the cached list, so the filter below behaves as on
					// the cache path.
					for (int i = 0; i < lable.getNawsclass().size(); i++) {

						news[i] = lable.getNawsclass().get(i)
								.getNewsclass_title();

						Lable mlable = new Lable();
						mlable.setNews_id(lable.getNawsclass().get(i)
								.getNews_id());
						mlable.setNewsclass_title(lable.getNawsclass().get(i)
								.getNewsclass_title());
						mlable.setNews_type(lable.getNawsclass().get(i)
								.getNews_type());
						sortList.add(mlable);

					}

					Arrays.asList(news);
					List<String> titleList = new ArrayList<String>();
					List<Fragment> fragmentList = new ArrayList<Fragment>();
					for (int i = 0; i < sortList.size(); i++) {// 只要1模版的数据
						if ("1".equals(sortList.get(i).getNews_type())) {
							String item = sortList.get(i).getNewsclass_title();
							int index = Integer.parseInt(sortList.get(i)
									.getNews_id());
							if (index != -1) {
								titleList.add(item);
								fragmentList.add(NewsListFragment
										.newInstance(index));
							}
						}
					}
					adapter = new MyPagerAdapter(getChildFragmentManager(),
							fragmentList, titleList);
					mViewPager.setAdapter(adapter);
					tabs.setViewPager(mViewPager);
					adapter.notifyDataSetChanged();

				}

			};
			MyApplication.getFinalHttp().get(url, callBack);

		}

		
		// The strip forwards page changes to this fragment, which ends in onPageSelected.
		tabs.setOnPageChangeListener(this);
		// Each TextView child passed to onTabItemChange gets the tab_text color; other child views
		// are left as they are.
		tabs.setmTabItemListener(new OnTabItemListener() {
			
			@Override
			public void onTabItemChange(View child, int position, View parent) {
				if (child instanceof TextView) {
					((TextView) child).setTextColor(context.getResources().getColor(R.color.tab_text));
				}
				
				
			}
		});

		return view;
	}

	/**
	 * Only page selection is acted on; both scroll callbacks are empty.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		sendSelectedBroadcast(position);
	}

	/**
	 * 发送当前选中页的广播
	 * 
	 * @param position
	 */
	private void sendSelectedBroadcast(int position) {
		// Sent through LocalBroadcastManager, so only receivers registered in this app process get
		// it.
		Intent i = new Intent(ACTION_FRAGMENT_SELECTED);
		i.putExtra(EXTRA_SELECTED_POSITION, position);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	/**
	 * Holds parallel lists of pages and titles; the title at index i labels page i.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList;

		private List<String> titleList;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments,
				List<String> titles) {
			super(fm);
			// Null arguments become empty lists, so getCount and getItem never see null. Non-null
			// lists are kept by reference, so setFragments clears and refills the caller's own
			// lists.
			fragmentList = fragments == null ? new ArrayList<Fragment>() : fragments;
			titleList = titles == null ? new ArrayList<String>() : titles;

		}

		@Override
		public void destroyItem(ViewGroup viewPager, int position, Object object) {
			// 不调用 super，Fragment 不在此处移除

		}

		@Override
		public int getCount() {
			return getListSize(fragmentList);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null when there are no pages; otherwise position must be below getCount.
			return getListSize(fragmentList) == 0 ? null : fragmentList
					.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged, so pages are requested again after setFragments.
			return POSITION_NONE;
		}

		private int getListSize(List list) {
			return list == null ? 0 : list.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Example: with titles ["A","B"], position 2 returns "" instead of throwing.
			return getListSize(titleList) > position ? titleList
					.get(position) : "";// page 标题

		}

		public void setFragments(List<Fragment> fm, List<String> titles) {
			// Contents are replaced in place, then notifyDataSetChanged, which with POSITION_NONE
			// rebuilds all pages.
			fragmentList.clear();
			fragmentList.addAll(fm);

			titleList.clear();
			titleList.addAll(titles);

			notifyDataSetChanged();
		}

	}

	// 启动新闻栏目界面
	private void startNewsSort() {

		Bundle bundle = new Bundle();
		// NewsActivity receives an empty "newsSort" extra.
		bundle.putString("newsSort", "");
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
