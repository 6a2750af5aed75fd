// Stand-in for Baidu Map SDK's PoiSearch: searches the stand-in's table of points of interest (PlaceTable).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PlaceTable.Poi poi : PlaceTable.POIS) {
            if (PlaceTable.sameCity(poi.city, option.city) && poi.name.contains(option.keyword)) {
                found.add(info(poi));
            }
        }
        deliver(new PoiResult(found));
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PlaceTable.Poi> near = new ArrayList<PlaceTable.Poi>();
        for (PlaceTable.Poi poi : PlaceTable.POIS) {
            if ((poi.name.contains(option.keyword) || poi.kind.contains(option.keyword))
                    && distance(centre, poi) <= option.radius) {
                near.add(poi);
            }
        }
        Collections.sort(near, new Comparator<PlaceTable.Poi>() {
            @Override
            public int compare(PlaceTable.Poi a, PlaceTable.Poi b) {
                return Double.compare(distance(centre, a), distance(centre, b));
            }
        });
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PlaceTable.Poi poi : near) {
            found.add(info(poi));
        }
        deliver(new PoiResult(found));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void deliver(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    private static double distance(LatLng centre, PlaceTable.Poi poi) {
        return PlaceTable.distance(centre.latitude, centre.longitude, poi.lat, poi.lng);
    }

    private static PoiInfo info(PlaceTable.Poi poi) {
        PoiInfo info = new PoiInfo();
        info.name = poi.name;
        info.address = poi.address;
        info.city = poi.city;
        info.location = new LatLng(poi.lat, poi.lng);
        return info;
    }
}
