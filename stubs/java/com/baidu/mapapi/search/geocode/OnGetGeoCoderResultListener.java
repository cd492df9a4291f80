package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for Baidu's map SDK: where GeoCoder answers.
 */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
