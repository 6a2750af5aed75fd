/*
 * Shows one forum post: the list item passed in the arguments supplies the title and reply count,
 * and a GET request by forum id fetches the author, time and HTML body. The network callback
 * parses the response and posts its status code to mHandler, which either fills the views and
 * shows the scroll view or shows the empty layout; a network failure shows the failed layout
 * instead. Once the body is loaded, checkHeight keeps resizing the WebView to its rendered height.
 * Commenting, sharing and bookmarking reuse the same arguments, and bookmarks live in a cached
 * ForumList matched by post id.
 */
package com.lorvatia.winshang.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.ForumDetail;
import com.lorvatia.winshang.entity.ForumList;
import com.lorvatia.winshang.entity.ForumList.ForumListContent;
import com.lorvatia.winshang.ui.activity.ForumActivity;
import com.lorvatia.winshang.ui.base.BaseCommentFragment;
import com.lorvatia.winshang.ui.view.ResizeLayout;
import com.lorvatia.winshang.ui.view.ShareDialog;
import com.lorvatia.winshang.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ForumDetailFragment extends BaseCommentFragment implements
		ResizeLayout.OnResizeListener, ShareDialog.OnCollectListener {

	/**
	 * Argument key for the serialized list item; ForumListFragment uses it too when opening a
	 * post, so both sides must keep the same key.
	 */
	public static final String FORUM_ITEM = "forumItem";
	private static final String TAG = "ForumDetailFragment";

	private static final String TITLE = "社区帖子";
	private static final String FORUM_TITLE = "title";

	/**
	 * Message code for the resize loop; it shares the msg.what space with the server status codes
	 * that requestForumDetail posts.
	 */
	private static final int CHECK_HEIGHT = 10;

	/**
	 * Parsed response, null until a request succeeds; commentBarCount and the share click check it
	 * before use.
	 */
	private ForumDetail forumDetail;
	/**
	 * Set only by updateDetailUI, so a non-null value means the detail views have been filled.
	 */
	ForumDetail.Invitation invitation;

	private ScrollView sv_content;
	private ImageView iv_tumb;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_title;
	private WebView wv_content;
	private LinearLayout layout_loadingRun;
	private LinearLayout layout_loadingFailed;
	private LinearLayout layout_loadingEmpty;

	/**
	 * onCreateView starts loading only when "forumId" is present and then also reads FORUM_ITEM,
	 * so callers should build the fragment here, where both are put.
	 */
	public static ForumDetailFragment newInstance(String commentNumber,
			String forumId, ForumListContent item) {
		Bundle args = new Bundle();
		args.putString("replyNumber", commentNumber);
		args.putString("forumId", forumId);
		args.putSerializable(FORUM_ITEM, item);

		ForumDetailFragment fragment = new ForumDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what is either CHECK_HEIGHT or the status code from the response; a code matching no
			// case leaves the loading layout showing.
			switch (msg.what) {
			// 检查高度
			case CHECK_HEIGHT:
				checkHeight();
				break;
			case StateCode.SUCCESS:
				updateDetailUI();
				break;
			case StateCode.EMPTY:
				showEmpty();

				break;

			default:
				break;
			}
		};

		private void updateDetailUI() {
			// The title comes from the list item, not the response, and is copied into forumDetail
			// so the share dialog can use it.
			invitation = forumDetail.getInvitation();

			ImageLoader.getInstance().displayImage(invitation.getFaceUrl(), iv_tumb);
			ForumListContent item = (ForumListContent) getArguments()
					.getSerializable(FORUM_ITEM);

			forumDetail.setTitle(item.getTitle());

			tv_title.setText(item.getTitle());
			tv_name.setText(invitation.getName());
			tv_time.setText(invitation.getTime());
			wv_content.loadDataWithBaseURL(null, invitation.getContent(),
					"text/html", "utf-8", null);

			// Starts the resize loop; the first pass runs before the page has laid out, so later
			// passes pick up the real height.
			checkHeight();

			// The shown count comes from the arguments, not from the response.
			String commentCount = getArguments().getString("replyNumber");
			tv_commentCount.setText(commentCount);
			showUI(true);

		}
	};

	/**
	 * Each call queues another CHECK_HEIGHT 100 ms later, which calls this method again, so the
	 * resize repeats every 100 ms while the handler keeps processing messages. The posted runnable
	 * sets the height to content height times scale: a content height of 500 at scale 1.5 gives
	 * 750 px.
	 */
	private void checkHeight() {
		mHandler.sendEmptyMessageDelayed(CHECK_HEIGHT, 100);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				wv_content.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (wv_content
								.getContentHeight() * wv_content.getScale())));
			}
		});
	}

	// 打开评论列表
   @Override
   protected void commentBarCount() {
   	super.commentBarCount();
		// Does nothing until a response with an invitation has arrived, since the comment list
		// needs its face URL and the loaded detail.
		if (forumDetail == null || forumDetail.getInvitation() == null) {
			return;
		}
		ForumDetail.Invitation invitation =
   			forumDetail.getInvitation();

		// The cast assumes the host is ForumActivity; the comment list gets the id, the forum
		// type, the face URL, the list item's reply count and the detail.
		ForumListContent item = (ForumListContent) getArguments().getSerializable(FORUM_ITEM);
		String id = getArguments().getString("forumId");
		((ForumActivity)getActivity()).addFragment(CommentFragment.newInstance(id, TYPE_FORUM, invitation.getFaceUrl(), item.getReplyNumber(), forumDetail), null);
   }
   
	@Override
	protected void commentBarSend() {
		super.commentBarSend();

		String forumId = getArguments().getString("forumId");
		String content = et_comment.getText().toString();
		// Sends whatever text is in the comment field, with null in the third argument.
		sendComment(forumId, TYPE_FORUM,null, content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_title_right2:

			// 分享
			if (forumDetail != null && invitation != null) {
				// Strips the HTML body to plain text and keeps at most 16 characters: a
				// 40-character body gives its first 16 plus "....", a 10-character body is used
				// whole. Sharing only works after updateDetailUI has set invitation.
				String shareContent = Html.fromHtml(invitation.getContent()).toString();
				shareContent = shareContent.substring(0, Math.min(16, shareContent.length()));
				showShareDialog(forumDetail.getTitle(), forumDetail.getShare_url(),
						invitation.getFaceUrl(),  forumDetail.getShare_url(),
						shareContent + "....",this);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_forum_detail, null);

		initTitleBar(view, TITLE);
		initCommentBar(view, true);

		layout_loadingEmpty = (LinearLayout) view.findViewById(R.id.layout_loading_empty);
		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);
    	
		sv_content = (ScrollView) view.findViewById(R.id.sv_content);
		
		iv_tumb = (ImageView) view.findViewById(R.id.iv_tumb);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		wv_content = (WebView) view.findViewById(R.id.wv_content);
		wv_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.setBackgroundColor(Color.parseColor("#f5f5f5"));

		// Starts with the loading layout shown and the content hidden until the response arrives.
		showUI(false);

		if (getArguments() != null) {
			if (getArguments().containsKey("forumId")) {

				String id = getArguments().getString("forumId");
				requestForumDetail(id);

				// Assumes FORUM_ITEM is present whenever "forumId" is, as newInstance puts both.
				ForumListContent item = (ForumListContent) getArguments().getSerializable(FORUM_ITEM);
				((TextView) view.findViewById(R.id.tv_comment_count)).setText(item.getReplyNumber());
			}
		}

		return view;
	}

	private void requestForumDetail(String id) {

		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("id", id);

		LogUtil.v(TAG, "http://app.forum-service.example/2.0/J07_PlatformDetail.ashx");
		LogUtil.v(TAG, ajaxParams.getParamString());

		MyApplication.getFinalHttp().get("http://app.forum-service.example/2.0/J07_PlatformDetail.ashx",
				ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On network failure the loading layout is swapped for the failed layout
						// and the content stays hidden.
						layout_loadingRun.setVisibility(View.GONE);
						layout_loadingFailed.setVisibility(View.VISIBLE);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						LogUtil.i(TAG, t);

						// A null result or a missing status posts nothing, so the loading layout
						// stays visible.
						forumDetail = ForumDetail.fromJson(t);

						if (forumDetail != null && forumDetail.getStatus() != null) {
							mHandler.sendEmptyMessage(forumDetail.getStatus()
									.getCode());
						}
					}
				});
	}
	
	
	
	
	
	/**
	 * Only this method shows the empty layout, and showUI never hides it again.
	 */
	private  void showEmpty(){
		layout_loadingEmpty.setVisibility(View.VISIBLE);
		layout_loadingRun.setVisibility(View.GONE);
		layout_loadingFailed.setVisibility(View.GONE);
		
		sv_content.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * true hides the loading and failed layouts and shows the content; false shows the loading
	 * layout; neither touches the empty layout.
	 */
	private void showUI(boolean show){
		if(show){
			layout_loadingRun.setVisibility(View.GONE);
			layout_loadingFailed.setVisibility(View.GONE);
			sv_content.setVisibility(View.VISIBLE);
		}else{
			layout_loadingRun.setVisibility(View.VISIBLE);
			layout_loadingFailed.setVisibility(View.GONE);
			sv_content.setVisibility(View.GONE);
		}
	}

	@Override
	public void collect() {
		// 收藏帖子
		if (getArguments() != null) {
			if (getArguments().containsKey(FORUM_ITEM)) {

				ForumListContent item = (ForumListContent) getArguments().getSerializable(FORUM_ITEM);

				// 读取本地已收藏帖子
				String cacheKey = Constants.CACHE_KEYS.COLLECT_FORUM;
				// The cached list holds every bookmarked post; null means nothing has been
				// bookmarked yet.
				ForumList temp = (ForumList) MyApplication.getmCache().getAsObject(cacheKey);

				// 没有已收藏帖子
				if (temp == null) {
					temp = new ForumList();
				}

				// 加入已收藏列表

				temp.getList().add(item);

				// The item was appended without checking for an entry with the same id, and the
				// whole list is written back under the same key.
				MyApplication.getmCache().put(cacheKey, temp);

			}
		}
	}

	@Override
	public void cancelCollect() {
		if (getArguments() != null) {
			if (getArguments().containsKey(FORUM_ITEM)) {

				ForumListContent item = (ForumListContent) getArguments().getSerializable(FORUM_ITEM);
				String cacheKey = Constants.CACHE_KEYS.COLLECT_FORUM;
				ForumList temp = (ForumList) MyApplication.getmCache().getAsObject(cacheKey);

				// 没有已收藏帖子
				if (temp == null) {
					return;
				}

				// 收藏帖子
				List<ForumListContent> content = temp.getList();
				ForumListContent forumItem;
				// Removes only the first entry whose id matches, writes the list back and stops;
				// with no match the cache is left unchanged.
				for (int i = 0; i < content.size(); i++) {
					forumItem = content.get(i);
					int contentId = forumItem.getId();

					// 是已收藏的帖子
					if (item.getId() == contentId) {
						// 取消收藏
						temp.getList().remove(i);
						MyApplication.getmCache().put(cacheKey, temp);
						return;
					}
				}
			}
		}
	}

	@Override
	public boolean isCollect() {
		// 判断是否收藏
		if (getArguments() != null) {
			if (getArguments().containsKey(FORUM_ITEM)) {

				ForumListContent item = (ForumListContent) getArguments().getSerializable(FORUM_ITEM);
				String cacheKey = Constants.CACHE_KEYS.COLLECT_FORUM;
				ForumList temp = (ForumList) MyApplication.getmCache().getAsObject(cacheKey);

				// 没有已收藏帖子
				if (temp == null) {
					return false;
				}

				// 判断是不是已收藏的帖子
				List<ForumListContent> content = temp.getList();
				// Matches on id alone, so any cached entry with this post's id counts as
				// bookmarked; missing arguments, item or cache all give false.
				for (ForumListContent acontent : content) {
					int contentId = acontent.getId();

					// 是已收藏的帖子
					if (item.getId() == contentId) {
						return true;
					}
				}
			}
		}

		return false;
	}
}
