/*
 * Shows one news category as a pull-to-refresh list, headed by an auto-scrolling 16:9 image
 * banner. The int passed to newInstance is mapped in onCreateView to a type value, which is both
 * the list request's "type" parameter and part of the cache key. Cached first-page rows fill the
 * list, then page 1 and the banner images are requested. The HTTP callbacks update the adapters
 * and post a message to mHandler, which ends the refresh or sets the banner caption. Opened
 * articles are recorded by id in the "Color" preferences, and rows with a recorded id are drawn in
 * grey.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.BaseEntity;
import com.lorvatia.winshang.entity.NewsImageList3_0;
import com.lorvatia.winshang.entity.NewsList;
import com.lorvatia.winshang.ui.activity.NewsActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.AutoScrollViewPager;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 新闻列表页，顶部带轮播图
 */
public class NewsListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        ViewPager.OnPageChangeListener {

    protected static final String TAG = "NewsFragmentContent";

    // 请求结果消息
    private static final int REQUEST_LIST_SUCCESS = 1;
    /**
     * Message codes that the HTTP callbacks send to mHandler; the handler reads only the what
     * field.
     */
    private static final int REQUEST_LIST_FAILED = 0;
    private static final int REQUEST_IMAGE_LIST_SUCCESS = 2;
    private static final int REQUEST_IMAGE_LIST_FAILED = 3;

    // 列表头部视图
    private View headerView;

    // 填充图片
    private AutoScrollViewPager viewPager;

    /** 自定义的Adapter */
    private PicturePagerAdapter pictureAdapter;

    /** 控制图片上的对应圆点 */
    private CirclePageIndicator indicator;

    /** 下拉刷新ListView */
    private PullToRefreshListView ptr_news;

    private Activity activity;

    /** autoView */
    RelativeLayout relativeLayout;

    /**
     * List rows; cleared on a successful page-1 response, and appended to for later pages and for
     * cached data.
     */
    private QuickAdapter<NewsList.NewsListContent> adapter;
    // 获取色值
    private SharedPreferences share;
    /**
     * Editor over the "Color" preferences, whose keys are ids of opened articles; only whether a
     * key exists is read back.
     */
    private SharedPreferences.Editor mEditor;
    // 缓存数据
    private NewsList newsList;
    private Context context;
    /**
     * Type value sent to the server; set from the fragment argument in onCreateView, and 0 until
     * then.
     */
    private int index;
    private TextView tv_newsTitle;
    private SparseArray<Integer> indexColor = new SparseArray<Integer>();
	/**
	 * Page to request; reset to 1 by newPage, incremented by nextPage, and stepped back by the
	 * failure callback.
	 */
	private int pageNumber;
	
	/**
	 * Receives the messages sent from the HTTP callbacks. Both outcomes of a list request end the
	 * pull-to-refresh state, and a banner success sets the caption for the current page.
	 */
	Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case REQUEST_LIST_SUCCESS:// 服务器返回数据

                updateUI();

                break;

            case REQUEST_IMAGE_LIST_SUCCESS:
                updateBannerUI();

                break;

            case REQUEST_IMAGE_LIST_FAILED:

