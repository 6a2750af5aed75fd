/*
 * Lists forum posts under five tabs, fetched page by page from the server and shown in a
 * pull-to-refresh list. A tab click records tabIndex, resets pageNumber to 1 and requests page 1;
 * pulling down repeats that, and pulling up requests the next page. Each response callback keeps
 * the tab and page it asked for and drops itself if either has changed since, then fills the
 * adapter and posts a message to mHandler, which switches between the loading, failed and list
 * views. Tapping a row opens ForumActivity with the post's id, reply count and item; the title
 * buttons open search or, for a logged-in user, the publish screen.
 */
package com.lorvatia.winshang.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.entity.ForumList.ForumListContent;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.activity.SearchActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.MessageDialog;
import com.lorvatia.winshang.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 论坛列表fragment
 */
public class ForumListFragment extends BaseFragment 
							implements AdapterView.OnItemClickListener,
										PullToRefreshBase.OnRefreshListener2<ListView>{

	protected static final String TAG = "ForumListFragment";
	private static final String TITLE = "社区论坛";
	
	/**
	 * Tab values go to the server as the "type" parameter, except the last, which selects a
	 * different endpoint instead.
	 */
	private static final int INDEX_ESSENCE = 1;
	private static final int INDEX_HOT = 2;
	private static final int INDEX_SUBJECT = 3;
	private static final int INDEX_GRAPEVINE = 4;
	private static final int INDEX_QUESTIONS_AND_ANSWERS = 5;
	
	
	private LinearLayout layout_loadingRun;
	
	private LinearLayout layout_loadingFailed;
	
	private PullToRefreshListView ptr_forum;
	
	/** 适配器 */
	private QuickAdapter<ForumListContent> adapter;
	
	private TextView tv_essence;
	
	private TextView tv_hot;
	
	private TextView tv_subject;
	
	private TextView tv_grapevine;

	private TextView tv_question;
	
	/** 从网络加载数据失败 */
	private static final int REQUEST_LIST_FAILED = 0;

	/** 添加论坛列表 */
	private static final int REQUEST_LIST_SUCCESS = 1;
	
	/**
	 * Normal and selected tab text colours, read in onCreateView before the first clickNavigation
	 * uses them.
	 */
	private int textColor;
	private int textColorEd;
	
	/** tab 下标索引 */
	private int tabIndex;
	
	/** 分页请求页数索引 */
	private int pageNumber;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 请求论坛列表失败
			case REQUEST_LIST_FAILED:
				// Ends the pull-to-refresh animation so that another pull can start.
				ptr_forum.onRefreshComplete();
				layout_loadingRun.setVisibility(View.GONE);
				layout_loadingFailed.setVisibility(View.VISIBLE);
				break;

			// 请求论坛列表成功
			case REQUEST_LIST_SUCCESS:
				
				// Hides the loading layout and shows the list; the refresh indicator is stopped
				// directly in onSuccess.
				showUI(true);
				
                break; 
                
			default:
				break;
			}
		};
	};
	

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		// 精华
		case R.id.tv_essence:
			clickNavigation(INDEX_ESSENCE);
			break;
			
		// 热门
		case R.id.tv_hot:
			clickNavigation(INDEX_HOT);
			break;
			
		// 话题 
		case R.id.tv_subject:
			clickNavigation(INDEX_SUBJECT);
			break;
			
		// 葡萄藤	
		case R.id.tv_grapevine:
			clickNavigation(INDEX_GRAPEVINE);
			break;
		
		// 问与答
		case R.id.tv_question:
			clickNavigation(INDEX_QUESTIONS_AND_ANSWERS);
			break;
			
		// 搜索
		case R.id.iv_title_right2:
			Bundle args = new Bundle();
			// Tells SearchActivity which search tab to open.
			args.putInt("position", SearchFragment.INDEX_FORUM);
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtras(args);
			startActivity(intent);
			
			break;
			
		// 论坛发帖
		case R.id.iv_title_right1:
			// Posting needs a logged-in user; otherwise a dialog is shown and nothing opens.
			if(!MyApplication.isLogin()){
				MessageDialog.make(getActivity(), "用户未登陆，请登录后重试。");
				return;
			}
			forumPublish();
			
			
		default:
			break;
		}
	}

	/**
	 * 选中顶部导航条目, 添加相应数据
	 * @param id
	 */
	private void clickNavigation(int id) {
		// Every tab is reset first so only the chosen one ends up highlighted; an id outside 1 to
		// 5 leaves all five plain.
		tv_essence.setBackgroundColor(Color.TRANSPARENT);
		tv_essence.setTextColor(textColor);
		
		tv_hot.setBackgroundColor(Color.TRANSPARENT);
		tv_hot.setTextColor(textColor);
		
		tv_subject.setBackgroundColor(Color.TRANSPARENT);
		tv_subject.setTextColor(textColor);
		
		tv_grapevine.setBackgroundColor(Color.TRANSPARENT);
		tv_grapevine.setTextColor(textColor);
		
		tv_question.setBackgroundColor(Color.TRANSPARENT);
		tv_question.setTextColor(textColor);
		
		if(id==INDEX_ESSENCE){
			tv_essence.setBackgroundResource(R.drawable.tab_btn_bg);
			tv_essence.setTextColor(textColorEd);
		}
		
		if(id==INDEX_HOT){
			tv_hot.setBackgroundResource(R.drawable.tab_btn_bg);
			tv_hot.setTextColor(textColorEd);
		}
		
		if(id==INDEX_SUBJECT){
			tv_subject.setBackgroundResource(R.drawable.tab_btn_bg);
			tv_subject.setTextColor(textColorEd);
		}
		
		if(id==INDEX_GRAPEVINE){
			tv_grapevine.setBackgroundResource(R.drawable.tab_btn_bg);
			tv_grapevine.setTextColor(textColorEd);
		}
		
		if(id==INDEX_QUESTIONS_AND_ANSWERS){
			tv_question.setBackgroundResource(R.drawable.tab_btn_bg);
			tv_question.setTextColor(textColorEd);
		}
		
		// tabIndex is set before the request so the callback's stale check and the adapter's Q&A
		// test both see the new tab.
		tabIndex = id;
		
		showUI(false);
		newForumList();
	}
	
   /**
    * 发布论坛
    */
	private void forumPublish() {
		Bundle args = new Bundle();
	    // ForumActivity receives "publish" as the "fragment" extra here, while onItemClick sends
	    // "detail".
	    args.putString("fragment", "publish");
		Intent intent = new Intent(getActivity(), ForumActivity.class);
		intent.putExtras(args);
		startActivity(intent);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_forum_list, null);
		initTitleBar(view, TITLE, null, R.drawable.title_btn_write, R.drawable.title_btn_search);
		
		textColor = getResources().getColor(R.color.text_dark_gray);
		textColorEd = getResources().getColor(R.color.text_blue);
		
		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);
		layout_loadingFailed= (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);

		tv_essence = (TextView) view.findViewById(R.id.tv_essence);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		tv_grapevine = (TextView) view.findViewById(R.id.tv_grapevine);
		tv_question = (TextView) view.findViewById(R.id.tv_question);
		
		
		// 适配器
		adapter = new QuickAdapter<ForumListContent>(getActivity(),
				R.layout.list_item_forum) {

			@Override
			protected void convert(BaseAdapterHelper helper, ForumListContent item) {
				// A null reply count is shown as "跟帖：0".
				helper.setText(R.id.tv_title, item.getTitle())
				    .setText(R.id.tv_time, item.getTime())
				    .setText(R.id.tv_reply_number, 
				    		"跟帖：" + (item.getReplyNumber() == null ? "0" : item.getReplyNumber()));
				
				// 问与答栏目不显示跟帖数
				if(INDEX_QUESTIONS_AND_ANSWERS == tabIndex){
					// Both branches are needed because row views are reused: a count hidden in the
					// Q&A tab must be shown again in the other tabs.
					helper.setVisible(R.id.tv_reply_number, false);
				}else{
					helper.setVisible(R.id.tv_reply_number, true);
				}
				
			}
		};

		ptr_forum = (PullToRefreshListView) view.findViewById(R.id.ptr_forum);
		ptr_forum.setAdapter(adapter);
	    
		ptr_forum.setOnItemClickListener(this);
		ptr_forum.setOnRefreshListener(this);
		
		tv_essence.setOnClickListener(this);
		tv_hot.setOnClickListener(this);
		tv_subject.setOnClickListener(this);
		tv_grapevine.setOnClickListener(this);
		tv_question.setOnClickListener(this);


		// Opens on the first tab, which also sends the first request.
		clickNavigation(INDEX_ESSENCE);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// 减去handerView的索引
        ForumListContent item = adapter.getItem(position - 1);
        
        // 跳转帖子详情
		Bundle args = new Bundle();
		// The post is looked up at position minus one: the first post arrives as position 1 and
		// maps to adapter index 0. Its id is sent as a string and a null reply count as "0", which
		// are the values ForumDetailFragment reads.
		args.putString("forumId", "" + item.getId());
		args.putString("replyNumber", item.getReplyNumber()==null ? "0" : item.getReplyNumber());
		args.putSerializable(ForumDetailFragment.FORUM_ITEM, item);
		args.putString("fragment", "detail");
		
		Intent intent = new Intent(getActivity(), ForumActivity.class);
		intent.putExtras(args);
		startActivity(intent);
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newForumList();
	}
	
	// 上拉加载下一页
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		nextForumList();
	}
	
	/**
	 * 加载新论坛列表
	 */
	private void newForumList() {
		// Restarting at page 1 makes onSuccess clear the adapter before adding rows.
		pageNumber = 1;
		requestForumList(tabIndex, pageNumber);
	}
	
	/**
	 * 加载下一页论坛列表
	 */
	private void nextForumList(){
		// Incremented before the request so the callback's page check matches; onFailure undoes
		// the step for pages above 1.
		pageNumber++;
		requestForumList(tabIndex, pageNumber);
	}
	
	/**
	 * 请求论坛列表
	 * @param type  1：精华 2：热门 3：话题 4：葡萄藤 5：问与答
	 * @param pageNr 分页索引
	 */
	private void requestForumList(Integer type, Integer pageNr) {
		
		// 类型为 5 时，接口不同
		String url = "http://app.forum-service.example/3.0/J06_PlatformList.ashx";
		// The Q&A endpoint gets no "type" parameter, only "page".
		final AjaxParams ajaxParams = new AjaxParams();
		if(type == INDEX_QUESTIONS_AND_ANSWERS){
			url = "http://app.forum-service.example/2.0/J08_PlatformInteractive.ashx";
		}else{
			ajaxParams.put("type", "" + type);
		}
		
		ajaxParams.put("page", "" + pageNr);
		LogUtil.i(TAG, ajaxParams.getParamString());
		
		
		MyApplication.getFinalHttp().get(url, ajaxParams, 
			new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// 只处理当前栏目、当前页的请求
					if (type != tabIndex || pageNr != pageNumber) {
						// Reached when a later tab click or refresh has changed tabIndex or
						// pageNumber: a tab 1 request whose reply arrives after tab 2 was chosen
						// is dropped.
						return;
					}
					// If page 3 fails, pageNumber drops back to 2, so the next pull-up asks for
					// page 3 again; a failed page 1 stays at 1.
					if (pageNr > 1) {
						pageNumber--;
					}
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
					// 只处理当前栏目、当前页的请求
					if (type != tabIndex || pageNr != pageNumber) {
						return;
					}
                     
					// On page 1 the parsed posts replace the adapter's rows; on later pages they
					// are appended after them.
					ForumList forumList = ForumList.fromJson(t);
					if(forumList.getStatus().isSuccess()){
						
						// 加载第一页时先清空旧数据
						if(pageNumber == 1){
							adapter.clear();
						}
						
						adapter.addAll(forumList.getList());
						
						mHandler.sendEmptyMessage(REQUEST_LIST_SUCCESS);
						ptr_forum.onRefreshComplete();
					} else {
						// A response whose status is not a success shows the failed layout, just
						// like a network failure.
						mHandler.sendEmptyMessage(REQUEST_LIST_FAILED);
					}
					
				}
			 });
		
		
	}

	/**
	 * @param isSuccess 是否已开始页面展示
	 */
	private void showUI(boolean isSuccess){
		// The failed layout is hidden in both cases; false hides the list and shows the loading
		// layout while a new tab loads.
		layout_loadingFailed.setVisibility(View.GONE);
		if(isSuccess){
			layout_loadingRun.setVisibility(View.GONE);
			ptr_forum.setVisibility(View.VISIBLE);
		}else{
			ptr_forum.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}

	
	
	
}
