// Stand-in for Baidu Navi SDK's BNSubject: a list of day/night observers it notifies.
package com.baidu.navisdk.comapi.base;

import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;

import java.util.ArrayList;
import java.util.List;

public class BNSubject {
    private final List<BNDayNightChangedObserver> observers = new ArrayList<BNDayNightChangedObserver>();

    public void addObserver(BNDayNightChangedObserver observer) {
        observers.add(observer);
    }

    public void notifyObservers(int type, int styleMode, Object arg) {
        for (BNDayNightChangedObserver observer : observers) {
            observer.update(this, type, styleMode, arg);
        }
    }
}
