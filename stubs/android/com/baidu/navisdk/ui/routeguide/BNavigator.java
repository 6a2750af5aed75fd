// Stand-in for Baidu Navi SDK's BNavigator: a plain view naming start, end and straight-line distance; guides no one.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.base.BNSubject;

import java.util.Locale;

public class BNavigator {
    public static final String KEY_START_LAT = "start_lat";
    public static final String KEY_START_LNG = "start_lng";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_LAT = "end_lat";
    public static final String KEY_END_LNG = "end_lng";
    public static final String KEY_END_NAME = "end_name";

    private static final String TAG = "BNavigator";
    private static final int TYPE_DAY_NIGHT = 1;
    private static final int STYLE_AUTO = 2;
    private static final BNavigator INSTANCE = new BNavigator();

    private BNSubject dayNightSubject;
    private boolean autoDayNight;

    public static BNavigator getInstance() {
        return INSTANCE;
    }

    static void access$1600(BNavigator navigator, boolean auto) {
        navigator.autoDayNight = auto;
        Log.d(TAG, "automatic day/night " + auto);
    }

    public View init(Activity activity, Bundle configParams) {
        if (configParams == null) {
            configParams = new Bundle();
        }
        double startLat = configParams.getDouble(KEY_START_LAT);
        double startLng = configParams.getDouble(KEY_START_LNG);
        double endLat = configParams.getDouble(KEY_END_LAT);
        double endLng = configParams.getDouble(KEY_END_LNG);

        dayNightSubject = new BNSubject();
        dayNightSubject.addObserver(new BNavigatorClosure4(this));
        dayNightSubject.notifyObservers(TYPE_DAY_NIGHT, STYLE_AUTO, null);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, "起点：" + place(configParams.getString(KEY_START_NAME), startLat, startLng));
        addText(layout, "终点：" + place(configParams.getString(KEY_END_NAME), endLat, endLng));
        addText(layout, String.format(Locale.US, "直线距离：%.1f 公里", distanceKm(startLat, startLng, endLat, endLng)));
        return layout;
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    private static void addText(LinearLayout layout, String text) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setTextSize(16);
        layout.addView(view);
    }

    private static String place(String name, double lat, double lng) {
        String position = String.format(Locale.US, "%.5f, %.5f", lat, lng);
        return name == null || name.length() == 0 ? position : name + " (" + position + ")";
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
