// Stand-in for Umeng's UmengUpdateAgent: checks for no update, only logs the calls.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.d(TAG, "update " + context.getPackageName());
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.d(TAG, "setUpdateOnlyWifi " + onlyWifi);
    }
}
