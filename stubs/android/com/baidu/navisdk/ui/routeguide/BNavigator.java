// Stand-in for Baidu Navi SDK's BNavigator: a plain view naming start, end and straight-line distance; guides no one.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PlaceTable;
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
    static final int TYPE_DAY_NIGHT = 1;
    static final int STYLE_AUTO = 2;
    private static final BNavigator INSTANCE = new BNavigator();

    public static BNavigator getInstance() {
        return INSTANCE;
    }

    static void setAutoDayNight(BNavigator navigator, boolean auto) {
        Log.d(TAG, "automatic day/night " + auto);
    }

    public View init(Activity activity, Bundle configParams) {
        double startLat = configParams.getDouble(KEY_START_LAT);
        double startLng = configParams.getDouble(KEY_START_LNG);
        double endLat = configParams.getDouble(KEY_END_LAT);
        double endLng = configParams.getDouble(KEY_END_LNG);

        BNSubject dayNightSubject = new BNSubject();
        dayNightSubject.addObserver(new BNavigatorDayNightObserver(this));
        dayNightSubject.notifyObservers(TYPE_DAY_NIGHT, STYLE_AUTO, null);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, "起点：" + place(configParams.getString(KEY_START_NAME), startLat, startLng));
        addText(layout, "终点：" + place(configParams.getString(KEY_END_NAME), endLat, endLng));
        double km = PlaceTable.distance(startLat, startLng, endLat, endLng) / 1000;
        addText(layout, String.format(Locale.US, "直线距离：%.1f 公里", km));
        return layout;
    }

    /**
     * In this stub, resume, pause and destroy only write a log line and keep no state, unlike
     * Baidu's navigator, where they act on the guidance session.
     */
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
}
