// Stand-in for Baidu Navi SDK's BaiduNaviManager: a plain engine that always starts and hands the route over in a Bundle.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.baidu.navisdk.ui.routeguide.BNavigator;

public class BaiduNaviManager {
    private static final String TAG = "BaiduNaviManager";
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener listener,
            String key, Object authListener) {
        Log.d(TAG, "initEngine sdcard=" + sdcardDir);
        // Key and auth listener are ignored; unlike the real engine, init never reports failure.
        listener.engineInitStart();
        listener.engineInitSuccess();
    }

    public void launchNavigator(Activity activity, double startLat, double startLng, String startName, double endLat,
            double endLng, String endName, int calcMode, boolean realNavi, int strategy,
            OnStartNavigationListener listener) {
        // calcMode, realNavi and strategy go unused; no route is planned.
        Bundle bundle = new Bundle();
        bundle.putDouble(BNavigator.KEY_START_LAT, startLat);
        bundle.putDouble(BNavigator.KEY_START_LNG, startLng);
        bundle.putString(BNavigator.KEY_START_NAME, startName);
        bundle.putDouble(BNavigator.KEY_END_LAT, endLat);
        bundle.putDouble(BNavigator.KEY_END_LNG, endLng);
        bundle.putString(BNavigator.KEY_END_NAME, endName);
        listener.onJumpToNavigator(bundle);
    }
}
