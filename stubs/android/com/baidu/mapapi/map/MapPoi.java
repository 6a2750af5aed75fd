// Stand-in for Baidu Map SDK's MapPoi: a point of interest on the map's tiles, which the stand-in never draws.
package com.baidu.mapapi.map;

public class MapPoi {
}
