// Stand-in for Baidu Map SDK's RoutePlanSearch: a driving route is the straight line between its two points.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Plans no road route, unlike Baidu's route search: the result is one straight line between
     * the two PlanNode locations, or no line (RESULT_NOT_FOUND) when either node is null.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
        if (option.from != null && option.to != null) {
            lines.add(new DrivingRouteLine(option.from.location, option.to.location));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
