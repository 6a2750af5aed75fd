/*
 * Paged list of search results for one keyword in one of four categories, chosen by the index
 * argument. The same index selects the row layout from LAYOUTS, the branch in bind and
 * onItemClick, the parser, and the SearchFragment.URL entry used for the request. Pages start at
 * 1: pulling down reloads page 1 and its answer replaces the list, while pulling up asks for the
 * next page and appends it. pageNumber is shared between each request and its callback, and it
 * steps back when a later page fails or comes back empty, so the next pull retries that page.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.entity.Status;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 搜索结果：index 0 新闻，1 项目，2 品牌，3 论坛
 */
public class SearchResult extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "SearchResult";
	private static final String TITLE = "搜索结果";
	/**
	 * The order must match SearchFragment's INDEX_ constants: 0 news, 1 project, 2 brand, 3 forum.
	 * An index outside 0 to 3 makes LAYOUTS[index] throw when the adapter is built.
	 */
	private static final int[] LAYOUTS = { R.layout.list_item_news, R.layout.list_item_project,
			R.layout.list_item_brand, R.layout.list_item_forum };

	private PullToRefreshListView ptr_result;
	private View tv_empty;
	private QuickAdapter<Object> adapter;
	private int index;
	private String keyword;
	/**
	 * Page most recently requested. The callback reads the current value rather than the one that
	 * was sent.
	 */
	private int pageNumber;

	public static SearchResult newInstance(int index, String keyword) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("keyword", keyword);
		SearchResult fragment = new SearchResult();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result, container, false);
		initTitleBarBack(view, TITLE);

		index = getArguments().getInt("index");
		keyword = getArguments().getString("keyword");

		// One adapter of Object serves every category. bind casts each item by index, so the items
		// added must be the list type that request parsed for the same index.
		adapter = new QuickAdapter<Object>(getActivity(), LAYOUTS[index]) {
			@Override
			protected void convert(BaseAdapterHelper helper, Object item) {
				bind(helper, item);
			}
		};
		tv_empty = view.findViewById(R.id.tv_empty);
		ptr_result = (PullToRefreshListView) view.findViewById(R.id.ptr_result);
		ptr_result.setAdapter(adapter);
		ptr_result.setOnItemClickListener(this);
		ptr_result.setOnRefreshListener(this);

		// Loads page 1 as soon as the view exists.
		newPage();
		return view;
	}

	/** 与对应列表页相同的行内容 */
	private void bind(BaseAdapterHelper helper, Object item) {
		// Each case casts to the entity type parsed for the same index in request, so the two
		// switches must stay in step. Any index other than 0 to 2 is treated as forum.
		switch (index) {
		case SearchFragment.INDEX_NEWS:
			NewsList.NewsListContent news = (NewsList.NewsListContent) item;
			// The type label is hidden only when the type is exactly the empty string; a null type
			// still shows.
			helper.setImageUrl(R.id.iv_tumb, news.getImageUrl())
					.setText(R.id.tv_number, news.getReadNumber() + "阅读数")
					.setText(R.id.tv_title, news.getTitle())
					.setText(R.id.tv_type, news.getNewsType())
					.setVisible(R.id.tv_type, !"".equals(news.getNewsType()));
			break;
		case SearchFragment.INDEX_PROJECT:
			ProjectList.ProjectListContent project = (ProjectList.ProjectListContent) item;
			helper.setImageUrl(R.id.iv_tumb, project.getImageUrl())
					.setText(R.id.tv_name, project.getName())
					.setText(R.id.tv_city, "城市:" + project.getCity())
					.setText(R.id.tv_type, "类型:" + project.getType())
					.setText(R.id.tv_open, "开业:" + project.getOpen())
					.setText(R.id.tv_area, "面积:" + project.getArea())
					.setVisible(R.id.iv_vip, project.isVip());
			break;
		case SearchFragment.INDEX_BRAND:
			BrandList.BrandListContent brand = (BrandList.BrandListContent) item;
			helper.setImageUrl(R.id.iv_tumb, brand.getImageUrl())
					.setText(R.id.tv_name, brand.getName())
					.setText(R.id.tv_type, "业态类别:" + brand.getType())
					.setText(R.id.tv_city, "拓展区域:" + brand.getCity())
					.setText(R.id.tv_proportion, "需求面积:" + brand.getProportion())
					.setText(R.id.tv_level, "品牌定位:" + brand.getBrandLevel())
					.setVisible(R.id.iv_vip, brand.isVip());
			break;
		default:
			ForumList.ForumListContent forum = (ForumList.ForumListContent) item;
			// A null reply count is shown as 0.
			helper.setText(R.id.tv_title, forum.getTitle())
					.setText(R.id.tv_time, forum.getTime())
					.setText(R.id.tv_reply_number,
							"跟帖：" + (forum.getReplyNumber() == null ? "0" : forum.getReplyNumber()));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the pull-to-refresh header as row 0, so position 1 is adapter item 0.
		Object item = adapter.getItem(position - 1); // 下拉刷新的头部
		Bundle bundle = new Bundle();
		Class<?> target;
		// The extras per category match what the target activity reads: BrandActivity reads
		// brandId, and ProjectActivity reads projectId and projectItem.
		switch (index) {
		case SearchFragment.INDEX_NEWS:
			NewsList.NewsListContent news = (NewsList.NewsListContent) item;
			// Appending "" turns a null value into the text "null" rather than null.
			bundle.putString("imageurl", news.getImageUrl() + "");
			bundle.putString("brandName", news.getSummary() + "");
			bundle.putString("newsId", news.getId() + "");
			bundle.putSerializable("newsItem", news);
			target = NewsActivity.class;
			break;
		case SearchFragment.INDEX_PROJECT:
			ProjectList.ProjectListContent project = (ProjectList.ProjectListContent) item;
			bundle.putString("projectId", project.getId() + "");
			bundle.putSerializable("projectItem", project);
			target = ProjectActivity.class;
			break;
		case SearchFragment.INDEX_BRAND:
			bundle.putString("brandId", ((BrandList.BrandListContent) item).getId() + "");
			target = BrandActivity.class;
			break;
		default:
			ForumList.ForumListContent forum = (ForumList.ForumListContent) item;
			bundle.putString("forumId", "" + forum.getId());
			// A null reply count is passed as "0", the same as in the row text.
			bundle.putString("replyNumber", forum.getReplyNumber() == null ? "0" : forum.getReplyNumber());
			bundle.putSerializable(ForumDetailFragment.FORUM_ITEM, forum);
			bundle.putString(ForumActivity.FRAGMENT, ForumActivity.FRAGMENT_DETAIL);
			target = ForumActivity.class;
			break;
		}
		Intent intent = new Intent(getActivity(), target);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is advanced before the request; the failure branch and the empty-page
		// branch step it back.
		pageNumber++;
		request();
	}

	private void newPage() {
		// Resetting to 1 also makes the callback clear the adapter before adding, so a refresh
		// replaces the list instead of appending to it.
		pageNumber = 1;
		request();
	}

	private void request() {
		AjaxParamsGBK params = new AjaxParamsGBK();
		params.put("keyword", keyword);
		params.put("page", pageNumber + "");
		LogUtil.v(TAG, params.getParamString());
		// The request is a GET with keyword and page, sent to the URL that SearchFragment.URL
		// holds for this category.
		MyApplication.getFinalHttp().get(SearchFragment.URL[index], params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the increment from a failed pull-up so the same page is asked for next
				// time; page 1 stays at 1.
				if (pageNumber > 1) {
					pageNumber--;
				}
				ptr_result.onRefreshComplete();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);

				Status status;
				List<?> list;
				// The same index as in bind picks the parser, so the item types match the casts
				// made there.
				switch (index) {
				case SearchFragment.INDEX_NEWS:
					NewsList newsList = NewsList.fromJson(t);
					status = newsList.getStatus();
					list = newsList.getList();
					break;
				case SearchFragment.INDEX_PROJECT:
					ProjectList projectList = ProjectList.fromJson(t);
					status = projectList.getStatus();
					list = projectList.getList();
					break;
				case SearchFragment.INDEX_BRAND:
					BrandList brandList = BrandList.fromJson(t);
					status = brandList.getStatus();
					list = brandList.getList();
					break;
				default:
					ForumList forumList = ForumList.fromJson(t);
					status = forumList.getStatus();
					list = forumList.getList();
					break;
				}

				// Page 1 clears the old results even when the answer is empty, so a refresh with
				// no hits leaves an empty list and shows the empty view.
				if (pageNumber == 1) {
					adapter.clear();
				}
				// Example: if page 3 comes back empty or unsuccessful, nothing is added and
				// pageNumber returns to 2, so the next pull-up asks for page 3 again.
				if (status != null && status.isSuccess() && list != null && !list.isEmpty()) {
					// The results are copied into a List<Object> so they fit the Object adapter
					// whatever their entity type.
					adapter.addAll(new ArrayList<Object>(list));
				} else if (pageNumber > 1) {
					pageNumber--; // 已无下一页，保留列表
				}
				// The empty view is set only once an answer arrives, so the empty text does not
				// appear while the first page is loading.
				ptr_result.setEmptyView(tv_empty);
				ptr_result.onRefreshComplete();
			}
		});
	}
}
