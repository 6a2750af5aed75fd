// Stand-in for Baidu Map SDK's GeoCoder: an address named by a point of interest of PlaceTable, else the city centre.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the point from PlaceTable on the spot rather than through Baidu's online geocoding
     * service, so only addresses that contain a table entry's name or address resolve past the
     * city centre; only the listener call is deferred to the main thread.
     */
    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(locate(option.city, option.address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static LatLng locate(String cityName, String address) {
        PlaceTable.City city = PlaceTable.city(cityName);
        for (PlaceTable.Poi poi : PlaceTable.POIS) {
            if ((city == null || PlaceTable.sameCity(poi.city, cityName))
                    && (address.contains(poi.name) || address.contains(poi.address))) {
                return new LatLng(poi.lat, poi.lng);
            }
        }
        return city == null ? null : new LatLng(city.lat, city.lng);
    }
}
