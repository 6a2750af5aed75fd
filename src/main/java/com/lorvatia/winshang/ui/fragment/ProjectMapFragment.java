/*
 * Shows a project's location on a map, lets the user search nearby places by category, and starts
 * turn-by-turn navigation from the device's position. newInstance stores the title and coordinates
 * in the arguments. onCreateView reads them into mLatLng, creates the POI search, draws the marker
 * through initMap and starts the location client. onReceiveLocation keeps one device fix and stops
 * the client. onClick either calls startNavigation, which needs that fix, or runs a nearby search
 * whose answer redraws the map in onGetPoiResult. Lifecycle calls are forwarded to the MapView,
 * and onDestroy releases the map, the search and the location client.
 */
package com.lorvatia.winshang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BaiduNaviManager;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.activity.BNavigatorActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;
import com.lorvatia.winshang.util.LogUtil;

public class ProjectMapFragment extends BaseFragment implements
		OnGetPoiSearchResultListener, BDLocationListener {

	private static final String TITLE = "title";
	private static final String TAG = "ProjectMapFragment";
	/**
	 * Bundle keys shared by newInstance, initMap and startNavigation; every read must go through
	 * these constants because the bundle matches on the stored key strings.
	 */
	private static final String LAT = "lat", LNG = "lon";
	
	/**
	 * Last device fix from onReceiveLocation; it stays null until the first fix arrives, and
	 * startNavigation refuses to navigate while it is null.
	 */
	private BDLocation location;
	private TextView tv_houses, tv_food, tv_shopping, tv_movie, tv_subway, tv_bus;
	private BaiduMap mBaiduMap;
	private MapView mapView;
	private PoiSearch mPoiSearch;
	/**
	 * Project position used as the marker position and as the centre of every nearby search; it is
	 * set from the arguments in onCreateView and again in initMap.
	 */
	private LatLng mLatLng;
	private LocationClient mLocationClient;
	
	/**
	 * Packs the title and coordinates into the arguments bundle, which Android keeps across
	 * fragment re-creation; onCreateView reads them back.
	 */
	public static ProjectMapFragment newInstance(String title, double lat,
			double lon) {
		Bundle bundle = new Bundle();
		bundle.putString(TITLE, title);
		bundle.putDouble(LAT, lat);
		bundle.putDouble(LNG, lon);
		ProjectMapFragment f = new ProjectMapFragment();
		f.setArguments(bundle);
		return f;
	}
	
	/**
	 * Creates a client that reports to onReceiveLocation, asking for high-accuracy fixes with
	 * address every 5000 ms; because onReceiveLocation stops the client on its first callback, one
	 * fix is kept.
	 */
	private void InitLocation(){
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(this);
		
		LocationClientOption option = new LocationClientOption();  
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式 
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true); //设置是否需要地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initMap() {
		mBaiduMap = mapView.getMap();
		// The marker is drawn and the camera moved only when both coordinate keys are present;
		// otherwise the map keeps its default view.
		if (getArguments() != null) {
			if (getArguments().containsKey(LAT)
					&& getArguments().containsKey(LNG)) {
				double lat = getArguments().getDouble(LAT, 0);
				double lng = getArguments().getDouble(LNG, 0);
				// Clears earlier overlays so that repeated calls leave a single project marker.
				mBaiduMap.clear();
				mLatLng = new LatLng(lat, lng);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_point);
				OverlayOptions option = new MarkerOptions().position(mLatLng)
						.icon(bitmap);
				mBaiduMap.addOverlay(option);
				// Zoom level 16 centred on the project; onGetPoiResult builds the same status to
				// re-centre after drawing results.
				MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng)
						.zoom(16).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title-bar button starts navigation; each category label runs a nearby search around
		// mLatLng with its own keyword, and the answer arrives later in onGetPoiResult.
		switch (v.getId()) {
		case R.id.btn_title_right:
			startNavigation();			
			break;
		case R.id.tv_houses:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("楼盘"));
			break;
		case R.id.tv_food:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("餐饮"));
			break;
		case R.id.tv_shopping:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("购物"));
			break;
		case R.id.tv_movie:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("电影院"));
			break;
		case R.id.tv_subway:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("地铁"));
			break;
		case R.id.tv_bus:
			mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mLatLng)
					.keyword("公交"));
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project_map, null);

		// Reads the arguments without a null check, so the fragment must be created through
		// newInstance.
		String title = getArguments().getString(TITLE);
		initTitleBarBack(view, title);
		btn_title_right.setText("导航");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);

		mapView = (MapView) view.findViewById(R.id.mapView);
		tv_houses = (TextView) view.findViewById(R.id.tv_houses);
		tv_food = (TextView) view.findViewById(R.id.tv_food);
		tv_shopping = (TextView) view.findViewById(R.id.tv_shopping);
		tv_movie = (TextView) view.findViewById(R.id.tv_movie);
		tv_subway = (TextView) view.findViewById(R.id.tv_subway);
		tv_bus = (TextView) view.findViewById(R.id.tv_bus);

		tv_houses.setOnClickListener(this);
		tv_food.setOnClickListener(this);
		tv_shopping.setOnClickListener(this);
		tv_movie.setOnClickListener(this);
		tv_subway.setOnClickListener(this);
		tv_bus.setOnClickListener(this);

		// Missing coordinates fall back to 0, so mLatLng is set before any search can be clicked.
		double lat = getArguments().getDouble(LAT, 0);
		double lng = getArguments().getDouble(LNG, 0);
		mLatLng = new LatLng(lat, lng);

		// The search must exist before any category click; its results are routed back to this
		// fragment's onGetPoiResult.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// initMap needs the mapView found above; InitLocation runs last and needs the attached
		// activity.
		initMap();
		InitLocation();
		return view;
	}

	@Override
	public void onDestroy() {
		LogUtil.v(TAG, "map mapview->onDestroy");
		// Releases the map, the search and the location client created in onCreateView before the
		// superclass teardown.
		mapView.onDestroy();
		mPoiSearch.destroy();
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a message and leaves the map unchanged.
		if (result == null || result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showMessage("附近无相关数据");
			return;
		}
		if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {
			// Clearing also removes the project marker, so it is added again before the result
			// overlay; the overlay also becomes the marker click listener.
			mBaiduMap.clear();
			PoiOverlay overlay = new PoiOverlay(mBaiduMap);
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_point);
			OverlayOptions option = new MarkerOptions().position(mLatLng)
					.icon(bitmap);
			mBaiduMap.addOverlay(option);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			
			// After zoomToSpan the camera is reset to the project at zoom 16, so this branch ends
			// centred on the project rather than on the span of the results.
			MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng)
					.zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			return;
		}
		if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			return;
		}
	}

	@Override
	public void onPause() {
		LogUtil.v(TAG, "map mapview->onPause");
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping on the first callback keeps a single fix, which startNavigation reads later.
		mLocationClient.stop();
		this.location = location;
	}

	@Override
	public void onResume() {
		LogUtil.v(TAG, "map mapview->onResume");
		mapView.onResume();
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void startNavigation() {
		// Returns silently when the coordinates are absent; a missing device fix instead shows a
		// toast, which is skipped if the fragment is detached.
		if (getArguments() == null) {
			return;
		}

		if (!(getArguments().containsKey(LAT) && getArguments().containsKey(LNG))) {
			return;
		}
		
		if (location == null) {
			Activity activity = getActivity();
			if (activity != null) {
				Toast.makeText(activity, "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		double endLat = getArguments().getDouble(LAT, 0);
		double endLng = getArguments().getDouble(LNG, 0);

		// The route runs from the stored device fix to the project coordinates; when the navigator
		// is ready, onJumpToNavigator forwards its config bundle to BNavigatorActivity.
		BaiduNaviManager.getInstance().launchNavigator(getActivity(),
				location.getLatitude(), location.getLongitude(), // 起点（纬度,
																// 经度）
				"", // 起点名称
				endLat, endLng, // 终点（纬度，经度）
				"", // 终点名称
				2, // 算路方式
				true, // 真实导航
				1, // 真实导航时的算路方式
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
					    Intent intent = new Intent(getActivity(), BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}
}
