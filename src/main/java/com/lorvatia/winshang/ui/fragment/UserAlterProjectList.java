/*
 * Shows the logged-in user's projects in a pull-to-refresh list that loads one page at a time from
 * a remote service. newPager and newPager's counterpart nextPager set pageNumber and call
 * requestProjectList. Its callback parses the reply into projectList and posts the status code to
 * mHandler. The handler then reveals the list and either replaces or appends rows, depending on
 * whether the page is 1. Pulling down reloads page 1, pulling up loads the next page, and tapping
 * a row opens UserAlterProject for that item's id.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;

public class UserAlterProjectList extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = "UserAlterProjectList";
	private static final String TITLE = "项目管理";

	private LinearLayout layout_loadingRun, layout_loadingFailed;

	private PullToRefreshListView ptr_project;

	private QuickAdapter<ProjectList.ProjectListContent> adapter;

	private FrameLayout fra;

	private TextView tv_empty;
	/**
	 * Holds the last parsed response. onSuccess writes it, and mHandler reads its list and status
	 * message when the posted message is handled.
	 */
	private ProjectList projectList;

	/**
	 * One-based page number sent as the "page" parameter. newPager resets it to 1 and nextPager
	 * increments it; mHandler treats 1 as a fresh load that clears the adapter first.
	 */
	private int pageNumber;

	/**
	 * Starts over from page 1. If no user is logged in, nothing is sent, so the loading view shown
	 * in onCreateView stays up.
	 */
	private void newPager() {
		if (MyApplication.isLogin()) {
			String token = MyApplication.getLoginUser().getAccess_token();
			pageNumber = 1;
			requestProjectList(token);
		}
	}

	/**
	 * Increments before requesting, so after pages 1 and 2 the next call asks for page 3. The
	 * handler appends those rows instead of clearing.
	 */
	private void nextPager() {
		if (MyApplication.isLogin()) {
			String token = MyApplication.getLoginUser().getAccess_token();
			pageNumber++;
			requestProjectList(token);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project_list, null);

		initTitleBarBack(view, TITLE);

		view.findViewById(R.id.expandtab_view).setVisibility(View.GONE);
		fra = (FrameLayout) view.findViewById(R.id.fra);
		// This screen uses only the list and the loading views of this layout, so the filter bar
		// and the frame are hidden.
		fra.setVisibility(View.GONE);

		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);
		ptr_project = (PullToRefreshListView) view
				.findViewById(R.id.ptr_project);

		adapter = new QuickAdapter<ProjectList.ProjectListContent>(getActivity(),
				R.layout.list_item_project) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					ProjectList.ProjectListContent item) {
				helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
						.setText(R.id.tv_name, item.getName())
						.setText(R.id.tv_city, "城市:" + item.getCity())
						.setText(R.id.tv_type, "类型:" + item.getType())
						.setText(R.id.tv_open, "开业:" + item.getOpen())
						.setText(R.id.tv_area, "面积:" + item.getArea());
			}
		};

		ptr_project.setAdapter(adapter);
		ptr_project.setOnItemClickListener(this);
		ptr_project.setOnRefreshListener(this);
		// The spinner stays up until mHandler's first message calls showUI(true).
		showUI(false);

		View emptyView = inflater.inflate(R.layout.loading_empty, null);
		tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
		ptr_project.setEmptyView(emptyView);

		newPager();

		return view;
	}

	/**
	 * Receives the status code posted from onSuccess as msg.what. Every message, whether success
	 * or not, first hides the loading views and shows the list.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			showUI(true);
			super.handleMessage(msg);

			switch (msg.what) {
			case StateCode.SUCCESS:
				updateUI();
				break;
			case StateCode.EMPTY:
				setEmptyUI();
				break;
			default:
				// Any code other than SUCCESS or EMPTY is reported using the message text carried
				// in the same response.
				showMessage(projectList.getStatus().getMessage());
				break;
			}

		}

		// Shows the server's message in the empty view. An empty reply for page 1 also clears old
		// rows so that view appears; on a later page, rows already shown are kept.
		private void setEmptyUI() {
			tv_empty.setText(projectList.getStatus().getMessage());
			if (pageNumber == 1)
				adapter.clear();
		}

		// Page 1 replaces the list; any later page is added below the rows already loaded.
		private void updateUI() {
			if (pageNumber == 1)
				adapter.clear();
			adapter.addAll(projectList.getList());
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header occupies position 0
		((BaseFragmentActivity) getActivity()).addFragment(
				UserAlterProject.newInstance(adapter
						.getItem(position - 1).getId()
						+ ""), null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newPager();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		nextPager();
	}

	/**
	 * The user's access token is sent under the "userid" key, together with the current page
	 * number.
	 */
	private void requestProjectList(String token) {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();

		ajaxParams.put("page", pageNumber + "");
		ajaxParams.put("userid", token);

		LogUtil.v(TAG, "page=" + pageNumber);

		MyApplication.getFinalHttp().post("http://api.example/3.0/J10_ProjectList.ashx", ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					// Stops the refresh animation and swaps the spinner for the failure view. The
					// list's own visibility is left as it was.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ptr_project.onRefreshComplete();
						layout_loadingRun.setVisibility(View.GONE);
						layout_loadingFailed.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						ptr_project.onRefreshComplete();
						// If parsing yields null or an object without a status, no message is
						// posted and the screen stays as it was. The refresh animation has already
						// been stopped above.
						projectList = ProjectList.fromJson(t);
						if (projectList != null && projectList.getStatus() != null)
							mHandler.sendEmptyMessage(projectList.getStatus()
									.getCode());
					}

				});
	}

	/**
	 * true shows the list and hides both loading views. false hides the list and shows the
	 * spinner, but leaves the failure view's visibility unchanged.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			layout_loadingFailed.setVisibility(View.GONE);
			ptr_project.setVisibility(View.VISIBLE);
		} else {
			ptr_project.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}
}
