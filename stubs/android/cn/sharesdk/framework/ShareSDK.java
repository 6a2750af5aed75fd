// Stand-in for ShareSDK's entry point: initialises nothing and hands out logging platforms.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.d(Platform.TAG, "initSDK");
    }

    public static Platform getPlatform(Context context, String platformName) {
        return new Platform(platformName);
    }
}
