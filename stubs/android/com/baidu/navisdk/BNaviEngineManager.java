// Stand-in for Baidu Navi SDK's BNaviEngineManager: only holds the engine-init listener interface.
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
