/*
 * Shows the logged-in user's replies as a paged pull-to-refresh list. Each page request sends the
 * access token, page number, the inherited page size and type "2" through the inherited request
 * helper. The callback parses the body into userMessage and posts its state code to the inherited
 * mHandler. requestSuccess then reads that shared userMessage, replacing the list on page 1 and
 * appending on later pages. Pull-down restarts at page 1 and pull-up advances one page.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.entity.UserMessage;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseUserFragment;

public class UserMessageReply extends BaseUserFragment {

	protected static final String TAG = "UserMessageReply";
	private UserMessage userMessage;
	private static final String EMPTY = "暂无回复";

	/**
	 * Set and bound to ptr_content in onCreateView; requestSuccess writes straight into it, so it
	 * must exist before any result is handled.
	 */
	private QuickAdapter<UserMessage.Message> adapter;
	
	public static UserMessageReply newInstance() {
		return new UserMessageReply();
	}
	
	@Override
	public void newPage() {
		pageNumber = 1;
		String token = MyApplication.getLoginUser().getAccess_token();
		requestUserReply(token, pageNumber);
	}
	
	@Override
	public void nextPage() {
		// Increments before requesting, so the first pull-up after newPage asks for page 2.
		pageNumber ++;
		String token = MyApplication.getLoginUser().getAccess_token();
		requestUserReply(token, pageNumber);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setEmptyMessage(EMPTY);
		
		adapter = new QuickAdapter<UserMessage.Message>(getActivity(),R.layout.list_item_user_comment) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					UserMessage.Message item) {
				helper.setImageUrl(R.id.iv_portrain, item.getImageurl());
				helper.setText(R.id.tv_name, item.getFromUser());
				helper.setText(R.id.tv_time, item.getSendTime());
				helper.setText(R.id.tv_content, item.getContent());
				helper.setText(R.id.tv_title, item.getNewstitle());
			}
		};
		
		ptr_content.setAdapter(adapter);
		
		// The first load starts only after the adapter is attached, so the first result has a list
		// to fill.
		newPage();
		return view;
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
	public void requestSuccess() {
		// Page 1 means a fresh load or a pull-down refresh, so old rows are dropped; page 3, for
		// example, is appended below pages 1 and 2.
		if (pageNumber == 1)
			adapter.clear();
		adapter.addAll(userMessage.getCollections());
	}

	@Override
	public void requestFailed() {

	}

	@Override
	public void requestNoRecorder() {

	}

	private void requestUserReply(String token, Integer page) {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
		ajaxParams.put("access_token", token);
		ajaxParams.put("page", page + "");
		ajaxParams.put("fetchsize", PAGE_SIZE);
		ajaxParams.put("type", "2"); 
		request("http://app.mall-news.example/3.0/XZ1406116_UserInfoGet.ashx", ajaxParams,
				new CallBack() {

					@Override
					public void onRequestStart() {
						// 请求开始, 用于预处理

					}

					@Override
					public void onRequestSuccess(String t) {
						// 解析JSON数据
						Log.i(TAG, t);
						userMessage = UserMessage.fromJson(t);
						// The state code becomes the message's what value; a body that fails to
						// parse or has no state posts nothing.
						if (userMessage != null && userMessage.getState() != null)
							mHandler.sendEmptyMessage(userMessage.getState()
									.getCode());
					}

					@Override
					public void onRequestFailure(Throwable t, int errorNo,
							String strMsg) {
						// 请求失败
					}
				});
	}
}
