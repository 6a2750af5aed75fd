// Stand-in for Baidu Map SDK's WalkingRouteResult: never produced by the stand-in route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
