// Stand-in for PoiOverlay of Baidu Map SDK's demo: one marker per point of interest of a PoiResult.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public void addToMap() {
        for (PoiInfo poi : poiResult.getAllPoi()) {
            baiduMap.addOverlay(new MarkerOptions().position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
        }
    }

    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (PoiInfo poi : poiResult.getAllPoi()) {
            minLat = Math.min(minLat, poi.location.latitude);
            maxLat = Math.max(maxLat, poi.location.latitude);
            minLng = Math.min(minLng, poi.location.longitude);
            maxLng = Math.max(maxLng, poi.location.longitude);
        }
        // Only recentres on the middle of the points' bounding box, with no zoom to fit; with no
        // points the initial bounds stay and it centres on 0, 0.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
