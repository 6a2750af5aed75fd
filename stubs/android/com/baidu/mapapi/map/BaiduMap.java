// Stand-in for Baidu Map SDK's BaiduMap: keeps its markers and info window as child views of the MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final int MARKER_DP = 32;
    private static final int COLUMNS = 8;

    private final MapView mapView;
    private final List<View> markerViews = new ArrayList<View>();
    private View infoWindowView;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private LatLng target;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Other OverlayOptions, which the real map accepts, fail this cast.
        MarkerOptions markerOptions = (MarkerOptions) options;
        final Marker marker = new Marker(markerOptions.position, markerOptions.zIndex);
        View view = markerOptions.icon.makeView(mapView.getContext());
        view.setContentDescription("marker");
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        int size = (int) (MARKER_DP * mapView.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Markers go in an 8-wide grid by insertion order and ignore their LatLng, which the real
        // map uses: index 8 lands in column 0, row 1.
        params.leftMargin = markerViews.size() % COLUMNS * size;
        params.topMargin = markerViews.size() / COLUMNS * size;
        mapView.addView(view, params);
        markerViews.add(view);
        return marker;
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        infoWindowView = window.bitmap.makeView(mapView.getContext());
        infoWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.listener.onInfoWindowClick();
            }
        });
        mapView.addView(infoWindowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    public void clear() {
        for (View view : markerViews) {
            mapView.removeView(view);
        }
        markerViews.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void mapClicked() {
        if (mapClickListener != null) {
            // Reports the last setMapStatus target, or null, not the tapped point as the real map
            // does.
            mapClickListener.onMapClick(target);
        }
    }
}
