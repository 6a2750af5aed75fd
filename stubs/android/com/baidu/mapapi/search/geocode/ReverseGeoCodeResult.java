// Stand-in for Baidu Map SDK's ReverseGeoCodeResult: never produced by the stand-in geocoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
