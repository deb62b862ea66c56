// Stand-in for the Baidu map SDK (not served by any registry): a place label tapped on the map (never tapped here).
package com.baidu.mapapi.map;

public class MapPoi {
}
