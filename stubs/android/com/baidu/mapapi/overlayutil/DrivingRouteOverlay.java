// Stand-in for DrivingRouteOverlay of Baidu Map SDK's demo: marks a driving route's start and end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {

    private final BaiduMap baiduMap;
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        for (LatLng point : new LatLng[] {route.getStarting(), route.getTerminal()}) {
            baiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        }
    }

    public void zoomToSpan() {
        LatLng start = route.getStarting(), end = route.getTerminal();
        // Only recentres on the midpoint, with no zoom to fit both ends as the real overlay does.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((start.latitude + end.latitude) / 2,
                (start.longitude + end.longitude) / 2)));
    }
}
