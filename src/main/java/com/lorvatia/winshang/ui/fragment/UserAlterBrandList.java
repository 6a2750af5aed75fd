/*
 * Shows the logged-in user's brands as a paged pull-to-refresh list. newPage resets pageNumber to
 * 1 and nextPage increments it. Both then POST the page and access token, so they send nothing
 * when no user is logged in. Each reply replaces the shared brandList, and its status code goes to
 * mHandler. The handler reveals the list and then replaces its contents for page 1 or appends for
 * later pages, shows the server's empty text, or shows the status message. Tapping a row opens
 * UserAlterBrand for that brand's id.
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
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.base.BaseFragmentActivity;
import com.lorvatia.winshang.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 品牌管理页面
 * 
 * 
 */
public class UserAlterBrandList extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = "UserAlterBrandList";

	private static final String TITLE = "品牌管理";

	private PullToRefreshListView ptr_brand;

	private LinearLayout layout_loadingRun;
	private LinearLayout layout_loadingFailed;
	private FrameLayout fra;

	private QuickAdapter<BrandList.BrandListContent> adapter;
	
	private TextView tv_empty;

	/**
	 * The 1-based page sent with each request. It changes only in newPage and nextPage, never in
	 * the callbacks, and the handler reads it to choose between clearing and appending.
	 */
	private int pageNumber;
	/**
	 * Holds the most recent parsed reply. The handler reads its list and status message after each
	 * message.
	 */
	private BrandList brandList;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Runs before the switch, so any status code hides both the loading and failure views
			// and shows the list.
			showUI(true);

			switch (msg.what) {
			case StateCode.SUCCESS:
				updateUI();
				break;
			case StateCode.EMPTY:
				setEmptyUI();
				break;
			default:
				showMessage(brandList.getStatus().getMessage());
			}
		}

		// On page 1 the adapter is cleared, so the empty view shows the server's text. On later
		// pages the loaded rows stay and only the hidden empty text changes.
		private void setEmptyUI() {
			tv_empty.setText(brandList.getStatus().getMessage());
			if (pageNumber == 1) {
				adapter.clear();
			}
		}

		private void updateUI() {

			// For example, a pull-down sets pageNumber to 1, which clears the list and then adds
			// the reply. A pull-up from page 1 requests page 2 and appends it.
			if (pageNumber == 1) {
				adapter.clear();
			}
			adapter.addAll(brandList.getList());
		}
	};

	private void newPage() {
		if (MyApplication.isLogin()) {
			String token = MyApplication.getLoginUser().getAccess_token();
			pageNumber = 1;
			requestBrandList(token);
		}
	}

	/**
	 * The counter is raised before the request is sent. A failed request does not lower it.
	 */
	private void nextPage() {
		if (MyApplication.isLogin()) {
			String token = MyApplication.getLoginUser().getAccess_token();
			pageNumber++;
			requestBrandList(token);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_brand_list, null);

		initTitleBarBack(view, TITLE);

		// The shared fragment_brand_list layout carries a filter tab and a frame that this screen
		// hides.
		view.findViewById(R.id.expandtab_view).setVisibility(View.GONE);
		
		fra = (FrameLayout) view.findViewById(R.id.fra);
		fra.setVisibility(View.GONE);
		
		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);

		ptr_brand = (PullToRefreshListView) view.findViewById(R.id.ptr_brand);
		// Each row shows the brand image and name plus four labeled fields: type, city, area and
		// level.
		adapter = new QuickAdapter<BrandList.BrandListContent>(getActivity(), R.layout.list_item_brand) {

			@Override
			protected void convert(BaseAdapterHelper helper, BrandList.BrandListContent item) {

				helper.setImageUrl(R.id.iv_tumb, item.getImageUrl()).setText(R.id.tv_name, item.getName())
						.setText(R.id.tv_type, "业态类别:" + item.getType()).setText(R.id.tv_city, "拓展区域:" + item.getCity())
						.setText(R.id.tv_proportion, "需求面积:" + item.getProportion()).setText(R.id.tv_level, "品牌定位:" + item.getBrandLevel());
			}
		};
		ptr_brand.setAdapter(adapter);
		ptr_brand.setOnItemClickListener(this);
		ptr_brand.setOnRefreshListener(this);

		showUI(false);
		
		// tv_empty is kept so setEmptyUI can put the server's message into the list's empty view.
		View emptyView = inflater.inflate(R.layout.loading_empty, null);
		tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
		ptr_brand.setEmptyView(emptyView);
		
		// Loads the first page as soon as the view is built.
		newPage();
		return view;
	}

	/**
	 * The list inside PullToRefreshListView counts its header row, so position 1 is adapter item
	 * 0; hence position - 1. The numeric id is turned into a string for newInstance.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		((BaseFragmentActivity) getActivity()).addFragment(UserAlterBrand.newInstance("" + adapter.getItem(position - 1).getId()), null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		nextPage();
	}

	/**
	 * Uses the GBK-encoding parameter class and POSTs the page number with the access token as
	 * "userid".
	 */
	private void requestBrandList(String token) {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
		ajaxParams.put("page", pageNumber + "");
		ajaxParams.put("userid", token);
		// the access token is not logged
		LogUtil.v(TAG, "page=" + pageNumber);
		MyApplication.getFinalHttp().post("http://app.mallbiz.example/3.0/J12_BrandList.ashx", ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Both callbacks call onRefreshComplete to end the pull indicator, whether or not
				// the request succeeded.
				ptr_brand.onRefreshComplete();
				layout_loadingRun.setVisibility(View.GONE);
				// On the first load the list is still GONE, so only the failure layout is visible.
				layout_loadingFailed.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(TAG, t);
				ptr_brand.onRefreshComplete();
				brandList = BrandList.fromJson(t);
				// If the reply does not parse or has no status, nothing is sent to the handler and
				// the loading view stays.
				if (brandList != null && brandList.getStatus() != null) {
					mHandler.sendEmptyMessage(brandList.getStatus().getCode());
				}
			}
		});
	}

	/**
	 * false does not touch the failure layout. Only a handler message, through showUI(true), hides
	 * it again.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			layout_loadingFailed.setVisibility(View.GONE);
			ptr_brand.setVisibility(View.VISIBLE);
		} else {
			ptr_brand.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}
}
