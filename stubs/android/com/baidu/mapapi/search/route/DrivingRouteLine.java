// Stand-in for Baidu Map SDK's DrivingRouteLine: a straight line from start to end.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
