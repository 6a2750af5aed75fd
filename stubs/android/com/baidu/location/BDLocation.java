// Stand-in for Baidu Location SDK's BDLocation: a position, with the province and city of the nearest known city centre.
package com.baidu.location;

import com.baidu.mapapi.search.core.PlaceTable;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        PlaceTable.City nearest = PlaceTable.nearestCity(latitude, longitude);
        this.province = nearest.province;
        this.city = nearest.city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
