/*
 * Shows a paged brand list from an HTTP endpoint, filtered by three drop-down tabs for expansion
 * region, business type and required area. A selection in any tab stores its text in the static
 * BrandArgs and reloads from page 1. Pulling down also reloads page 1, and pulling up fetches the
 * next page. requestBrandList builds the query from BrandArgs, then replaces the rows on page 1 or
 * appends them on later pages, and reports the outcome through mHandler. The unfiltered first page
 * is cached, and loadCacheData shows it at start before the network reply arrives. Region and area
 * options are fixed lists; type options come from a second request.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lorvatia.winshang.config.Constants;
import com.lorvatia.winshang.entity.BaseEntity;
import com.lorvatia.winshang.entity.BrandList;
import com.lorvatia.winshang.entity.Brand_Classes;
import com.lorvatia.winshang.http.AjaxParamsGBK;
import com.lorvatia.winshang.ui.activity.BrandActivity;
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

public class BrandListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView> {
	protected static final String TAG = "BrandListFragment";
	private static final String TITLE = "品牌库";
	private LinearLayout layout_loadingRun;
	private LinearLayout layout_loadingFailed;
	private LinearLayout layout_loading_empty;
	private PullToRefreshListView ptr_brand;
	private QuickAdapter<BrandList.BrandListContent> adapter;
	private static final int REQUEST_LIST_FAILED = 0;
	private static final int REQUEST_LIST_SUCCESS = 1;
	/**
	 * These fields are static, so the page number and filters are shared by every instance.
	 * onCreateView resets the three filters to null for that reason.
	 */
	private static class BrandArgs {
		public static int page;
		public static String expand;
		public static String type;
		public static String area;
	}
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ViewSingle viewLeft;
	private ViewDouble viewMiddle;
	private ViewSingle viewRight;
	/**
	 * The tab labels, in the order of mViewArray. onRefresh puts a label back as a tab's title
	 * when its "unlimited" option is picked.
	 */
	private static final String[] tabs = new String[] { "拓展区域", "业态类别",
	"需求面积" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_list, null);
		initTitleBar(view, TITLE, null, null, R.drawable.title_btn_search);
		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		layout_loadingFailed = (LinearLayout) view.findViewById(R.id.layout_loading_failed);
		layout_loading_empty = (LinearLayout) view.findViewById(R.id.layout_loading_empty);
		ptr_brand = (PullToRefreshListView) view.findViewById(R.id.ptr_brand);

		adapter = new QuickAdapter<BrandList.BrandListContent>(getActivity(),  R.layout.list_item_brand) {
			@Override
			protected void convert(BaseAdapterHelper helper, BrandList.BrandListContent item) {
				helper.setImageUrl(R.id.iv_tumb, item.getImageUrl())
				.setText(R.id.tv_name, item.getName())
				.setText(R.id.tv_type, "业态类别:"+item.getType())
				.setText(R.id.tv_city, "拓展区域:"+item.getCity())
				.setText(R.id.tv_proportion, "需求面积:"+item.getProportion())
				.setText(R.id.tv_level, "品牌定位:"+item.getBrandLevel())
				.setVisible(R.id.iv_vip, item.isVip());
			}
		};
		ptr_brand.setAdapter(adapter);
		ptr_brand.setOnItemClickListener(this);
		ptr_brand.setOnRefreshListener(this);
		// The adapter must exist before loadCacheData adds the cached rows. showUI(true) then
		// shows those rows while the first network page loads.
		loadCacheData();
		showUI(true);
		BrandArgs.expand = BrandArgs.type = BrandArgs.area = null;
		newPage();
		// initView must run before initVaule, which adds the three filter views to mViewArray, and
		// before initListener, which attaches their listeners.
		initView(view);
		initVaule();
		initListener();
		requestBrandArea();
		requestBrandProportion();
		requestBrandType();
		return view;
	}

	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		expandTabView.setValue(Arrays.asList(tabs), mViewArray);
	}

	private void initView(View view) {
		expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
		viewLeft = new ViewSingle(getActivity());
		viewMiddle = new ViewDouble(getActivity());
		viewRight = new ViewSingle(getActivity());
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new ViewSingle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				// Picking the "unlimited" option restores the tab's own label as its title.
				// BrandArgs still stores that option text, which isAll treats as no filter.
				if(UNLIMIT.equals(showText)){
					onRefresh(viewLeft, tabs[0]);
				}else{
					onRefresh(viewLeft, showText);
				}
				BrandArgs.expand = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});
		viewMiddle.setOnSelectListener(new ViewDouble.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				if(UNLIMIT.equals(showText)){
					onRefresh(viewMiddle, tabs[1]);
				}else{
					onRefresh(viewMiddle, showText);
				}
				BrandArgs.type = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
				
			}
		});
		viewRight.setOnSelectListener(new ViewSingle.OnSelectListener() {
			@Override
			public void getValue(String showText) {
				if(UNLIMIT.equals(showText)){
					onRefresh(viewRight, tabs[2]);
				}else{
					onRefresh(viewRight, showText);
				}
				BrandArgs.area = showText;
				showProgress("正在请求数据，请稍后...");
				newPage();
			}
		});
	}

	private void onRefresh(View view, String showText) {
		// Closes the open drop-down first. The tab index is then found by identity in mViewArray,
		// and the title is set only if it differs.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	public void onBackPressed() {
		// Back first closes an open filter drop-down. The activity handles back only when
		// onPressBack returns false.
		if (!expandTabView.onPressBack()) {
			getActivity().onBackPressed();
		}

	}

	private void showUI(boolean flag) {
		if (flag) {
			layout_loadingRun.setVisibility(View.GONE);
			ptr_brand.setVisibility(View.VISIBLE);
		} else {
			ptr_brand.setVisibility(View.GONE);
			layout_loadingRun.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadCacheData() {
		BrandList brandList = (BrandList) MyApplication.getmCache().getAsObject(Constants.CACHE_KEYS.BRAND_LIST);
		if (brandList != null) {
			adapter.addAll(brandList.getList());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the search screen with position 2 in its extras.
		case R.id.iv_title_right2:
			Bundle bundle= new Bundle();
			bundle.putInt("position", 2);
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// the pull-to-refresh list counts its header row as position 0
		bundle.putString("brandId", adapter.getItem(position - 1).getId() + "");
		Intent intent = new Intent(getActivity(), BrandActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		newPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		nextPage();
	}

	private void newPage() {
		// Resetting to 1 also makes the success callback clear the adapter instead of appending.
		BrandArgs.page = 1;
		requestBrandList();
	}

	private void nextPage() {
		BrandArgs.page++;
		requestBrandList();
	}
	private static final String ALL = "全部";
	private static final String UNLIMIT = "不限";

	/**
	 * Null, empty, the "all" text and the "unlimited" text all mean no filter, so the parameter is
	 * left out of the query.
	 */
	private boolean isAll(String str) {
		return  StringUtil.isEmpty(str) || str.equals(ALL) || str.equals(UNLIMIT);
	}

	private void requestBrandList() {
		AjaxParamsGBK ajaxParams = new AjaxParamsGBK();
		ajaxParams.put("page", BrandArgs.page + "");
		if (!isAll(BrandArgs.expand)) {
			ajaxParams.put("expand", BrandArgs.expand);
		}
		if (!isAll(BrandArgs.type)) {
			ajaxParams.put("type", BrandArgs.type);
		}
		if (!isAll(BrandArgs.area)) {
			// The six area labels, in the order of requestBrandProportion's list, map to the codes
			// "1" to "6". Any other non-empty text sends no area parameter.
			if ("500㎡".equals(BrandArgs.area)) {
				ajaxParams.put("area", "1");
			} else if ("500-1000㎡".equals(BrandArgs.area)) {
				ajaxParams.put("area", "2");
			} else if ("1000-5000㎡".equals(BrandArgs.area)) {
				ajaxParams.put("area", "3");
			} else if ("5000-10000㎡".equals(BrandArgs.area)) {
				ajaxParams.put("area", "4");
			} else if ("10000-30000㎡".equals(BrandArgs.area)) {
				ajaxParams.put("area", "5");
			} else if ("30000㎡以上".equals(BrandArgs.area)) {
				ajaxParams.put("area", "6");
			}
		}
		LogUtil.v(TAG, ajaxParams.getParamString());
		MyApplication.getFinalHttp().get(
				"http://app.brandhub.example/3.0/J12_BrandList.ashx", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						hideProgress();
						// Both the pull-to-refresh indicator and the progress dialog must be
						// stopped here as well as on success, or they stay on screen after a
						// failure.
						ptr_brand.onRefreshComplete();
						layout_loadingFailed.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// The progress dialog closes as soon as data begins arriving, before the
						// response has been parsed.
						hideProgress();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						LogUtil.v(TAG, t);
						hideProgress();
						ptr_brand.onRefreshComplete();
						BrandList brandList = BrandList.fromJson(t);
						// A reply whose status is not a success posts REQUEST_LIST_FAILED, which
						// clears the list and shows the empty layout.
						if (!brandList.getStatus().isSuccess()) {
							mHandler.sendEmptyMessage(REQUEST_LIST_FAILED);
						} else {
							updateCacheData(brandList);
							// Page 1 replaces the rows and later pages append them. For example,
							// after two pulls up BrandArgs.page is 3 and its rows are added below
							// pages 1 and 2.
							if (BrandArgs.page == 1) {
								adapter.clear();
							}
							adapter.addAll(brandList.getList());
							mHandler.sendEmptyMessage(REQUEST_LIST_SUCCESS);
						}
					}
				});
	}

	@Override
	protected void updateCacheData(BaseEntity entity) {
		// Only the unfiltered first page is cached, so the rows loadCacheData shows at start
		// always match a fresh unfiltered list.
		if (BrandArgs.page == 1 && isAll(BrandArgs.expand) && isAll(BrandArgs.type) && isAll(BrandArgs.area)) {
			MyApplication.getmCache().put(Constants.CACHE_KEYS.BRAND_LIST, entity);
		}
	}

	/**
	 * Created on the thread that builds the fragment, so the layout changes in handleMessage run
	 * on that thread's looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_LIST_FAILED:
				adapter.clear();
				layout_loading_empty.setVisibility(View.VISIBLE);
				break;
			case REQUEST_LIST_SUCCESS:
				// A success hides both the failed and empty layouts that an earlier request may
				// have shown.
				layout_loadingFailed.setVisibility(View.GONE);
				layout_loading_empty.setVisibility(View.GONE);
				showUI(true);
				break;
			}
		};
	};

	private void requestBrandArea() {
		List<String> list = Arrays.asList(new String[] { "华南区域", "华东区域",
				"华北区域", "华中区域", "东北区域", "西南区域", "西北区域" });
		viewLeft.addList(list);
	}

	private void requestBrandProportion() {
		List<String> list = Arrays.asList(new String[] { "500㎡", "500-1000㎡",
				"1000-5000㎡", "5000-10000㎡", "10000-30000㎡", "30000㎡以上" });
		viewRight.addList(list);
	}

	private void requestBrandType() {
		MyApplication.getFinalHttp().get(
				"http://app.brandhub.example/3.0/XZ1406137_BrandType.ashx",
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.v(TAG, t);
						// normalise the " item" key (with a leading space) to "item" before parsing
						Brand_Classes classess = Brand_Classes.fromJson(t.replaceAll(
								"\" item\"", "\"item\""));
						List<String> group = Arrays.asList();
						SparseArray<List<String>> childen = new SparseArray<List<String>>();
						// With no categories, viewMiddle never gets a list, so the type tab has no
						// options.
						if (classess.getCategory().size() > 0) {
							String[] itmeType = new String[classess.getCategory().size() + 1];
							for (int i = 0; i < itmeType.length; i++) {
								if (i != 0) {
									itmeType[i] = classess.getCategory().get(i - 1).getName();
									String[] itme = new String[classess.getCategory().get(i - 1).getItem().size()];
									// group wraps the same array on each pass, so after the loop
									// it holds every filled slot.
									group = Arrays.asList(itmeType);
									for (int y = 0; y < itme.length; y++) {
										itme[y] = classess.getCategory().get(i - 1).getItem().get(y).getName();
									}
									childen.put(i, Arrays.asList(itme));
								} else {
									itmeType[0] = UNLIMIT;
									String[] itme = new String[]{UNLIMIT};
									group = Arrays.asList(itmeType);
									childen.put(i, Arrays.asList(itme));
								}
							}
							viewMiddle.addList(group, childen);
						}
					}
				});
	}

}
