/*
 * Shows a paged, filterable list of projects loaded over HTTP, with four drop-down filter tabs for
 * region, business need, project type and open state. Each filter choice is stored in the static
 * ProjectArgs fields, resets the page to 1 and requests the list again. Pull-down reloads page 1
 * and pull-up asks for the next page. HTTP callbacks fill the adapter and post message codes to
 * mHandler, which switches between the list, loading and empty views. The unfiltered first page is
 * cached and shown at startup before the network reply arrives.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.City;
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.BaseEntity;
import com.lorvatia.winshang.entity.Brand_Classes;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.entity.ProjectType;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.AnnexProjecActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.activity.SearchActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.ui.view.ExpandTabView;
import com.lorvatia.winshang.ui.view.ViewDouble;
import com.lorvatia.winshang.ui.view.ViewSingle;
import com.lorvatia.winshang.util.LogUtil;
import com.lorvatia.winshang.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class ProjectListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Serves two roles: the first choice in every filter list, and a value that isAll treats as
	 * "no filter".
	 */
	private static final String UNLIMIT = "不限";

	/**
	 * These fields are static, so they are shared by every instance of the fragment and outlive
	 * it. requestProjectList and updateCacheData both read them, and null or UNLIMIT in a filter
	 * field means that filter is not sent.
	 */
	private static class ProjectArgs {

		public static int page;
		public static String province;
		public static String business;
		public static String type;
		public static String openstate;

	}

	private static final String TITLE = "赢商项目";

	/**
	 * The order must match the order of mViewArray in initVaule. onRefresh uses the same index to
	 * restore a tab's default title.
	 */
	private static final String[] tabs = { "项目区域", "招商需求", "项目类型", "开业状态", };

	private PullToRefreshListView ptr_project;

	private ViewDouble viewLeft;

	private ViewDouble viewMiddleLeft;

	private ViewSingle viewMiddleRight;

	private ViewSingle viewRight;

	private ProjectType projectType;

	private static final int REQUEST_LIST_SUCCESS = 0x1;

	private static final int REQUEST_LIST_FAILED = 0x0;

	private ExpandTabView expandTabView;

	private QuickAdapter<ProjectList.ProjectListContent> adapter;

	private LinearLayout layout_loadingRun;

	private LinearLayout layout_loadingFailed;

	private LinearLayout layout_loading_empty;

	private static final int REQUEST_PROJECT_TYPE_SUCCESS = 0x2;

	private static final int REQUEST_PROJECT_TYPE_FAILED = 0x3;

	protected static final String TAG = "ProjectListFragment";

	/**
	 * A view's index in this list is its tab position in expandTabView.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	/**
	 * The HTTP callbacks post message codes here, so the views change inside handleMessage. The
	 * list request posts either REQUEST_LIST_SUCCESS or the server's status code.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIST_SUCCESS:
				// Hides the loading spinner and shows the list. The empty view is also hidden,
				// because an earlier empty result may have shown it.
				showUI(true);
				layout_loading_empty.setVisibility(View.GONE);
				break;
			case REQUEST_PROJECT_TYPE_SUCCESS:
				updateProjectType();
				break;
			// Sent when the server status code of a list reply equals StateCode.EMPTY.
			case StateCode.EMPTY:// 无数据
				emptyContent();
				break;
			}
		}

		private void updateProjectType() {
			// projectType is assigned in requestProjectType's onSuccess before this message is
			// posted.
			if (projectType != null) {
				viewMiddleRight.addList(projectType.getProjectType());
			}
		}

		private void emptyContent() {
			if (ProjectArgs.page > 1) {// 后续页无数据，保留已加载的列表
				return;
			}
			// On the first page, an empty result also clears any rows loaded from the cache.
			adapter.clear();
			layout_loading_empty.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Compares by identity and returns -1 for a view that is not registered. For example,
	 * viewMiddleRight gives 2.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewDouble.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				// Choosing UNLIMIT puts the tab's default title back. The stored value is still
				// UNLIMIT, which the request then leaves out.
				if (UNLIMIT.equals(showText)) {
					onRefresh(viewLeft, tabs[0]);
				} else {
					onRefresh(viewLeft, showText);
				}
				// The filter must be stored before newPage, because requestProjectList reads it
				// from ProjectArgs.
				ProjectArgs.province = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});

		viewMiddleLeft.setOnSelectListener(new ViewDouble.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				if (UNLIMIT.equals(showText)) {
					onRefresh(viewMiddleLeft, tabs[1]);
				} else {
					onRefresh(viewMiddleLeft, showText);
				}
				ProjectArgs.business = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});

		viewMiddleRight.setOnSelectListener(new ViewSingle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				if (UNLIMIT.equals(showText)) {
					onRefresh(viewMiddleRight, tabs[2]);
				} else {
					onRefresh(viewMiddleRight, showText);
				}
				ProjectArgs.type = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});

		viewRight.setOnSelectListener(new ViewSingle.OnSelectListener() {

			@Override
			public void getValue(String showText) {
				if (UNLIMIT.equals(showText)) {
					onRefresh(viewRight, tabs[3]);
				} else {
					onRefresh(viewRight, showText);
				}
				ProjectArgs.openstate = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});
	}

	/**
	 * Must run after initView. If mViewArray were filled while the views are still null, the tabs
	 * would get null content.
	 */
	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddleLeft);
		mViewArray.add(viewMiddleRight);
		mViewArray.add(viewRight);
		expandTabView.setValue(Arrays.asList(tabs), mViewArray);
	}

	/**
	 * Creates the popup views used by initVaule, initListener and the request methods, so it has
	 * to run before all of them.
	 */
	private void initView(View view) {
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		viewLeft = new ViewDouble(getActivity());
		viewMiddleLeft = new ViewDouble(getActivity());
		viewMiddleRight = new ViewSingle(getActivity());
		viewRight = new ViewSingle(getActivity());
	}

	/**
	 * For example, null, an empty string or UNLIMIT give true, and "已开业" gives false.
	 */
	private boolean isAll(String str) {
		return StringUtil.isEmpty(str) || str.equals(UNLIMIT);
	}

	@Override
	protected void loadCacheData() {
		// Only an unfiltered first page is ever stored (see updateCacheData), so the cached rows
		// match the filters reset in onCreateView.
		ProjectList projectList = (ProjectList) MyApplication.getmCache()
				.getAsObject(Constants.CACHE_KEYS.PROJECT_LIST);
		if (projectList != null) {
			adapter.addAll(projectList.getList());
		}
	}

	private void newPage() {
		// Page 1 tells the success callback to clear the adapter before adding rows.
		ProjectArgs.page = 1;
		requestProjectList();
	}

	private void nextPager() {
		ProjectArgs.page++;
		requestProjectList();
	}

	/**
	 * Closes an open filter popup first. The activity handles back only when onPressBack reports
	 * that nothing was closed.
	 */
	public void onBackPressed() {
		if (!expandTabView.onPressBack()) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_right2:
			Bundle bundle = new Bundle();
			bundle.putInt("position", 1);
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.iv_title_right1:
			startActivity(new Intent(getActivity(), AnnexProjecActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project_list, null);

		// 初始化标题栏
		initTitleBar(view, TITLE, null, R.drawable.title_btn_map,
				R.drawable.title_btn_search);

		// A one-time guide: if the "project" key is missing, the guide is shown, and the key is
		// then written so later visits skip it.
		SharedPreferences share = getActivity().getSharedPreferences("gu",
				Activity.MODE_APPEND);
		String isGu = share.getString("project", null);
		if (isGu == null) {
			// 显示引导页
			showGuide(1);
		}
		share.edit().putString("project", "project").commit();

		layout_loadingRun = (LinearLayout) view
				.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view
				.findViewById(R.id.layout_loading_failed);
		layout_loading_empty = (LinearLayout) view
				.findViewById(R.id.layout_loading_empty);
		ptr_project = (PullToRefreshListView) view
				.findViewById(R.id.ptr_project);

		adapter = new QuickAdapter<ProjectList.ProjectListContent>(
				getActivity(), R.layout.list_item_project) {
			@Override
			protected void convert(BaseAdapterHelper helper,
						ProjectList.ProjectListContent item) {
				helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
						.setText(R.id.tv_name, item.getName())
						.setText(R.id.tv_city, "城市:" + item.getCity())
						.setText(R.id.tv_type, "类型:" + item.getType())
						.setText(R.id.tv_open, "开业:" + item.getOpen())
						.setText(R.id.tv_area, "面积:" + item.getArea())
						.setVisible(R.id.iv_vip, item.isVip());
			}
		};
		ptr_project.setAdapter(adapter);
		ptr_project.setOnItemClickListener(this);
		ptr_project.setOnRefreshListener(this);

		// Cached rows appear at once while the request runs. The filters are reset here because
		// ProjectArgs is static and may keep values from an earlier instance.
		loadCacheData();
		showUI(true);
		ProjectArgs.province = ProjectArgs.business = ProjectArgs.type = ProjectArgs.openstate = null;
		newPage();

		// The filter views are built after the list request has started. This works because the
		// request's callback arrives later, and the callback does not touch these views.
		initView(view);
		initVaule();
		initListener();

		// Fills the four filter popups. Region and open state are built from local data, and need
		// and type are fetched over HTTP.
		requestProjectArea();
		requestProjectNeed();
		requestProjectType();
		requestProjectOpen();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();// 创建Bundle对象
		// The clicked position counts one row before the adapter's items, so it is shifted by one.
		// For example, tapping the first project gives position 1 and adapter index 0.
		bundle.putString("projectId", adapter.getItem(position - 1).getId()
				+ "");
		bundle.putSerializable("projectItem", adapter.getItem(position - 1));
		Intent intent = new Intent(getActivity(), ProjectActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		nextPager();
	}

	/**
	 * Closes the open popup, then renames the tab that owns the view, but only when the title
	 * actually changes.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Builds a two-level list. Group 0 is UNLIMIT with the child list [UNLIMIT], and group i+1 is
	 * province i with its cities. The city array resource is found by matching the province name
	 * against the values in City's map, whose keys are resource ids. If any province has no match,
	 * the method returns and viewLeft gets no list at all.
	 */
	private void requestProjectArea() {
		String[] provinces = getResources().getStringArray(R.array.province);
		List<String> group = new ArrayList<String>();
		group.add(UNLIMIT);
		for (String str : provinces) {
			group.add(str);
		}
		SparseArray<List<String>> childen = new SparseArray<List<String>>();
		childen.put(0, Arrays.asList(UNLIMIT));
		for (int i = 0; i < provinces.length; i++) {
			String province = provinces[i];
			SparseArray<String> sa = City.newInstance().getCitys();
			int cityResId = -1;
			for (int j = 0; j < sa.size(); j++) {
				if (sa.valueAt(j).equals(province)) {
					cityResId = sa.keyAt(j);
					break;
				}
			}
			if (cityResId == -1) {
				return;
			}
			String[] citys = getResources().getStringArray(cityResId);
			List<String> childItem = Arrays.asList(citys);
			childen.put(i + 1, childItem);
		}
		viewLeft.addList(group, childen);
	}

	/**
	 * Always sends the page number. Filters that isAll calls "all" are left out, so the server
	 * returns them unfiltered.
	 */
	private void requestProjectList() {

		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();

		ajaxParams.put("page", ProjectArgs.page + "");

		if (!isAll(ProjectArgs.province)) {
			ajaxParams.put("province", ProjectArgs.province);
		}

		if (!isAll(ProjectArgs.business)) {
			ajaxParams.put("business", ProjectArgs.business);
		}

		if (!isAll(ProjectArgs.type)) {
			ajaxParams.put("type", ProjectArgs.type);
		}

		// The two choices from requestProjectOpen map to codes: "已开业" gives 3 and "未开业" gives 2.
		// Any other value sends no openstate.
		if (!isAll(ProjectArgs.openstate)) {
			if (UNLIMIT.equals(ProjectArgs.openstate)) {
				ajaxParams.put("openstate", "1");
			} else if ("已开业".equals(ProjectArgs.openstate)) {
				ajaxParams.put("openstate", "3");
			} else if ("未开业".equals(ProjectArgs.openstate)) {
				ajaxParams.put("openstate", "2");
			}
		}

		MyApplication
				.getFinalHttp()
				.get("http://app.mall-projects.example/3.0/J10_ProjectList.ashx", ajaxParams,
						new AjaxCallBack<String>() {

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// The progress dialog is closed as soon as data starts to arrive.
								hideProgress();
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								hideProgress();
								// Stops the pull-to-refresh indicator, so it does not spin
								// forever. The list keeps its current rows.
								ptr_project.onRefreshComplete();
							}

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								LogUtil.v(TAG, t);
								hideProgress();
								ptr_project.onRefreshComplete();
								ProjectList projectList = ProjectList
										.fromJson(t);
								// A non-success status is passed to the handler as a raw code, for
								// example StateCode.EMPTY, and the adapter is left untouched.
								if (projectList.getStatus().isSuccess()) {
									updateCacheData(projectList);
								} else {
									mHandler.sendEmptyMessage(projectList
											.getStatus().getCode());
									return;
								}
								// Page 1 replaces everything, including rows from the cache. Later
								// pages append to the list.
								if (ProjectArgs.page == 1) {// 首页
									adapter.clear();
								}
								adapter.addAll(projectList.getList());
								mHandler.sendEmptyMessage(REQUEST_LIST_SUCCESS);
							}

						});
	}

	/**
	 * Before parsing, rewrites the JSON key written as " item" (with a leading space) to "item".
	 * It then builds groups as UNLIMIT plus the category names, with children [UNLIMIT] at index 0
	 * and the item names of category i-1 at index i. For example, two categories give three
	 * groups. If there are no categories, viewMiddleLeft gets nothing.
	 */
	private void requestProjectNeed() {
		MyApplication.getFinalHttp().get("http://app.mall-projects.example/3.0/XZ1406129_ProjectNeedType.ashx",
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
						Brand_Classes classess = Brand_Classes.fromJson(t
								.replaceAll("\" item\"", "\"item\""));
						List<String> group = Arrays.asList(new String[0]);
						SparseArray<List<String>> childen = new SparseArray<List<String>>();
						if (classess.getCategory().size() > 0) {
							String[] itmeType = new String[classess
									.getCategory().size() + 1];
							String[] itme;
							for (int i = 0; i < itmeType.length; i++) {
								if (i != 0) {
									itmeType[i] = classess.getCategory()
											.get(i - 1).getName();
									itme = new String[classess.getCategory()
											.get(i - 1).getItem().size()];
									// Arrays.asList wraps the array without copying it, so names
									// written into itmeType later in the loop still show up in
									// group.
									group = Arrays.asList(itmeType);
									for (int y = 0; y < itme.length; y++) {
										itme[y] = classess.getCategory()
												.get(i - 1).getItem().get(y)
												.getName();
									}
									List<String> as = Arrays.asList(itme);
									childen.put(i, as);
								} else {
									itmeType[0] = UNLIMIT;
									itme = new String[] { UNLIMIT };
									group = Arrays.asList(itmeType);
									List<String> as = Arrays.asList(itme);
									childen.put(i, as);
								}
							}
							viewMiddleLeft.addList(group, childen);
						}
					}
				});
	}

	private void requestProjectOpen() {
		// A fixed list with no UNLIMIT entry, so once the open state is chosen it can only switch
		// between these two values.
		List<String> list = Arrays.asList("已开业", "未开业");
		viewRight.addList(list);
	}

	private void requestProjectType() {
		MyApplication.getFinalHttp().get("http://app.mall-projects.example/3.0/XZ1406130_ProjectType.ashx",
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
						// The parsed result goes into the field, and the view is updated in the
						// handler on the main thread.
						projectType = ProjectType.fromJson(t);
						if (!projectType.getStatus().isSuccess()) {
							mHandler.sendEmptyMessage(REQUEST_PROJECT_TYPE_FAILED);
						} else {
							mHandler.sendEmptyMessage(REQUEST_PROJECT_TYPE_SUCCESS);
						}
					}

				});
	}

	/**
	 * true shows the list and hides the spinner, and false does the reverse.
	 */
	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			ptr_project.setVisibility(View.VISIBLE);
		} else {
			ptr_project.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void updateCacheData(BaseEntity entity) {
		// Caches only the first page with every filter set to "all", which is the same state that
		// onCreateView resets to before it loads the cache.
		if (ProjectArgs.page == 1 && isAll(ProjectArgs.province)
				&& isAll(ProjectArgs.business) && isAll(ProjectArgs.type)
				&& isAll(ProjectArgs.openstate)) {
			MyApplication.getmCache().put(Constants.CACHE_KEYS.PROJECT_LIST, entity);
		}
	}
}
