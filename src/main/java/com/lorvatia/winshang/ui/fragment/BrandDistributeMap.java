/*
 * Shows one store's position on a map and offers driving routes or turn-by-turn navigation from
 * the user's location to it. The arguments carry the store's name, address and coordinates.
 * initMap centres a marker on the store, while a location client supplies the user's position once
 * through onReceiveLocation. The lines button sends a driving search whose answer arrives later
 * and is drawn in onGetDrivingRouteResult. The navigation button hands both points to the
 * navigation manager, which opens BNavigatorActivity; both actions need a fix first and show a
 * retry toast otherwise.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BaiduNaviManager;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.ui.activity.BNavigatorActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

public class BrandDistributeMap extends BaseFragment implements OnGetRoutePlanResultListener, BDLocationListener {

	private static final String TITLE = "门店位置分布";

	private static final String NAME = "name";
	private static final String ADDRESS = "address";
	private static final String LAT = "lat"; // 纬度
	private static final String LNG = "lon"; // 经度

	private MapView mapView;
	private LocationClient mLocationClient;
	private TextView tv_name;
	private TextView tv_address;
	private Button btn_navigation;
	private Button btn_lines;
	/**
	 * Colours that show which of the two action buttons was last pressed: textColorEd for the
	 * pressed one, textColor for the other.
	 */
	private int textColor;
	private int textColorEd;
	/**
	 * Created in onCreateView and destroyed in onDestroy; its results come back through this
	 * fragment's route callbacks.
	 */
	private RoutePlanSearch mRoutePlanSearch;

	/**
	 * lat and lon are stored as doubles under separate keys; every map action checks both keys
	 * before reading them.
	 */
	public static BrandDistributeMap newInstance(String name, String address, double lat, double lon) {
		Bundle bundle = new Bundle();
		bundle.putString(NAME, name);
		bundle.putString(ADDRESS, address);
		bundle.putDouble(LAT, lat);
		bundle.putDouble(LNG, lon);
		BrandDistributeMap instance = new BrandDistributeMap();
		instance.setArguments(bundle);
		return instance;
	}

	/**
	 * The user's position, null until onReceiveLocation runs; because the client stops on that
	 * first callback, it stays a single snapshot rather than tracking movement.
	 */
	private BDLocation location;

	/**
	 * Returns quietly when coordinates are missing; the search result arrives later in
	 * onGetDrivingRouteResult, so this method draws nothing itself.
	 */
	private void getLines() {
		if (getArguments() == null || !getArguments().containsKey(LAT) || !getArguments().containsKey(LNG)) { return; }
		if (location == null) {
			Toast.makeText(getActivity(), "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			double lat = getArguments().getDouble(LAT, 0);
			double lng = getArguments().getDouble(LNG, 0);
			PlanNode stNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(lat, lng));
			mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	private void InitLocation() {
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// As in the list fragments, fixes are requested every 5000 ms, but the callback stops the
		// client after the first one.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initMap() {
		BaiduMap mBaiduMap = mapView.getMap();
		if (getArguments() == null || !getArguments().containsKey(LAT) || !getArguments().containsKey(LNG)) { return; }
		double lat = getArguments().getDouble(LAT, 0);
		double lng = getArguments().getDouble(LNG, 0);
		// Clearing first leaves only this store's marker on the map.
		mBaiduMap.clear();
		// 定义Maker坐标点
		LatLng point = new LatLng(lat, lng);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.blue_icon);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// Centres the camera on the store at zoom level 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The right title button, labelled as a list link, simply returns to the previous screen.
		case R.id.btn_title_right:
			getActivity().onBackPressed();
			break;
		case R.id.btn_navigation:
			// Colours are swapped before the navigation attempt, so the button shows as selected
			// even when the missing-fix toast appears.
			btn_navigation.setTextColor(textColorEd);
			btn_lines.setTextColor(textColor);
			startNavigation();
			break;
		case R.id.btn_lines:
			getLines();
			btn_navigation.setTextColor(textColor);
			btn_lines.setTextColor(textColorEd);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_brand_distribution_map, null);
		initTitleBarBack(contentView, TITLE);
		// The title bar's right button comes from BaseFragment and is set up by initTitleBarBack,
		// which must run before these lines.
		btn_title_right.setText("列表");
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setOnClickListener(this);

		textColor = getResources().getColor(R.color.text_dark_gray);
		textColorEd = getResources().getColor(R.color.text_blue);

		mapView = (MapView) contentView.findViewById(R.id.mapView);
		tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		tv_address = (TextView) contentView.findViewById(R.id.tv_address);
		btn_navigation = (Button) contentView.findViewById(R.id.btn_navigation);
		btn_lines = (Button) contentView.findViewById(R.id.btn_lines);
		btn_navigation.setOnClickListener(this);
		btn_lines.setOnClickListener(this);

		// initMap only reads arguments, so it can run before the location client starts;
		// mRoutePlanSearch is created below but before any button can be tapped.
		initMap();
		InitLocation();

		if (getArguments() != null && getArguments().containsKey(NAME) && getArguments().containsKey(ADDRESS)) {
			tv_name.setText(getArguments().getString(NAME));
			tv_address.setText(getArguments().getString(ADDRESS));
		}

		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(this);

		return contentView;
	}

	@Override
	public void onDestroy() {
		// Releases the location client and the route search built in onCreateView.
		mLocationClient.stop();
		mRoutePlanSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The MapView is destroyed on detach, after onDestroy has already released the location
		// and route clients.
		mapView.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first returned route line is drawn, and the overlay then zooms the map so
			// the whole route fits. A null or error result draws nothing and shows no message.
			DrivingRouteLine route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapView.getMap());
			overlay.setData(route);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Only driving searches are sent, so the transit and walking callbacks have nothing to handle.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause and resume to the MapView so the map follows the fragment's lifecycle.
		mapView.onPause();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		mLocationClient.stop();
		this.location = location;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	private void startNavigation() {
		if (getArguments() == null || !getArguments().containsKey(LAT) || !getArguments().containsKey(LNG)) { return; }
		if (location == null) {
			Toast.makeText(getActivity(), "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			double lat = getArguments().getDouble(LAT, 0);
			double lng = getArguments().getDouble(LNG, 0);
			// Start and end names are passed empty, so only coordinates define the trip. When the
			// manager is ready it calls onJumpToNavigator with a configuration bundle.
			BaiduNaviManager.getInstance().launchNavigator(getActivity(), location.getLatitude(), location.getLongitude(), "", lat, lng, "",
					2, // 算路方式
					true, // 真实导航
					1, // 在离线策略
					new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

						@Override
						public void onJumpToNavigator(Bundle configParams) {
							Intent intent = new Intent(getActivity(), BNavigatorActivity.class);
							// The bundle from the navigation manager is passed unchanged as extras
							// to BNavigatorActivity.
							intent.putExtras(configParams);
							startActivity(intent);
						}

						@Override
						public void onJumpToDownloader() {
						}
					});
		}
	}
}
