/*
 * Shows the detail screen for one news article. When the view is created it fetches the article by
 * the "newsId" argument. On success a handler fills in the header and the HTML body, and then two
 * more requests load up to three related articles and an advert carousel. Network callbacks pass
 * their results to two Handlers as message codes, so screen updates go through handleMessage. The
 * WebView height is kept in step with its content by a CHECK_HEIGHT message that reschedules
 * itself until onDestroyView removes it. Share, comment and favourite actions use the arguments
 * stored by newInstance, and favourites are kept as one NewsList in the app-wide ACache.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.AdvertPagerAdapter;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.cache.ACache;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.config.Parameter;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.AdvertList;
import com.lorvatia.winshang.entity.News;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.entity.NewsOtherList;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.base.BaseCommentFragment;
import com.lorvatia.winshang.ui.view.AutoScrollViewPager;
import com.lorvatia.winshang.ui.view.ShareDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.ScreenUtils;
import com.lorvatia.winshang.util.StringUtil;
import com.lorvatia.winshang.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NewsDetailFragment extends BaseCommentFragment implements AdapterView.OnItemClickListener, ShareDialog.OnCollectListener, ViewPager.OnPageChangeListener {

	private static final int REQUEST_DETAIL_FAILED = 0;
	private static final int REQUEST_DETAIL_SUCCESS = 1;
	/**
	 * Message code for mHandler that re-runs checkHeight. It differs from the request codes 0 and
	 * 1, so the switch can tell the three apart.
	 */
	private static final int CHECK_HEIGHT = 10;
	private static final String TITLE = "资讯新闻";
	private static final String COMMENT_TITLE = "全部评论";
	public static final String NEWS_ITEM = "newsItem";
	protected static final String TAG = "NewsDetailFragment";

	/**
	 * Null until the detail request succeeds. Sharing checks it for null, but cancelCollect and
	 * isCollect read its id directly.
	 */
	private News news;
	/**
	 * Parsed related-news response. The adapter shows only a prefix of it (at most the first three
	 * items), so a list position in onItemClick is also a valid index into this list.
	 */
	private NewsOtherList newsOtherList;
	private AdvertList advertList;

	private LinearLayout layout_loadingFailed;
	private LinearLayout layout_loadingRun;

	private ScrollView sv_content;

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_type;
	private WebView wv_content;

	private ListView lv_newsOther;

	private LinearLayout layout_advert;

	private QuickAdapter<NewsOtherList.NewsOther> adapter;
	private AutoScrollViewPager viewpager;
	private CirclePageIndicator indicator;
	private TextView tv_advertTitle;
	private AdvertPagerAdapter advertPagerAdapter;

	/**
	 * Packs everything the fragment needs into its arguments. "newsId" drives the detail request
	 * and comments, "summary" and "image" feed the share dialog, and NEWS_ITEM is the object that
	 * collect() stores.
	 */
	public static NewsDetailFragment newInstance(String newsId, NewsList.NewsListContent newsItem, String summary, String image) {
		Bundle bundle = new Bundle();
		bundle.putString("summary", summary);
		bundle.putString("image", image);
		bundle.putString("newsId", newsId);
		bundle.putSerializable(NEWS_ITEM, newsItem);

		NewsDetailFragment f = new NewsDetailFragment();
		f.setArguments(bundle);
		return f;

	}

	@Override
	protected void commentBarCount() {
		super.commentBarCount();
		// The comment-list fragment receives the header text currently shown in the TextViews, so
		// before the detail loads it gets empty strings.
		String newsId = getArguments().getString("newsId");
		String title = tv_title.getText().toString();
		String time = tv_time.getText().toString();
		String type = tv_type.getText().toString();
		((NewsActivity) getActivity()).addFragment(ProjecttoBrandtoNews_CommentFragment.newInstance(newsId, Parameter.COMMENT_NEWS, COMMENT_TITLE, TYPE_NEWS, title, time, type), null);
	}

	@Override
	protected void commentBarSend() {
		super.commentBarSend();
		String newsId = getArguments().getString("newsId");
		String comment = et_comment.getText().toString();
		sendComment(newsId, TYPE_NEWS, null, comment);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_right2:
			if (news != null)
				showShareDialog(news.getTitle(), news.getShareUrl(), getArguments().getString("image"), news.getShareUrl(), getArguments().getString("summary"), this);
			break;
		default:
			break;
		}
	}

	// Resizes the WebView to its content height and re-checks periodically until the view is destroyed
	private void checkHeight() {
		// The delayed message comes back through mHandler into this method after 100 ms, so each
		// call schedules the next one. The posted runnable sets the height to content height times
		// scale; for example, 800 at scale 1.5 gives 1200 px. The new LayoutParams object replaces
		// any margins or weight the WebView had.
		mHandler.sendEmptyMessageDelayed(CHECK_HEIGHT, 100);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				wv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (wv_content.getContentHeight() * wv_content.getScale())));
			}
		});
	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(CHECK_HEIGHT);// 页面关闭后不再检查高度
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up once here; the handlers and callbacks below use these fields later.
		View view = inflater.inflate(R.layout.fragment_news_detail, null);
		initTitleBar(view, TITLE);
		initCommentBar(view, true);
		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);

		sv_content = (ScrollView) view.findViewById(R.id.sv_content);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		wv_content = (WebView) view.findViewById(R.id.wv_content);
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		lv_newsOther = (ListView) view.findViewById(R.id.lv_news_other);
		adapter = new QuickAdapter<NewsOtherList.NewsOther>(getActivity(), R.layout.list_item_news_other) {

			@Override
			protected void convert(BaseAdapterHelper helper, NewsOtherList.NewsOther item) {
				helper.setText(R.id.tv_title, item.getTitle());
				helper.setText(R.id.tv_summary, item.getSummary());
				helper.setText(R.id.tv_date, item.getTime());
			}
		};
		lv_newsOther.setAdapter(adapter);
		lv_newsOther.setOnItemClickListener(this);

		layout_advert = (LinearLayout) view.findViewById(R.id.layout_advert_bar);
		viewpager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
		tv_advertTitle = (TextView) view.findViewById(R.id.tv_news_title);
		// The advert title stays hidden, but onPageSelected still updates its text.
		tv_advertTitle.setVisibility(View.GONE);

		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		advertPagerAdapter = new AdvertPagerAdapter(getActivity());
		viewpager.setAdapter(advertPagerAdapter);
		indicator.setViewPager(viewpager);
		indicator.setOnPageChangeListener(this);
		viewpager.setInterval(500000);
		viewpager.startAutoScroll();

		indicator.setVisibility(View.GONE);
		// Must run after layout_advert is assigned, because initAdvertSize reads and changes its
		// LayoutParams.
		initAdvertSize();

		// Without a "newsId" argument no request is made, so the loading layout stays as inflated.
		if (getArguments() != null && getArguments().containsKey("newsId")) {
			String newsId = getArguments().getString("newsId");
			queryNewsDetail(newsId);
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds a NewsListContent from the related item, with an empty second field, and stacks a
		// new detail fragment for that id. An empty image is passed, so sharing from that fragment
		// has no image argument.
		NewsOtherList.NewsOther newsOther = newsOtherList.getNewsOtherList().get(position);
		String newsId = newsOther.getId();
		String summary = newsOther.getSummary();
		NewsList.NewsListContent item = new NewsList().new NewsListContent(newsId, "", newsOther.getTitle(), newsOther.getSummary());
		((NewsActivity) getActivity()).addFragment(NewsDetailFragment.newInstance(newsId + "", item, summary, ""), null);
	}

	@Override
	public void collect() {
		// Appends the NEWS_ITEM argument to the cached list, creating the list if the cache has
		// none, then writes the list back. There is no id check, so collecting twice stores two
		// entries.
		String key = Constants.CACHE_KEYS.COLLECT_NEWS;
		ACache aCache = MyApplication.getmCache();
		if (getArguments() != null && getArguments().containsKey(NEWS_ITEM)) {

			NewsList.NewsListContent newsListContent = (NewsList.NewsListContent) getArguments().getSerializable(NEWS_ITEM);
			if (newsListContent != null) {
				NewsList newsList = (NewsList) aCache.getAsObject(key);
				if (newsList == null)
					newsList = new NewsList();
				newsList.getList().add(newsListContent);
				MyApplication.getmCache().put(key, newsList);
			}
		}
	}

	@Override
	public void cancelCollect() {
		// Removes only the first entry whose id matches the loaded news, writes the list back and
		// returns. Any later duplicates stay in the list.
		String key = Constants.CACHE_KEYS.COLLECT_NEWS;
		NewsList newsList = (NewsList) MyApplication.getmCache().getAsObject(key);
			if (newsList != null) {
				List<NewsList.NewsListContent> list = newsList.getList();
				for (int i = 0; i < list.size(); i++) {
					NewsList.NewsListContent newsListContent = list.get(i);
					String id = newsListContent.getId();
					if (news.getId().equals(id)) {
						newsList.getList().remove(i);
						MyApplication.getmCache().put(key, newsList);
						return;
					}
				}
			}
	}

	@Override
	public boolean isCollect() {
		// Linear scan of the cached favourites by id. A null entry stops the scan and returns
		// false, even if a later entry would match.
		String key = Constants.CACHE_KEYS.COLLECT_NEWS;
		NewsList newsList = (NewsList) MyApplication.getmCache().getAsObject(key);
		if (newsList != null) {
			List<NewsList.NewsListContent> list = newsList.getList();
			for (NewsList.NewsListContent newsListContent : list) {
				if (newsListContent == null)
					return false;
				String id = newsListContent.getId();
				if (news.getId().equals(id))
					return true;
			}
		}
		return false;
	}

	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the fragment. Its
	 * handleMessage, including updateUI, runs on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_DETAIL_SUCCESS:
				updateUI();
				break;
			case CHECK_HEIGHT:
				checkHeight();
				break;
			case REQUEST_DETAIL_FAILED:
				layout_loadingRun.setVisibility(View.GONE);
				layout_loadingFailed.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		// The order matters: the HTML is loaded before checkHeight starts resizing the WebView,
		// and the scroll view is made visible last.
		private void updateUI() {
			layout_loadingRun.setVisibility(View.GONE);
			tv_title.setText(news.getTitle());
			tv_time.setText(news.getTime());
			tv_type.setText(news.getType());
			if (StringUtil.isEmpty(news.getType())) {
				tv_type.setVisibility(View.GONE);
			} else {
				tv_type.setVisibility(View.VISIBLE);
			}
			tv_commentCount.setText(news.getCommentCount() + "");
			// A null base URL means relative links in the HTML have no base to resolve against.
			wv_content.loadDataWithBaseURL(null, news.getContent(), "text/html", "utf-8", null);
			checkHeight();
			sv_content.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * 初始化广告
	 */
	private void initAdvertSize() {
		// The banner is the screen width minus 32 dp, and its height is 9/16 of that. For example,
		// a 1080 px screen at density 3 gives 1080 − 96 = 984 wide and 984·9/16 = 553 high, after
		// integer division.
		int width = Utils.GetScreenWidth(getActivity()) - ScreenUtils.dpToPxInt(getActivity(), 32);
		int height = width * 9 / 16;
		ViewGroup.LayoutParams layoutParams = layout_advert.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layout_advert.setLayoutParams(layoutParams);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// The only page-change callback in use. It mirrors the selected advert's title into
		// tv_advertTitle.
		tv_advertTitle.setText(advertPagerAdapter.getAdvertTitle(position));
	}

	/**
	 * 请求新闻详情
	 * 
	 * @param newsId
	 */
	private void queryNewsDetail(final String newsId) {
		// A network failure, an unparseable body and a non-success status all end in
		// REQUEST_DETAIL_FAILED. Related news and adverts are requested only after the detail
		// succeeds.
		final String APIURL = "http://app.newsportal.example/3.0/J02_NewsDetail.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("id", newsId);
		MyApplication.getFinalHttp().get(APIURL, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				// news is assigned before the status check, so after a failed response it holds
				// null or the unsuccessful object.
				news = News.fromJson(t);
				if (news == null || news.getStatus() == null || !news.getStatus().isSuccess()) {
					mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
				} else {
					mHandler.sendEmptyMessage(REQUEST_DETAIL_SUCCESS);
					queryNewsOther(newsId);
					requestAdvertList();
				}
			}
		});
	}

	/**
	 * 请求其他新闻
	 * 
	 * @param newsId
	 */
	private void queryNewsOther(final String newsId) {
		final String APIURL = "http://app.newsportal.example/3.0/XZ1406104_NewsOther.ashx";
		final AjaxParams params = new AjaxParams();
		params.put("newsid", newsId);
		Log.v("相关新闻" + TAG, params.toString());
		MyApplication.getFinalHttp().get(APIURL, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtil.v(TAG, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				newsOtherList = NewsOtherList.fromJson(t);
				if (newsOtherList != null && newsOtherList.getStatus() != null && newsOtherList.getStatus().isSuccess()) {
					// At most three related items are added; for example, a list of 5 items adds
					// indices 0 to 2 through subList(0, 3). The ListView height is then
					// recalculated from its children so that all added rows take up space.
					if (newsOtherList != null && newsOtherList.getNewsOtherList().size() > 3) {
						adapter.addAll(newsOtherList.getNewsOtherList().subList(0, 3));
					} else {
						adapter.addAll(newsOtherList.getNewsOtherList());
					}
					Utils.setListViewHeightBasedOnChildren(lv_newsOther);
				}
			}
		});
	}

	/**
	 * 获取广告
	 */
	private void requestAdvertList() {
		final String APIURL = "http://app.newsportal.example/3.0/XZ1406127_AdList.ashx";
		final AjaxParamsGBK params = new AjaxParamsGBK();
		params.put("position", "newsdetail");
		LogUtil.v(TAG, APIURL);
		LogUtil.v(TAG, params.getParamString());
		MyApplication.getFinalHttp().get(APIURL, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				advertList = AdvertList.fromJson(t);
				// The server status code becomes the message code. mAdvertHandler acts only when
				// that code equals StateCode.SUCCESS, and any other code is ignored.
				if (advertList != null && advertList.getStatus() != null)
					mAdvertHandler.sendEmptyMessage(advertList.getStatus().getCode());

			}

		});
	}

	/**
	 * Separate handler for adverts, because its message codes are server status codes that could
	 * clash with mHandler's own constants.
	 */
	Handler mAdvertHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case StateCode.SUCCESS:
				if (advertList != null) {
					// Adverts are added to the pager adapter without clearing it first.
					advertPagerAdapter.addAll(advertList.getAdverts());
				}
				break;

			default:
				break;
			}
		};
	};

}
