package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's map SDK: the answer to a reverse geocoding search, which the app never asks for.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
