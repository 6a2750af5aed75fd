// Stand-in for Baidu Navi SDK's day/night observer interface.
package com.baidu.navisdk.comapi.commontool;

import com.baidu.navisdk.comapi.base.BNSubject;

public interface BNDayNightChangedObserver {
    void update(BNSubject subject, int type, int styleMode, Object arg);
}
