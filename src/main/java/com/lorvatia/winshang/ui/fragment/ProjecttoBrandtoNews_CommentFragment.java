/*
 * Shows two comment lists for the item given in the fragment arguments: a "hottest" list capped at
 * four rows and a paged "newest" list, both fetched from the same endpoint with a different stype
 * value. Each request callback parses the JSON into the comment or heatComment field and posts a
 * message code to mHandler, which fills the matching QuickAdapter and updates the count header.
 * Tapping a row records index, itemPosition, citeId, support_number and typeornew, then shows a
 * popup whose praise, share, reply and message actions act on that recorded row, so every popup
 * action depends on an earlier onItemClick. After a successful send the sendSuccess override
 * reloads from page one.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lorvatia.winshang.util.StringUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ProjecttoBrandtoNews_CommentFragment extends BaseCommentFragment
		implements OnRefreshListener<ScrollView>, OnItemClickListener {
	protected static final String TAG = "ForumCommentFragment";
	private final static String FORUM_DETAIL = "forumDetail";
	private static final String ID = "id";
	private static final String TYPE = "type";

	private static String TITLE = "title";
	/**
	 * Position of the last tapped row; the praise callback uses it to find the row whose count it
	 * updates.
	 */
	private int index;
	/**
	 * Same position as index, read by the share, reply and message actions.
	 */
	private int itemPosition;
	/**
	 * Page sent for the newest list; when it is 1 the handler clears the newest adapter before
	 * adding, so later pages append.
	 */
	private int pageNumber;
	/**
	 * Last parsed newest-list response, written in the HTTP callback and read by mHandler.
	 */
	private Comment comment;
	private Comment heatComment;

	private LinearLayout layout_loadingRun;
	private LinearLayout layout_loadingFailed;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private QuickAdapter<CommentContent> adapter;
	private QuickAdapter<CommentContent> heatAdapter;
	private CustomListview tv_heat;
	private CustomListview tv_new;
	private TextView tv_heat_comment;
	private TextView tv_newComment;

	// project
	private LinearLayout tv_timetolable;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_type;
	private String param;

	/**
	 * Praise count of the tapped row as an int; a successful praise increments it and writes it
	 * back into that row.
	 */
	private int support_number;

	/**
	 * Set to 1 when a row in the newest list is tapped and 2 for the hottest list; it decides
	 * which adapter the popup actions read.
	 */
	private int typeornew;

	PopupWindow popupWindow;
	private ShareDialogComment mShareDialogComment;

	/**
	 * Handler created with the default constructor, so it is bound to the looper of the thread
	 * that builds the fragment. StateCode.SUCCESS fills the newest list, 2001 fills the hottest
	 * list, EMPTY hides the content, and any other code shows the newest response's state message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case StateCode.SUCCESS:
				// Page 1 replaces the list; any higher page keeps the rows already shown.
				if (pageNumber == 1) {
					adapter.clear();
				}
				if (comment.getList() == null) {
					layout_loadingRun.setVisibility(View.GONE);
				} else {
					// Rows are added only when the state reports success and its message is not
					// "error".
					if (comment.getState().isSuccess()&&!"error".equals(comment.getState().getMessage())) {
						adapter.addAll(comment.getList());
						if(comment==null||comment.getList()==null){
							
							tv_newComment.setText("最新评论（" + 0 + "）");
							
						}else{
							// The header shows the adapter's total after appending, so it counts
							// every loaded page: two pages of 10 rows show 20.
							tv_newComment.setText("最新评论（" + adapter.getCount() + "）");
						}
							
						
						adapter.notifyDataSetChanged();
						updateUI();
					}
				}
				break;
			case StateCode.EMPTY:
				// Hides the whole scroll view, so both lists disappear.
				pullToRefreshScrollView.setVisibility(View.GONE);
				layout_loadingRun.setVisibility(View.GONE);
				break;
			// 2001 is the code heatrequestComment posts itself, not a server state code.
			case 2001:
				heatAdapter.clear();
				if (heatComment.getList() == null) {
					layout_loadingRun.setVisibility(View.GONE);
				} else {
					layout_loadingRun.setVisibility(View.GONE);
					// Caps the list at four rows: a response of 7 comments shows the first 4 and
					// the header reads 4.
					if (heatComment != null && heatComment.getList().size() > 4) {
						heatAdapter.addAll(heatComment.getList().subList(0, 4));
					} else {
						heatAdapter.addAll(heatComment.getList());
					}
					if(heatComment==null||heatComment.getList()==null){
						tv_heat_comment.setText("最热评论（" + 0 + "）");
					}else{
						tv_heat_comment.setText("最热评论（" + heatAdapter.getCount() + "）");
					}
					
					
					heatAdapter.notifyDataSetChanged();
					updateUI();
				}
				break;

			// Reads the newest response's message, because 2001 is the only code the hottest
			// request posts.
			default:
				showMessage(comment.getState().getMessage());
				break;
			}
		}

		private void updateUI() {
			showUI(true);
		}
	};
	/**
	 * Id of the tapped comment as a string; a reply sends it as the cited comment and a praise as
	 * comment_id, and it is reset after each send.
	 */
	private String citeId = null;

	/**
	 * Forwards to the full factory with a null forum value.
	 */
	public static Fragment newInstance(String id, String type, String title,
			String param, String tv_title, String time, String lable) {
		return newInstance(id, type, title, param, tv_title, time, lable, null);
	}

	/**
	 * Puts the id, type, title and param plus the news header fields tv_title, time and lable into
	 * the arguments; onCreateView reads the header fields only when param equals TYPE_NEWS.
	 */
	public static ProjecttoBrandtoNews_CommentFragment newInstance(String id,
			String type, String title, String param, String tv_title,
			String time, String lable, String forum) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TYPE, type);
		bundle.putString(TITLE, title);
		bundle.putString("param", param);
		bundle.putString("tv_title", tv_title);
		bundle.putString("lable", lable);
		bundle.putString("time", time);

		ProjecttoBrandtoNews_CommentFragment f = new ProjecttoBrandtoNews_CommentFragment();
		f.setArguments(bundle);
		return f;
	}

	public static ProjecttoBrandtoNews_CommentFragment newInstance(String id,
			String type, String title, String param) {
		return newInstance(id, type, title, param, null);
	}

	/**
	 * Builds arguments without the header fields; onCreateView hides the header row for any param
	 * other than TYPE_NEWS.
	 */
	public static ProjecttoBrandtoNews_CommentFragment newInstance(String id,
			String type, String title, String param, String forum) {
		Bundle bundle = new Bundle();
		bundle.putString(ID, id);
		bundle.putString(TYPE, type);
		bundle.putString(TITLE, title);
		bundle.putString("param", param);
		ProjecttoBrandtoNews_CommentFragment f = new ProjecttoBrandtoNews_CommentFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void commentBarReturn() {
		super.commentBarReturn();
		// Closing the comment bar is passed on to the activity as a back press.
		getActivity().onBackPressed();
	}

	@Override
	protected void commentBarSend() {
		super.commentBarSend();

		String id = getArguments().getString(ID);
		String comment = et_comment.getText().toString();
		sendComment(id, param, null, comment);

		// The next row tap sets citeId again.
		citeId = null;
	}

	/**
	 * Needs popupWindow from onAttach. The height is 2 * (8 * 2 + 32) = 96 dp, passed through
	 * ScreenUtils.dpToPxInt.
	 */
	public void initPopupWindow(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.dialog_comment, null);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ScreenUtils.dpToPxInt(getActivity(),
				2 * (8 * 2 + 32)));

		// A background drawable is set together with outside touchable, so a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(view);

		// One listener serves both the icon and the label of each action; the switch handles each
		// pair the same way.
		PopupWindowClick popupWindowClick = new PopupWindowClick();
		view.findViewById(R.id.iv_praise).setOnClickListener(
				popupWindowClick);
		view.findViewById(R.id.iv_share).setOnClickListener(popupWindowClick);
		view.findViewById(R.id.iv_reply).setOnClickListener(popupWindowClick);
		view.findViewById(R.id.iv_message).setOnClickListener(
				popupWindowClick);

		view.findViewById(R.id.tv_praise).setOnClickListener(
				popupWindowClick);
		view.findViewById(R.id.tv_share).setOnClickListener(popupWindowClick);
		view.findViewById(R.id.tv_reply).setOnClickListener(popupWindowClick);
		view.findViewById(R.id.tv_message)
				.setOnClickListener(popupWindowClick);
	}

	/**
	 * Restarts paging and reloads both lists.
	 */
	private void newPage() {
		pageNumber = 1;
		String id = getArguments().getString(ID);
		String type = getArguments().getString(TYPE);
		newrequestComment(id, type);
		heatrequestComment(id, type);
	}

	/**
	 * Only the newest list advances; the hottest request always asks for page 1 and its handler
	 * clears first, so that list is replaced, not extended.
	 */
	private void nextPage() {
		pageNumber++;
		String id = getArguments().getString(ID);
		String type = getArguments().getString(TYPE);
		newrequestComment(id, type);
		heatrequestComment(id, type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here with the activity so it exists before onCreateView calls initPopupWindow.
		popupWindow = new PopupWindow(activity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_projecttobrand_comment,
				null);
		initTitleBarBack(view, getArguments().getString(TITLE));
		initCommentBar(view, false);
		initPopupWindow(inflater);

		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);
		tv_timetolable = (LinearLayout) view.findViewById(R.id.tv_timetolable);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_newComment = (TextView) view.findViewById(R.id.tv_new_comment);
		tv_heat_comment = (TextView) view.findViewById(R.id.tv_heat_comment);
		pullToRefreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.ptr_comment);
		pullToRefreshScrollView.setOnRefreshListener(this);
		tv_heat = (CustomListview) view.findViewById(R.id.tv_heat);
		tv_new = (CustomListview) view.findViewById(R.id.tv_new);

		// param must be present, since equals is called on it directly; a missing value throws
		// NullPointerException.
		param = getArguments().getString("param");

		if (param.equals(TYPE_NEWS)) {
			String title = getArguments().getString("tv_title");
			String lable = getArguments().getString("lable");
			String time = getArguments().getString("time");
			if (StringUtil.isEmpty(lable)) {
				tv_type.setVisibility(View.GONE);
			} else {
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText(lable);
			}

			tv_title.setText(title);
			tv_time.setText(time);
			tv_timetolable.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_timetolable.setVisibility(View.GONE);
			tv_title.setVisibility(View.GONE);
		}

		// Either flag shows the scroll view and hides the loading layout, so the content area is
		// visible before any response.
		showUI(false);

		// Both adapters bind the same row layout; tv_praise_count shows the count string that a
		// successful praise overwrites.
		heatAdapter = new QuickAdapter<Comment.CommentContent>(getActivity(),
				R.layout.list_item_comment) {
			@Override
			protected void convert(BaseAdapterHelper helper, CommentContent item) {
				helper.setText(R.id.tv_name, item.getName());
				helper.setHtmlText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_time, item.getTime());
				helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
				helper.setText(R.id.tv_praise_count, item.getSupport_number());
			}
		};
		tv_heat.setAdapter(heatAdapter);
		tv_heat.setOnItemClickListener(this);

		adapter = new QuickAdapter<Comment.CommentContent>(getActivity(),
				R.layout.list_item_comment) {
			@Override
			protected void convert(BaseAdapterHelper helper, CommentContent item) {
				helper.setText(R.id.tv_name, item.getName());
				helper.setHtmlText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_time, item.getTime());
				helper.setImageUrl(R.id.iv_tumb, item.getFaceurl());
				helper.setText(R.id.tv_praise_count, item.getSupport_number());
			}
		};
		tv_new.setAdapter(adapter);
		tv_new.setOnItemClickListener(this);

		// Starts the first load of both lists.
		if (getArguments() != null) {
			newPage();
		}
		return view;
	}

	/**
	 * Reads the tapped row's name for the reply dialog; on send, the reply goes out with the TYPE
	 * argument and citeId as the cited comment.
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

						citeId = null;
					}
				});
		dialog.show();

	}

	/**
	 * 请求最新评论列表
	 */
	private void newrequestComment(String id, String type) {
		// 加载数据
		AjaxParams ajaxParams = new AjaxParams();
		// stype "0" asks for the newest list, and page carries pageNumber.
		ajaxParams.put("themeid", id);
		ajaxParams.put("type", type);
		ajaxParams.put("stype", "0");
		ajaxParams.put("page", "" + pageNumber);
		LogUtil.v(TAG, ajaxParams.getParamString());
		String url = "http://api.mallnews.example/3.0/XZ1406140_GetProjectComent.ashx";
		MyApplication.getFinalHttp().get(url, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.v(TAG, t);
						// The pull spinner is completed on both success and failure, so the
						// gesture always ends.
						pullToRefreshScrollView.onRefreshComplete();
						comment = Comment.fromJson(t);
						// A message is posted only when parsing gives a list, and its code is the
						// server state code that the handler matches against StateCode.
						if(comment!=null&&comment.getList()!=null){
							mHandler.sendEmptyMessage(comment.getState()
									.getCode());
						}
						
					}
				});
	}

	/**
	 * 请求最热评论列表
	 */
	private void heatrequestComment(String id, String type) {
		// 加载数据
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("themeid", id);
		ajaxParams.put("type", type);
		ajaxParams.put("stype", "1");
		ajaxParams.put("page", "1");// 最热评论只取第一页的前4条
		LogUtil.v(TAG, ajaxParams.getParamString());
		String url = "http://api.mallnews.example/3.0/XZ1406140_GetProjectComent.ashx";
		MyApplication.getFinalHttp().get(url, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						pullToRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pullToRefreshScrollView.onRefreshComplete();
						// Stored separately from comment so the two responses do not overwrite
						// each other.
						heatComment = Comment.fromJson(t);
						if(heatComment!=null&&heatComment.getList()!=null){
							// Posts the fixed code 2001 whatever the server state code is.
							mHandler.sendEmptyMessage(2001);
						}
						
					}
				});
	}

	@Override
	protected void sendSuccess() {
		super.sendSuccess();
		newPage();
	}

	/**
	 * The dialog is created once and reused; the share action passes empty title and URL with the
	 * comment text.
	 */
	protected void showCommentShareDialog(String title, String titleUrl,
			String text) {
		if (mShareDialogComment == null) {
			mShareDialogComment = new ShareDialogComment(getActivity());
		}
		mShareDialogComment.setShareTitle(title);
		mShareDialogComment.setShareTitleUrl(titleUrl);
		mShareDialogComment.setShareText(text);
		mShareDialogComment.show();
	}

	/**
	 * Switches from the loading layout to the pull-to-refresh content.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshScrollView.setVisibility(View.VISIBLE);
			layout_loadingRun.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		nextPage();
	}

	/**
	 * Dismisses the popup first, then acts on the row recorded by onItemClick; praise, reply and
	 * message stop with a notice when no user is logged in.
	 */
	class PopupWindowClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.tv_praise:
			case R.id.iv_praise:
			{
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					return;
				}

				 String id = getArguments().getString(ID);
				 String type = getArguments().getString(TYPE);
				 // The praise sends citeId with the fixed type value "4" and the logged-in user's
				 // access token.
				 String token= MyApplication.getLoginUser().getAccess_token();
				 somePraise(citeId, "4",token);
			}
				break;
			case R.id.tv_share:
			case R.id.iv_share:
				// typeornew 2 takes the row from the hottest list; any other value takes it from
				// the newest list.
				String text = (typeornew == 2 ? heatAdapter : adapter)
						.getItem(itemPosition).getContent();
				showCommentShareDialog("", "", text);
				break;
			case R.id.tv_reply:
			case R.id.iv_reply:
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					return;
				}

				popupCommentBar();
				break;
			case R.id.tv_message:
			case R.id.iv_message:
			{
				if (!MyApplication.isLogin()) {
					showMessage("用户未登陆，请登录后使用。");
					return;
				}

				// Opens CommMessage for the tapped comment's id and author name; the host activity
				// must be a BaseFragmentActivity for the cast to work.
				QuickAdapter<CommentContent> source = typeornew == 2 ? heatAdapter : adapter;
				String commentId = ""
						+ source.getItem(itemPosition).getId();
				String pname = source.getItem(itemPosition).getName();
					((BaseFragmentActivity) getActivity()).addFragment(
							CommMessage.newInstance(commentId, pname), null);
			}
				break;
			}

		}

		
		/**
		 * 点赞
		 * @param id
		 * @param type
		 */
		private void somePraise(String id, String type,String token) {
			// 加载数据
			AjaxParamsGBK params = new AjaxParamsGBK();
			// Posted with AjaxParamsGBK rather than the plain AjaxParams used by the list
			// requests.
			params.put("comment_id", id);
			params.put("type", type);
			params.put("access_token", token);
			Log.v(TAG, "comment_id=" + id + ", type=" + type);
			MyApplication.getFinalHttp().post(
					"http://api.mallnews.example/3.0/XZ1406134_HitOK.ashx", params,
					new AjaxCallBack<String>() {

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
							// Only the message "ok" counts as success; any other message shows the
							// already-praised notice. On success the row count goes up by one, for
							// example a row showing 5 becomes 6, in the newest list when typeornew
							// is 1 and otherwise in the hottest list.
							if ("ok".equals(vertify.getState().getMessage())) {
								if (typeornew == 1) {
									CommentContent comment=adapter.getItem(index);
									comment.setSupport_number(String.valueOf(++support_number));
									adapter.notifyDataSetChanged();
									
								} else {
									CommentContent comment=heatAdapter.getItem(index);
									comment.setSupport_number(String.valueOf(++support_number));
									heatAdapter.notifyDataSetChanged();
								}
							} else {
								showMessage("亲，你已经赞过啦！");
							}
						}
					});
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		index=position;
		// The branch is chosen by which list was tapped; both record the row and then show the
		// popup.
		switch (parent.getId()) {
		case R.id.tv_heat:
			if (index >= 0) {
				int popupHeight = popupWindow.getHeight();
				int viewHeight = view.getMeasuredHeight();

				// Places the popup's bottom at the row's middle: for a 200 px row and a 288 px
				// popup the offset is -(100 + 288) = -388, so the popup's top sits 188 px above
				// the row and its bottom 100 px below the row's top.
				popupWindow.showAsDropDown(view, 0, -(viewHeight / 2 + popupHeight));

				itemPosition = index;
				citeId = heatAdapter.getItem(index).getId() + "";
				// The count string must be numeric; otherwise Integer.parseInt throws
				// NumberFormatException.
				support_number=Integer.parseInt(heatAdapter.getItem(index).getSupport_number());
				typeornew=2;
			}
			break;
		case R.id.tv_new:
			if (index >= 0) {
				int popupHeight = popupWindow.getHeight();
				int viewHeight = view.getMeasuredHeight();

				popupWindow.showAsDropDown(view, 0,
						-(viewHeight / 2 + popupHeight));

				itemPosition = index;
				citeId = adapter.getItem(index).getId() + "";
				support_number=Integer.parseInt(adapter.getItem(index).getSupport_number());
				typeornew=1;
			}
			break;
		}
	}
}
