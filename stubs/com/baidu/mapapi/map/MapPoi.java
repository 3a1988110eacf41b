// Stand-in for Baidu's map SDK (a renderer): a point of interest of the base map, tapped by the user.
package com.baidu.mapapi.map;

public class MapPoi {
}
