// Stand-in for Baidu Map SDK's PoiSearch: searches the stand-in's table of points of interest (PlaceTable).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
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

    /**
     * Unlike Baidu's online POI search, this looks only through PlaceTable and keeps entries whose
     * city passes sameCity and whose name contains the keyword; searchNearby also accepts a
     * keyword found in the kind.
     */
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
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PlaceTable.Poi poi : PlaceTable.POIS) {
            if ((poi.name.contains(option.keyword) || poi.kind.contains(option.keyword)) && PlaceTable.distance(
                    option.location.latitude, option.location.longitude, poi.lat, poi.lng) <= option.radius) {
                found.add(info(poi));
            }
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

    private static PoiInfo info(PlaceTable.Poi poi) {
        PoiInfo info = new PoiInfo();
        info.name = poi.name;
        info.address = poi.address;
        info.location = new LatLng(poi.lat, poi.lng);
        return info;
    }
}
