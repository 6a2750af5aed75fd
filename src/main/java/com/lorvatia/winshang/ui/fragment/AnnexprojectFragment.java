/*
 * Plots projects near the user's stored position on a Baidu map. init sends the coordinates held
 * in MainActivity's static fields to a nearby-projects endpoint. The response is parsed into
 * AnnexProjectList, and the outcome is posted to mHandler, which either shows a message or runs
 * initOverlay. initOverlay adds one marker per project plus, when a location is known, a
 * my-location marker, and one shared click listener tells them apart by z-index. Tapping a project
 * marker opens an info window, and tapping that window launches ProjectActivity.
 */
package com.lorvatia.winshang.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lorvatia.winshang.R;
import com.lorvatia.winshang.application.MyApplication;
import com.lorvatia.winshang.config.StateCode;
import com.lorvatia.winshang.entity.ProjectList;
import com.lorvatia.winshang.entity.Status;
import com.lorvatia.winshang.ui.activity.MainActivity;
import com.lorvatia.winshang.ui.activity.ProjectActivity;
import com.lorvatia.winshang.ui.base.BaseFragment;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 附近项目
 *
 */
public class AnnexprojectFragment extends BaseFragment {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Assigned in the network callback and read by initOverlay and the marker listeners, so it
	 * must be set before REQUEST_DETAIL_SUCCESS is handled.
	 */
	private AnnexProjectList projectList;
	private Marker mMarker;
	/**
	 * Loop counter for initOverlay, kept as a field. After the loop it equals the number of
	 * projects, which is why each marker carries its own position in extra info instead of reading
	 * this field.
	 */
	private int index;
	private Marker mMyMarker; // 我的位置标注
	private Double myLat;
	private Double myLong;
	/**
	 * Obtained from the same MapView as mBaiduMap.
	 */
	private BaiduMap myLocationMap;
	private InfoWindow mInfoWindow;
	
	private static final String TITLE = "附近项目";
	private static final int REQUEST_DETAIL_FAILED = 0;
	private static final int REQUEST_DETAIL_SUCCESS = 1;
	
