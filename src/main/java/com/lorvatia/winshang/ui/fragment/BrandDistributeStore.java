/*
 * Looks up a brand's stores in one city with the Baidu POI city search and lists each hit's name
 * and address. newInstance packs the brand name and city into the arguments, and onCreateView
 * builds the list before initPoiSearch starts the search. onGetPoiResult then either fills the
 * adapter or shows the empty layout. Tapping a row hands that store's name, address and
 * coordinates to BrandDistributeMap through the host BrandActivity. The PoiSearch created by
 * initPoiSearch is released in onDestroy.
 */
package com.lorvatia.winshang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.adpater.BaseAdapterHelper;
import com.lorvatia.winshang.adpater.QuickAdapter;
import com.lorvatia.winshang.ui.activity.BrandActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;

import java.util.List;

public class BrandDistributeStore extends BaseFragment implements OnGetPoiSearchResultListener, AdapterView.OnItemClickListener {
	private static final String TITLE = "门店位置分布";
	private static final String CITY = "city";
	private static final String TAG = "BrandDistributeStore";
	private LinearLayout layout_loadingRun;
	private LinearLayout layout_loadingEmpty;
	private ListView lv_store;
	private QuickAdapter<PoiInfo> adapter;
	private PoiSearch mPoiSearch;

	/**
	 * The arguments go under the keys "brandName" and CITY, and initPoiSearch reads them back
	 * under the same keys, so the two methods must use matching keys.
	 */
	public static BrandDistributeStore newInstance(String brandName, String city) {
		Bundle bundle = new Bundle();
		bundle.putString("brandName", brandName);
		bundle.putString(CITY, city);
		BrandDistributeStore f = new BrandDistributeStore();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * A search runs only when both arguments are present. Otherwise no PoiSearch is created and no
	 * result callback ever arrives.
	 */
	private void initPoiSearch() {
		if (getArguments() != null && getArguments().containsKey("brandName") && getArguments().containsKey(CITY)) {
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(this);
			PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
			String brandName = getArguments().getString("brandName");
			String city = getArguments().getString(CITY);
			// The brand name is the search keyword, so the hits are points of interest matching
			// that name inside the given city.
			citySearchOption.city(city).keyword(brandName);
			mPoiSearch.searchInCity(citySearchOption);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_brand_distribution_store, null);
		initTitleBarBack(view, TITLE);
		layout_loadingRun = (LinearLayout) view.findViewById(R.id.layout_loading_run);
		layout_loadingEmpty = (LinearLayout) view.findViewById(R.id.layout_loading_empty);
		lv_store = (ListView) view.findViewById(R.id.lv_store);
		adapter = new QuickAdapter<PoiInfo>(getActivity(), R.layout.list_item_brand_store) {
			@Override
			protected void convert(BaseAdapterHelper helper, PoiInfo poiInfo) {
				helper.setText(R.id.tv_name, poiInfo.name).setText(R.id.tv_address, poiInfo.address);
			}
		};
		lv_store.setAdapter(adapter);
		lv_store.setOnItemClickListener(this);
		// The search starts only after the views and adapter exist, because onGetPoiResult writes
		// to layout_loadingRun, lv_store and adapter.
		initPoiSearch();
		return view;
	}

	@Override
	public void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result and RESULT_NOT_FOUND both show the empty layout instead of the list.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			layout_loadingRun.setVisibility(View.GONE);
			layout_loadingEmpty.setVisibility(View.VISIBLE);
			return;
		}
		// Only NO_ERROR fills the list. Any other error code drops to the else branch and looks
		// the same to the user as no results.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			layout_loadingRun.setVisibility(View.GONE);
			lv_store.setVisibility(View.VISIBLE);
			// The paging figures are only logged. The adapter gets just the points of interest
			// that getAllPoi returns for the current page.
			StringBuffer buffer = new StringBuffer();
			buffer.append("\ntotalPoiNum:").append(result.getTotalPoiNum());
			buffer.append("\ntotalPageNum:").append(result.getTotalPageNum());
			buffer.append("\ncurrentPageNum:").append(result.getCurrentPageNum());
			buffer.append("\ncurrentPageCapacity:").append(result.getCurrentPageCapacity());

			LogUtil.v(TAG, buffer.toString());

			List<PoiInfo> poiList = result.getAllPoi();
			adapter.addAll(poiList);
		} else {
			layout_loadingRun.setVisibility(View.GONE);
			layout_loadingEmpty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as is because this plain ListView has no header row. The cast
		// requires the host activity to be a BrandActivity.
		PoiInfo poiInfo = adapter.getItem(position);
		((BrandActivity) getActivity()).addFragment(
				BrandDistributeMap.newInstance(poiInfo.name, poiInfo.address, poiInfo.location.latitude,
						poiInfo.location.longitude), null);
	}

}