                break;
            case REQUEST_LIST_FAILED:
                ptr_news.onRefreshComplete();// 刷新结束
                break;

            }

        }

        private void updateBannerUI() {
            // The caption matches the page shown when the data arrives; later changes come from
            // onPageSelected.
            tv_newsTitle.setText(pictureAdapter.getNewsTitle(viewPager.getCurrentItem()));
        }

        private void updateUI() {
            ptr_news.onRefreshComplete();// 刷新结束
        }
    };

    /**
     * The int is stored in the arguments, so it survives recreation; onCreateView reads it and
     * remaps it.
     */
    public static NewsListFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        NewsListFragment f = new NewsListFragment();
        f.setArguments(bundle);
        return f;

    }

    /** 处理流动栏的宽度和高度 */
    private void initBannerSize() {

        int screenWidth = Utils.GetScreenWidth(activity);
        // The height is 9/16 of the screen width in integer arithmetic, e.g. 1080 px wide gives
        // 9720 / 16 = 607 px.
        int layoutHeight = screenWidth * 9 / 16;
        // AbsListView.LayoutParams is used because this layout becomes a ListView header.
        relativeLayout.setLayoutParams(new AbsListView.LayoutParams(
                screenWidth, layoutHeight));

    }

    @Override
    protected void loadCacheData() {

        // The cache key is NEWS_LIST followed by the type value; updateCacheData stores only
        // page-one responses there.
        int type = index;
        NewsList newsList = (NewsList) MyApplication.getmCache()
                .getAsObject(Constants.CACHE_KEYS.NEWS_LIST + type);//缓存 key

        if (newsList != null) {
            adapter.addAll(newsList.getList());
        }

    }

    private void newPage() {
        int type = index;
        // Page numbering starts at 1; a successful page 1 replaces the list contents.
        pageNumber = 1;
        queryList(type);
    }

    private void nextPage() {
        int type = index;
        // Incremented before the request; the failure callback undoes it, so a retry asks for the
        // same page.
        pageNumber++;
        queryList(type);
    }

    @Override
    public void onAttach(Activity act) {

        // The activity is kept for the screen-width lookup in initBannerSize; the application
        // context is kept alongside it.
        this.activity = act;
        context = activity.getApplicationContext();
        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news_list, null);
        headerView = inflater.inflate(R.layout.fragment_news_image_header,
                null);

        relativeLayout = (RelativeLayout) headerView
                .findViewById(R.id.layout_banner);

        tv_newsTitle = (TextView) headerView.findViewById(R.id.tv_news_title);

        indicator = (CirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        viewPager = (AutoScrollViewPager) headerView
                .findViewById(R.id.viewpager);

        // The banner starts empty; queryNewsImageList fills it later through addAll.
        pictureAdapter = new PicturePagerAdapter(null);// 初始化
        viewPager.setAdapter(pictureAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        // The interval is in milliseconds, so pages advance every 5 seconds until onPause stops
        // it.
        viewPager.setInterval(5 * 1000);
        viewPager.startAutoScroll();// 自动播放

        initBannerSize();// 初始化banner

        share = getActivity().getSharedPreferences("Color",Context.MODE_PRIVATE);
        mEditor = share.edit();

        ptr_news = (PullToRefreshListView) view.findViewById(R.id.ptr_news);
        ptr_news.setOnRefreshListener(this);// 刷新
        adapter = new QuickAdapter<NewsList.NewsListContent>(getActivity(),
                R.layout.list_item_news) {

            @Override
            protected void convert(BaseAdapterHelper helper,
                    NewsList.NewsListContent item) {

                helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
                        .setText(R.id.tv_number,
                                item.getReadNumber() + "阅读数");

                      
                TextView textView  = (TextView) helper.getView().findViewById(R.id.tv_title);
                textView.setText(item.getTitle());
                     
                    

                // Greys the title when this item's id was recorded by onItemClick, and sets black
                // otherwise. Both branches set a color because list rows are recycled.
                if (share.contains(item.getId())) {
                    // 如果值存在
                    
                    textView.setTextColor(Color.rgb(102, 102, 102));

                } else {
                    // 如果值不存在
                	textView.setTextColor(Color.BLACK);
                }

                
                // The type label is shown only for a non-empty type and hidden otherwise, so a
                // recycled row does not keep an old label.
                if (!"".equals(item.getNewsType()))//不为空
                {
                	helper.setText(R.id.tv_type, item.getNewsType())
                     .setVisible(R.id.tv_type, true);//显示
                }
                else
                {
                	helper.setText(R.id.tv_type, item.getNewsType())
                    .setVisible(R.id.tv_type, false);//不显示
                }
               

            }
        };

        // Added before setAdapter, which older ListView versions require for header views.
        ptr_news.getRefreshableView().addHeaderView(headerView);
        ptr_news.setAdapter(adapter);
        ptr_news.setOnItemClickListener(this);// 设置点击事件

        // index must be set before loadCacheData and newPage below, because both read it.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("index")) {

            index = getArguments().getInt("index");
            // Maps the argument to the request type: e.g. 0 becomes 10, 17 becomes 1, 19 becomes
            // 28, and any value outside 0 to 26 becomes 0.
            switch (index) {
            case 0:
                index = 10;
                break;
            case 1:
                index = 12;
                break;
            case 2:
                index = 13;
                break;
            case 3:
                index = 14;
                break;
            case 4:
                index = 15;
                break;
            case 5:
                index = 16;
                break;
            case 6:
                index = 17;
                break;
            case 7:
                index = 18;
                break;
            case 8:
                index = 19;
                break;
            case 9:
                index = 20;
                break;
            case 10:
                index = 21;
                break;
            case 11:
                index = 22;
                break;
            case 12:
                index = 23;
                break;
            case 13:
                index = 24;
                break;
            case 14:
                index = 25;
                break;
            case 15:
                index = 26;
                break;
            case 16:
                index = 27;
                break;
            case 17:
                index = 1;
                break;
            case 18:
                index = 2;
                break;
            case 19:
                index = 28;
                break;
            case 20:
                index = 3;
                break;
            case 21:
                index = 4;
                break;
            case 22:
                index = 5;
                break;
            case 23:
                index = 6;
                break;
            case 24:
                index = 7;
                break;
            case 25:
                index = 8;
                break;
            case 26:
                index = 9;
                break;
            default:
                index = 0;
                break;
            }

        }

        // Cached rows appear at once; newPage then requests page 1, which clears and refills the
        // list on success.
        loadCacheData();
        newPage();
        queryNewsImageList();

        return view;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();
        // The list position is shifted by two to reach the adapter index; only a position whose
        // shifted index yields an item opens an article.
        if (adapter.getItem(position - 2) != null)// 忽略无效位置
        {
            // Records the id as opened. The stored value is the click position, but convert only
            // checks that the key exists.
            mEditor.putInt(adapter.getItem(position - 2).getId(), position);//保存颜色
            mEditor.commit();
            
            bundle.putString("imageurl", adapter.getItem(position - 2)
                    .getImageUrl() + "");
            bundle.putString("brandName", adapter.getItem(position - 2)
                    .getSummary() + "");
            bundle.putString("newsId", adapter.getItem(position - 2).getId()
                    + "");
            bundle.putSerializable("newsItem", adapter.getItem(position - 2));
            

            Intent intent = new Intent(getActivity(), NewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
    	
        // Keeps the caption in step with the banner page; the indicator forwards the pager's page
        // changes here.
        tv_newsTitle.setText(pictureAdapter.getNewsTitle(index));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the fragment is paused.
        viewPager.stopAutoScroll();// 停掉动画效果
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        newPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        
        nextPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the rows so articles opened while away show in grey.
        adapter.notifyDataSetChanged();
    }

    // 查询列表
    private void queryList(int type) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("type", type + "");
        // Sent as text; together with type, it selects one page of one category.
        ajaxParams.put("page", pageNumber + "");// HTTP 分页标识
        Log.v(TAG, ajaxParams.toString());
        MyApplication.getFinalHttp().get("http://app.newsfeed.example/3.0/J01_NewsList.ashx",
                ajaxParams, new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // Rolls back nextPage's increment, so the next pull-up retries the failed
                        // page; page 1 is never stepped below 1.
                        if (pageNumber > 1) pageNumber--;// 这一页没有取到
                        mHandler.sendEmptyMessage(REQUEST_LIST_FAILED);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        
                        LogUtil.v(TAG, t);
                        
                        newsList = NewsList.fromJson(t);
                        
                        // A null parse, a missing status or an unsuccessful status ends the
                        // refresh the same way a network failure does.
                        if (newsList == null || newsList.getStatus() == null || !newsList.getStatus().isSuccess()) {
                            mHandler.sendEmptyMessage(REQUEST_LIST_FAILED);
                        } else {

                        	// Called for every page, but updateCacheData stores the response only
                        	// when pageNumber is 1.
                        	updateCacheData(newsList);
                        	// Page 1 replaces all rows, including any loaded from the cache; later
                        	// pages are appended.
                        	if (pageNumber == 1) {
                            adapter.clear();
                        	}
                            adapter.addAll(newsList.getList());
                            mHandler.sendEmptyMessage(REQUEST_LIST_SUCCESS);
                            

                        }

                    }

                });
    }

    /**
     * 查询新闻图片列表
     * */
    private void queryNewsImageList() {


        MyApplication.getFinalHttp().get("http://app.newsfeed.example/3.0/XZ1406103_NewsBanner.ashx",
                new AjaxCallBack<String>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                            String strMsg) {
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
                        
                        NewsImageList3_0 newsImageList = NewsImageList3_0
                                .fromJson(t);
                        
                        // Only a parsed, successful response changes the banner; failures leave it
                        // as it was.
                        if (newsImageList != null && newsImageList.getStatus() != null && newsImageList.getStatus().isSuccess()) {

                            // Appends to the existing pages, so each successful call adds its
                            // images after the current ones.
                            pictureAdapter.addAll(newsImageList.getList());
                            mHandler.sendEmptyMessage(REQUEST_IMAGE_LIST_SUCCESS);
                        }

                    }

                });

    }

    /**
     * Banner pages built from its own copy of the image list. Each page is an ImageView tagged
     * with its position, so the click handler can find the matching item.
     */
    class PicturePagerAdapter extends PagerAdapter implements View.OnClickListener {

        private List<NewsImageList3_0.NewsImage> newsImageList;

        public PicturePagerAdapter(List<NewsImageList3_0.NewsImage> newsImageList) {
            this.newsImageList = newsImageList == null ? new ArrayList<NewsImageList3_0.NewsImage>()
                    : new ArrayList<NewsImageList3_0.NewsImage>(newsImageList);
        }

        public void addAll(List<NewsImageList3_0.NewsImage> elem) {

            if (elem != null) {
                newsImageList.addAll(elem);
                notifyDataSetChanged();
            }

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return newsImageList != null ? newsImageList.size() : 0;
        }

        public String getNewsTitle(int index) {
            // Returns "" while the list is empty; for a non-empty list, index must be within
            // bounds.
            return newsImageList == null || newsImageList.isEmpty() ? "" : newsImageList.get(index)
                    .getTitle();
        }

        @Override
        public View instantiateItem(View container, int position) {

            NewsImageList3_0.NewsImage newsImage = newsImageList.get(position);

            ImageView iv_img = new ImageView(container.getContext());
            // The tag carries the item position for onClick; the view is added at index 0 of the
            // pager.
            iv_img.setTag(position);
            iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_img.setOnClickListener(this);
            ImageLoader.getInstance().displayImage(newsImage.getPic_rul(),
                    iv_img); // 动态加载图片网址
            ((ViewPager) container).addView(iv_img, 0);

            return iv_img;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by the ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public void onClick(View v) {

            // Reads back the tag set in instantiateItem and opens the article by that item's news
            // id.
            String postion = v.getTag().toString().trim();
            int position = Integer.valueOf(postion);
            Bundle bundle = new Bundle();
            bundle.putString("newsId", newsImageList.get(position).getNews_id()
                    + "");

            Intent intent = new Intent(getActivity(), NewsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

    @Override
    protected void updateCacheData(BaseEntity entity) {
    	// Only page 1 is cached, so the cache holds the first page for each type, which is what
    	// loadCacheData shows.
    	if (pageNumber ==1){
        int type = index;
        MyApplication
                .getmCache()
                .put(Constants.CACHE_KEYS.NEWS_LIST + type,
                        entity);
    	}

    }

}
