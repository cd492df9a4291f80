package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map SDK: the map of a MapView (its native drawing does not run here). It draws nothing
 * and keeps what it is told: the route overlays added to it (clear() takes them off), its listeners, its status.
 */
public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** The overlays listen for clicks on their markers; no marker is drawn here, so none is clicked. */
	public interface OnMarkerClickListener {
	}

	private final List<OverlayManager> overlays = new ArrayList<OverlayManager>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private MapStatusUpdate mapStatus;

	BaiduMap() {
	}

	public List<OverlayManager> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** No info window is ever shown here: nothing to hide. */
	public void hideInfoWindow() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update;
	}
}
