// Stand-in for Baidu Navi SDK's BNMapController: draws no map, only records the style mode.
package com.baidu.navisdk.comapi.mapcontrol;

import android.util.Log;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void setStyleMode(int styleMode) {
        Log.d("BNMapController", "style mode " + styleMode);
    }
}
