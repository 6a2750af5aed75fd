/*
 * Shows the replies to one topic in two stacked lists: the hottest replies, capped at four, and
 * the newest replies, which are paged. Both lists come from the same reply endpoint, with gettype
 * "1" for newest and "2" for hottest. Each network callback parses its JSON into a Comment field
 * and posts a message to mHandler, which fills the adapters and switches between the loading,
 * empty, failed and content layouts. Tapping a row records which list and position were tapped,
 * then opens a popup whose praise, share, reply and message actions read that recorded state.
 * onAttach must create popupWindow before onCreateView calls initPopupWindow.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.Comment;
import com.lorvatia.winshang.entity.Comment.CommentContent;
import com.lorvatia.winshang.entity.ForumDetail;
import com.lorvatia.winshang.entity.Vertify;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseCommentFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.ui.view.CustomListview;
import com.lorvatia.winshang.ui.view.ReplyDialog;
import com.lorvatia.winshang.ui.view.ReplyDialog.OnReplySendListener;
import com.lorvatia.winshang.ui.view.ShareDialogComment;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommentFragment extends BaseCommentFragment implements
		OnRefreshListener<ScrollView>, OnItemClickListener {

	protected static final String TAG = "ForumCommentFragment";

	private static final String FORUM_DETAIL = "forumDetail";

	private static final String ID = "id";

	private static final String TITLE = "全部跟帖";

	private static final String TYPE = "type";

	/**
	 * Backs the newest list; later pages are appended to it, so its count grows across pages.
	 */
	private QuickAdapter<CommentContent> adapter;

	/**
	 * Backs the hottest list, which is cleared and refilled on every load.
	 */
	private QuickAdapter<CommentContent> heatAdapter;

	/**
	 * Last parsed newest-reply response, read by the handler after the callback posts its message.
	 */
	private Comment comment;

	private Comment heatComment;

	/**
	 * Row tapped last; the praise callback uses it to find the row to update.
	 */
	private int index;

	/**
	 * Same value as index, set on each row tap; share, reply and message read it to pick the row.
	 */
	private int itemPosition;

	private LinearLayout layout_commentTitle;

	private LinearLayout layout_loadingFailed;

	private LinearLayout layout_loadingRun;

	private LinearLayout layout_loading_empty;

	private ShareDialogComment mShareDialogComment;

	/**
	 * Page of newest replies to request; newPage resets it to 1 and nextPage increments it.
	 */
	private int pageNumber;

	PopupWindow popupWindow;

	private PullToRefreshScrollView pullToRefreshScrollView;

	/**
	 * Praise count of the tapped row when it was tapped; a successful praise increments it and
	 * writes it back.
	 */
	private int support_number;

	private CustomListview tv_heat;

	private TextView tv_heat_comment;

	private TextView tv_name;

	private CustomListview tv_new;

	private TextView tv_newComment;

	private TextView tv_time;

	private TextView tv_title;

	private ImageView iv_tumb;

	/**
	 * 2 when the tapped row came from the hottest list, 1 when it came from the newest list; it
	 * picks which adapter the popup actions use.
	 */
	private int typeornew;

	/**
	 * Runs on the thread that created the fragment, so the network callbacks hand their parsed
	 * results over here before touching views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2001:// 最热评论获取
				// With no list there is nothing to show, so the empty layout replaces the scroll
				// view and the spinner.
				if (heatComment.getList() == null) {
					layout_loading_empty.setVisibility(View.VISIBLE);
					pullToRefreshScrollView.setVisibility(View.GONE);
					layout_loadingRun.setVisibility(View.GONE);
					return;
				}
				heatAdapter.clear();
				layout_loadingRun.setVisibility(View.GONE);
				// Caps the hottest list at four rows; a response with 7 replies shows its first 4
				// and the header reads 最热评论（4）.
				if (heatComment != null && heatComment.getList().size() > 4) {
					heatAdapter.addAll(heatComment.getList().subList(0, 4));
				} else {
					heatAdapter.addAll(heatComment.getList());
				}

				if (heatComment != null && heatComment.getList() != null) {
					tv_heat_comment.setText("最热评论（" + heatAdapter.getCount() + "）");
				} else {
					tv_heat_comment.setText("最热评论（0）");
				}

				heatAdapter.notifyDataSetChanged();
				updateUI();

				break;
			case StateCode.SUCCESS:// 最新评论列表获取
				// A later page with no list only means there are no more pages, so the rows
				// already loaded are kept.
				if (comment.getList() == null && pageNumber > 1) {
					return;// 没有下一页：保留已加载的评论
				}
				if (comment.getList() == null) {
					layout_loading_empty.setVisibility(View.VISIBLE);
					pullToRefreshScrollView.setVisibility(View.GONE);
					layout_loadingRun.setVisibility(View.GONE);
					return;
				}
				// An "error" message counts as failure even when the state reports success.
				if (comment.getState().isSuccess()
						&& !"error".equals(comment.getState().getMessage())) {
					// Only page 1 replaces the rows; with 10 rows per page, pages 1 and 2 give an
					// adapter count of 20, and that total goes into the header.
					if (pageNumber == 1) {
						adapter.clear();
					}
					adapter.addAll(comment.getList());
					if (comment != null && comment.getList() != null) {
						tv_newComment.setText("最新评论（" + adapter.getCount() + "）");
					} else {
						tv_newComment.setText("最新评论（0）");
					}
					adapter.notifyDataSetChanged();
					updateUI();
					return;
				}
				// Any other response ends on the empty layout.
				layout_loading_empty.setVisibility(View.VISIBLE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				break;
			case StateCode.EMPTY:
				layout_loading_empty.setVisibility(View.VISIBLE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				layout_loadingRun.setVisibility(View.GONE);
				break;
			default:
				// Any other code is shown to the user as its state message.
				showMessage(comment.getState().getMessage());
				break;
			}

		}

		// Fills the topic header and reveals the content; only the forum type reads the
		// FORUM_DETAIL argument, and any other type hides the header.
		private void updateUI() {
			String imageurl = getArguments().getString("imageurl");
			String type = getArguments().getString(TYPE);
			if (type.equals(TYPE_FORUM)) {
				ForumDetail forumDetail = (ForumDetail) getArguments()
						.getSerializable(FORUM_DETAIL);
				ImageLoader.getInstance().displayImage(imageurl, iv_tumb);
				tv_title.setText(forumDetail.getTitle());
				tv_name.setText(forumDetail.getInvitation().getName());
				tv_time.setText("发表于：" + forumDetail.getInvitation().getTime());
			} else {
				layout_commentTitle.setVisibility(View.GONE);
			}

			showUI(true);
		}
	};

	/**
	 * Id of the reply being quoted, taken from the last tapped row; it is cleared after each send.
	 */
	private String citeId = null;

	/**
	 * Passes a null ForumDetail, so updateUI never reaches the forum header for this call.
	 */
	public static CommentFragment newInstance(String id, String type,
			String imageurl, String commentCount) {
		return newInstance(id, type, imageurl, commentCount, null);
	}

	/**
	 * Packs every value into the arguments bundle, where the fragment reads it back later.
	 */
	public static CommentFragment newInstance(String id, String type,
			String imageurl, String commentCount, ForumDetail forumDetail) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TYPE, type);
		bundle.putString("imageurl", imageurl);
		bundle.putSerializable("commentCount", commentCount);
		bundle.putSerializable(FORUM_DETAIL, forumDetail);
		CommentFragment f = new CommentFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void commentBarReturn() {
		super.commentBarReturn();
		getActivity().onBackPressed();
	}

	@Override
	protected void commentBarSend() {
		super.commentBarSend();
		String id = getArguments().getString(ID);
		String type = getArguments().getString(TYPE);
		String comment = et_comment.getText().toString();
		// A comment typed in the bottom bar is sent with no quoted reply, as a top-level reply.
		sendComment(id, type, null, comment);
		citeId = null;
	}

	/**
	 * Builds the action popup shown over a tapped row: full width and 96dp tall.
	 */
	public void initPopupWindow(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.dialog_comment, null);
		popupWindow.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ScreenUtils.dpToPxInt(getActivity(), 96.0F));
		// The background drawable, together with outside-touchable, lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
		// Icon and label of each action share one listener, so both route to the same case in
		// PopupWindowClick.
		PopupWindowClick popupWindowClick = new PopupWindowClick();
		view.findViewById(R.id.iv_praise).setOnClickListener(popupWindowClick);// s赞
		view.findViewById(R.id.iv_share).setOnClickListener(popupWindowClick);// s分享
		view.findViewById(R.id.iv_reply).setOnClickListener(popupWindowClick);// s回复
		view.findViewById(R.id.iv_message).setOnClickListener(
				popupWindowClick);// s消息

		view.findViewById(R.id.tv_praise).setOnClickListener(popupWindowClick);// t赞
		view.findViewById(R.id.tv_share).setOnClickListener(popupWindowClick);// t分享
		view.findViewById(R.id.tv_reply).setOnClickListener(popupWindowClick);// t回复
		view.findViewById(R.id.tv_message).setOnClickListener(
				popupWindowClick);// t消息

	}

	/**
	 * Reloads from page 1. It runs on first display and after a successful send.
	 */
	private void newPage() {
		pageNumber = 1;
		String id = getArguments().getString(ID);
		newrequestComment(id, "1");
		heatrequestComment(id, "2");
	}

	/**
	 * Runs on each pull-to-refresh gesture; the hottest list is fetched again from page 1, not
	 * paged.
	 */
	private void nextPage() {
		pageNumber++;
		String id = getArguments().getString(ID);
		newrequestComment(id, "1");
		heatrequestComment(id, "2");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here rather than in onCreateView because initPopupWindow sets up this instance
		// while the view is being built.
		popupWindow = new PopupWindow(activity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forum_comment, null);
		initTitleBarBack(view, TITLE);
		initCommentBar(view, false);
		initPopupWindow(inflater);
		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);

		layout_loadingFailed = (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		layout_loading_empty = (LinearLayout) view
				.findViewById(R.id.layout_loading_empty);
		layout_commentTitle = (LinearLayout) view
				.findViewById(R.id.layout_comment_title);
		iv_tumb = (ImageView) view.findViewById(R.id.iv_tumb);
		tv_newComment = (TextView) view.findViewById(R.id.tv_new_comment);
		tv_heat_comment = (TextView) view.findViewById(R.id.tv_heat_comment);
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.ptr_comment);
		pullToRefreshScrollView.setOnRefreshListener(this);
		tv_heat = (CustomListview) view.findViewById(R.id.tv_heat);
		tv_new = (CustomListview) view.findViewById(R.id.tv_new);

		// Shows the loading spinner until the first response arrives.
		showUI(false);

		// Both lists bind the same row layout in the same way: name, HTML content, time, avatar
		// URL and praise count.
		heatAdapter = new QuickAdapter<CommentContent>(this.getActivity(),
				R.layout.list_item_comment) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					CommentContent item) {
				helper.setText(R.id.tv_name, item.getName());
				helper.setHtmlText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_time, item.getTime());
				helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
				helper.setText(R.id.tv_praise_count, item.getSupport_number());
			}

		};
		tv_heat.setAdapter(heatAdapter);
		tv_heat.setOnItemClickListener(this);
		adapter = new QuickAdapter<CommentContent>(this.getActivity(),
				R.layout.list_item_comment) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					CommentContent item) {
				helper.setText(R.id.tv_name, item.getName());
				helper.setHtmlText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_time, item.getTime());
				helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
				helper.setText(R.id.tv_praise_count, item.getSupport_number());
			}

		};
		tv_new.setAdapter(adapter);
		tv_new.setOnItemClickListener(this);
		// Without arguments there is no topic id, so nothing is requested and the spinner stays.
		if (getArguments() != null)
			newPage();
		return view;
	}

	/**
	 * Opens a reply dialog addressed to the author of the tapped row; the reply quotes citeId.
	 */
	protected void popupCommentBar() {
		// 取被点击条目所在的列表
		QuickAdapter<CommentContent> source = typeornew == 2 ? heatAdapter : adapter;
		String name = source.getItem(itemPosition).getName();

		ReplyDialog dialog = new ReplyDialog(getActivity(), name,
				new OnReplySendListener() {

					@Override
					public void onSend(String message) {
						String id = getArguments().getString(ID);
						String type = getArguments().getString(TYPE);
						sendComment(id, type, citeId, message);
						// Cleared after sending so a later bottom-bar send does not carry this
						// quote.
						citeId = null;
					}
				});
		dialog.show();
	}

	/**
	 * Requests one page of newest replies for the topic.
	 */
	private void newrequestComment(String id, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("themeid", id);
		ajaxParams.put("gettype", type);
		ajaxParams.put("page", pageNumber + "");
		LogUtil.v(TAG, ajaxParams.getParamString());
		String url = "http://app.forum.example/3.0/XZ1406124_GetBbsTopicReply.ashx";
		MyApplication.getFinalHttp().get(url, ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pullToRefreshScrollView.onRefreshComplete();
						// Only a failed first page shows the failure layout; a failed later page
						// just stops the refresh spinner and keeps the rows already shown.
						if (pageNumber == 1) {
							layout_loadingFailed.setVisibility(View.VISIBLE);
							pullToRefreshScrollView.setVisibility(View.GONE);
							layout_loadingRun.setVisibility(View.GONE);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Stops the refresh spinner before parsing, so it also stops when the
						// response is dropped.
						pullToRefreshScrollView.onRefreshComplete();
						comment = Comment.fromJson(t);
						// Unparsable or unsuccessful responses are dropped without any change to
						// the layout.
						if (comment == null || !comment.getState().isSuccess())
							return;
						// The state code becomes the message type, which selects the SUCCESS,
						// EMPTY or default branch in mHandler.
						mHandler.sendEmptyMessage(comment.getState().getCode());
					}
				});
	}

	/**
	 * Requests the hottest replies. Its failure only stops the spinner, because the newest-list
	 * request handles the failure layout.
	 */
	private void heatrequestComment(String id, String type) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("themeid", id);
		ajaxParams.put("gettype", type);
		ajaxParams.put("page", "1");// 最热评论只取第一页的前4条
		LogUtil.v(TAG, ajaxParams.getParamString());
		String url = "http://app.forum.example/3.0/XZ1406124_GetBbsTopicReply.ashx";
		MyApplication.getFinalHttp().get(url, ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pullToRefreshScrollView.onRefreshComplete();
						heatComment = Comment.fromJson(t);
						if (heatComment == null
								|| !heatComment.getState().isSuccess())
							return;
						// A fixed message type keeps the hottest-list handling apart from the
						// state codes used by the newest list.
						mHandler.sendEmptyMessage(2001);
					}
				});
	}

	@Override
	protected void sendSuccess() {
		// After a successful post, everything reloads from page 1 so the new reply appears.
		super.sendSuccess();
		newPage();
	}

	protected void showCommentShareDialog(String title, String titleUrl,
			String text) {
		// Created once and reused; only the share fields change on each call.
		if (mShareDialogComment == null) {
			mShareDialogComment = new ShareDialogComment(getActivity());
		}
		mShareDialogComment.setShareTitle(title);
		mShareDialogComment.setShareTitleUrl(titleUrl);
		mShareDialogComment.setShareText(text);

		mShareDialogComment.show();
	}

	/**
	 * true shows the scroll view and hides the spinner, false does the reverse.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshScrollView.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		nextPage();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is saved before the popup opens because its actions run in later clicks.
		index = position;
		switch (parent.getId()) {
		case R.id.tv_heat:
			if (index >= 0) {
				int height = view.getMeasuredHeight();
				// Puts the popup's bottom at the middle of the row. For a 120px row and a 192px
				// popup, offsetY is 60 + 192 = 252; the popup then spans from 252px above the
				// row's bottom to 60px above it.
				int offsetY = height / 2 + popupWindow.getHeight();
				popupWindow.showAsDropDown(view, 0, -offsetY);
				itemPosition = position;
				// Records the tapped reply's id as the quote for a later reply or praise.
				citeId = heatAdapter.getItem(index).getId() + "";
				support_number = Integer.parseInt(heatAdapter.getItem(index)
						.getSupport_number());
				typeornew = 2;
			}
			break;
		case R.id.tv_new:
			if (index >= 0) {
				int height = view.getMeasuredHeight();
				int offsetY = height / 2 + popupWindow.getHeight();
				popupWindow.showAsDropDown(view, 0, -offsetY);
				itemPosition = position;
				citeId = adapter.getItem(index).getId() + "";
				support_number = Integer.parseInt(adapter.getItem(index)
						.getSupport_number());
				typeornew = 1;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the four popup actions for the row recorded in onItemClick. It closes the popup
	 * first, whichever view was tapped.
	 */
	class PopupWindowClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.tv_praise:
			case R.id.iv_praise:
				// Praise, reply and message all require a logged-in user and stop with a prompt
				// otherwise.
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					break;
				}
				String id = getArguments().getString(ID);
				String type = getArguments().getString(TYPE);// 类型
				String access_token = MyApplication.getLoginUser()
						.getAccess_token();// acces_token
				// Praises the tapped reply by its citeId; the id and type read above are not
				// passed.
				somePraise(citeId, "4", access_token);
				break;
			case R.id.tv_share:
			case R.id.iv_share:
				// Shares the tapped reply's content text with empty title and URL.
				String text = (typeornew == 2 ? heatAdapter : adapter)
						.getItem(itemPosition).getContent();
				showCommentShareDialog("", "", text);
				break;
			case R.id.tv_reply:
			case R.id.iv_reply:
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					break;
				}
				popupCommentBar();
				break;
			case R.id.tv_message:
			case R.id.iv_message:
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					break;
				}
				// Opens a message page for the tapped reply, passing its id and author name.
				QuickAdapter<CommentContent> source = typeornew == 2 ? heatAdapter : adapter;
				String commentId = source.getItem(itemPosition).getId()
						+ "";
				String upName = source.getItem(itemPosition).getName();

				BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
				activity.addFragment(CommMessage.newInstance(commentId, upName),
						null);
				break;
			default:
				break;
			}
		}

		// 点赞的一个方法
		private void somePraise(String commentId, String type, String token) {
			// Posts the praise with the login token.
			AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
			ajaxParams.put("comment_id", commentId);
			ajaxParams.put("type", type);
			ajaxParams.put("access_token", token);
			Log.v(TAG, "comment_id=" + commentId + " type=" + type);
			MyApplication.getFinalHttp().post("http://app.forum.example/3.0/XZ1406134_HitOK.ashx",
					ajaxParams, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.v(TAG, t);
							Vertify vertify = Vertify.fromJson(t);
							// Only an "ok" message counts as success; any other message is taken
							// to mean the reply was already praised.
							if ("ok".equals(vertify.getState().getMessage())) {
								// Updates the row in place instead of reloading. A row tapped at
								// count 5 shows 6 after a successful praise.
								if (typeornew == 1) {
									CommentContent item = adapter.getItem(index);
									item.setSupport_number(String
											.valueOf(++support_number));
									adapter.notifyDataSetChanged();
								} else {
									CommentContent item = heatAdapter
											.getItem(index);
									item.setSupport_number(String
											.valueOf(++support_number));
									heatAdapter.notifyDataSetChanged();
								}

							} else {
								showMessage("亲，你已经赞过啦！");
							}

						}
					});

		}

	}
}
