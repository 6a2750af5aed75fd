// Stand-in for Baidu Map SDK's PoiDetailResult: never produced by the stand-in search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