	/**
	 * Created along with the fragment, so its messages run on that thread, where the map and views
	 * are touched. The HTTP callbacks only post message codes to it.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case REQUEST_DETAIL_FAILED:
				showMessage("附近没有相关项目");
			break;
			
			case REQUEST_DETAIL_SUCCESS:
				initOverlay();
			break;
			
			}
		}

	};
	
	public static AnnexprojectFragment newInstance(){
		return new AnnexprojectFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_annexproject, null);
		initTitleBarBack(view,TITLE);
		
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		init(view);
		return view;
	}
	
	
	
	private void init(View view) {
		// Longitude goes first to match requetData's (long, lat) parameter order. String.valueOf
		// turns each stored Double into text, such as "114.3".
		requetData(String.valueOf(MainActivity.myLong),String.valueOf(MainActivity.myLat));
	}
	
	private void requetData(String mLong, String mlat) {
		AjaxParams parasm = new AjaxParams();
		parasm.put("long", mLong);
		parasm.put("lat", mlat);
		MyApplication.getFinalHttp().get("http://app.retail-portal.example/3.0/XZ1406142_GetProjectXY.ashx", parasm, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				projectList = AnnexProjectList.fromJson(t.toString());
				// Any code other than StateCode.SUCCESS is handled like a network failure and
				// shows the same no-projects message.
				if(projectList.getStatus().getCode() == StateCode.SUCCESS){
					mHandler.sendEmptyMessage(REQUEST_DETAIL_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(REQUEST_DETAIL_FAILED);
				}
			}
		});
	}

		/**
		 * Both icons are built once per fragment and shared by every marker: map_point marks
		 * projects and blue_icon marks the user.
		 */
		BitmapDescriptor mapPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_point);
		BitmapDescriptor myLocation = BitmapDescriptorFactory.fromResource(R.drawable.blue_icon);
		/**
		 * 向地图添加Marker点
		 */
		public void initOverlay() {				
			mBaiduMap = mMapView.getMap();
			// Each pass parses the project's string coordinates, which must be numeric or
			// parseDouble throws. It then re-applies zoom 14 and recenters on that marker, so
			// after the loop the view is centered on the last project. With an empty list, no
			// marker is added and no recentering happens.
			for(index = 0 ; index < projectList.getNears().size() ; index ++){
				final Double mLong = Double.parseDouble(projectList.getNears().get(index).getNear_long());
				final Double mlat =Double.parseDouble(projectList.getNears().get(index).getNear_lat());
				mBaiduMap = mMapView.getMap();
				MapStatusUpdate msu = MapStatusUpdateFactory .zoomTo(14.0f);
				mBaiduMap.setMapStatus(msu);
				LatLng llA = new LatLng(mlat, mLong);
				//构建Marker图标
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(mapPointIcon).zIndex(9).draggable(true);
				mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
				Bundle bundle = new Bundle();
				bundle.putInt("i", index);
				mMarker.setExtraInfo(bundle);
				 MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
				 mBaiduMap.setMapStatus(u);
			}		
			
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(final Marker marker) {
					// The z-index doubles as the marker type: 8 is the user's position, 9 is a
					// project, and any other value is ignored. The listener returns true for every
					// marker.
					switch (marker.getZIndex()) {
					case 8:
						Toast.makeText(getActivity(),"我的位置 ", Toast.LENGTH_SHORT).show();
						break;					
					case 9:
						// The position read back from the marker's bundle selects the project
						// whose data fills the window and the screen that is launched.
						final int postiton = marker.getExtraInfo().getInt("i");

						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								mBaiduMap.hideInfoWindow();
								Bundle bundle = new Bundle();
								// ProjectActivity gets the id twice: as the projectId string and
								// inside a ProjectListContent whose id is the same value parsed to
								// int, so near_id must be numeric.
								bundle.putString("projectId",projectList.getNears().get(postiton).getNear_id());
								ProjectList.ProjectListContent mContent = new ProjectList.ProjectListContent();
								mContent.setId(Integer.parseInt(projectList.getNears().get(postiton).getNear_id()));
								bundle.putSerializable("projectItem", mContent);
								Intent intent = new Intent(getActivity(), ProjectActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						};
								// The window content is a vertical column of title, type, area and
								// opening date, each limited to one ellipsized line. A right-arrow
								// drawable sits at the end of the area line, and the widths 350
								// and 320 are raw pixels.
								LinearLayout line = new LinearLayout(getActivity());
								line.setOrientation(LinearLayout.VERTICAL);
								line.setBackgroundResource(R.drawable.black_transparent);
								line.setPadding(5, 0, 0, 5);		
								line.setGravity(Gravity.CENTER);
								TextView titleView = new TextView(getActivity());
								titleView.setMaxLines(1);
								titleView.setEllipsize(TextUtils.TruncateAt.END);
								titleView.setGravity(Gravity.CENTER);
								titleView.setText( projectList.getNears().get(postiton).getNear_title());
								titleView.setTextSize(18);
								titleView.setTextColor(getResources().getColor(R.color.white));
								TextView typeView = new TextView(getActivity());
								typeView.setText("类型:" + projectList.getNears().get(postiton).getNear_type());
								typeView.setTextSize(15);
								typeView.setMaxLines(1);
								typeView.setEllipsize(TextUtils.TruncateAt.END);
								typeView.setTextColor(getResources().getColor(R.color.white));
								TextView areaView = new TextView(getActivity());
								areaView.setText("面积:" + projectList.getNears().get(postiton).getNear_area());
								areaView.setTextSize(15);
								areaView.setMaxLines(1);
								areaView.setEllipsize(TextUtils.TruncateAt.END);
								areaView.setTextColor(getResources().getColor(R.color.white));
								Drawable drawable = getResources().getDrawable(R.drawable.comm_arrow_right);
								drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
								areaView.setCompoundDrawables(null, null, drawable, null);
								TextView openView = new TextView(getActivity());
								openView.setText("开业:" + projectList.getNears().get(postiton).getNear_open());
								openView.setTextSize(15);
								openView.setMaxLines(1);
								openView.setEllipsize(TextUtils.TruncateAt.END);
								openView.setTextColor(getResources().getColor(R.color.white));
								line.addView(titleView, new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT));
								line.addView(typeView, new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
								line.addView(areaView, new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
								line.addView(openView, new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
								LatLng ll = marker.getPosition();
						// fromView renders the layout into a bitmap, and the window is offset by
						// -47 on the y axis relative to the marker. Only the listener reacts to
						// taps on it.
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(line), ll, -47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					break;			
					default:
						break;
					}
					return true;
				}
			});
			
			// 我的位置（尚未定位时不标注）
			if (MainActivity.myLat == null || MainActivity.myLong == null) {
				return;
			}
			// The user's marker is added after the project loop, so the final recentering lands on
			// the user's position rather than on the last project.
			myLocationMap = mMapView.getMap();
			 MapStatusUpdate Mymsu = MapStatusUpdateFactory .zoomTo(14.0f);
			 myLocationMap.setMapStatus(Mymsu);
			LatLng myllA = new LatLng(MainActivity.myLat, MainActivity.myLong);
			//构建Marker图标
			OverlayOptions my = new MarkerOptions().position(myllA).icon(myLocation).zIndex(8).draggable(true);
			mMyMarker = (Marker) (myLocationMap.addOverlay(my));
			 MapStatusUpdate myu = MapStatusUpdateFactory.newLatLng(myllA);
			 myLocationMap.setMapStatus(myu);

		}
		
	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Both map fields are assigned only in initOverlay, and myLocationMap stays null when no
		// location was known.
		mBaiduMap.clear();
		myLocationMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Markers are re-created from the already loaded projectList; no new request is sent.
		clearOverlay(null);
		initOverlay();
	}
	
	@Override
	public void onPause() {
		// The lifecycle overrides forward pause, resume and destroy to the MapView so the map
		// follows the fragment's state.
		mMapView.onPause();
		super.onPause();
		
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// Frees the project icon's bitmap once the map has been destroyed.
		mapPointIcon.recycle();
	}

	/**
	 * One class serves two JSON levels: the top-level response fills status and nears, and each
	 * element of nears fills the near_* fields. Gson maps keys to fields by name, and the
	 * coordinates are held as strings that initOverlay parses.
	 */
	static class AnnexProjectList{
		private Status status;
		private String near_id;
		private String near_title;
		private String near_type;
		private String near_area;
		private String near_open;
		private String near_lat;
		private String near_long;
		private int near_count;
		private List<AnnexProjectList> nears;
		public static AnnexProjectList fromJson(String json){
			return new Gson().fromJson(json, AnnexProjectList.class);
		} 
		public int getNear_count() {
			return near_count;
		}
		public void setNear_count(int near_count) {
			this.near_count = near_count;
		}
		public Status getStatus() {
			return status;
		}
		public void setStatus(Status status) {
			this.status = status;
		}
		public String getNear_id() {
			return near_id;
		}
		public void setNear_id(String near_id) {
			this.near_id = near_id;
		}
		public String getNear_title() {
			return near_title;
		}
		public void setNear_title(String near_title) {
			this.near_title = near_title;
		}
		public String getNear_type() {
			return near_type;
		}
		public void setNear_type(String near_type) {
			this.near_type = near_type;
		}
		public String getNear_area() {
			return near_area;
		}
		public void setNear_area(String near_area) {
			this.near_area = near_area;
		}
		public String getNear_open() {
			return near_open;
		}
		public void setNear_open(String near_open) {
			this.near_open = near_open;
		}
		public String getNear_lat() {
			return near_lat;
		}
		public void setNear_lat(String near_lat) {
			this.near_lat = near_lat;
		}
		public String getNear_long() {
			return near_long;
		}
		public void setNear_long(String near_long) {
			this.near_long = near_long;
		}
		
		public List<AnnexProjectList> getNears() {
			return nears;
		}
		
		public void setNears(List<AnnexProjectList> nears) {
			this.nears = nears;
		}
	
	}
}
