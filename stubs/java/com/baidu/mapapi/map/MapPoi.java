package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's map SDK: a point of interest clicked on the map (none is drawn here, so none is clicked).
 */
public class MapPoi {
}
