/*
 * Plans a route on a Baidu map from the stored current location to a destination passed in intent
 * extras. initalViews reads both points and the stored city, builds the plan nodes, wires the
 * buttons and starts a transit search at once; firstIn marks transit as the selected mode. Each
 * mode button clears the map, restyles the buttons and starts the matching search. Results arrive
 * through the three route-plan callbacks, which draw the first route line with one of the overlay
 * subclasses and zoom to it. The map view's lifecycle is forwarded from the activity's.
 */
package com.view.nearby;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

public class RouteActivity extends Activity implements OnGetRoutePlanResultListener, View.OnClickListener{

	private BaiduMap mBaidumap = null;
	private MapView mMapView = null;
	int nodeIndex = -1; // 结点索引
	/**
	 * route and routeOverlay hold the last drawn route line and its overlay; each successful
	 * result replaces them.
	 */
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null; // 搜索模块
	/**
	 * Stays false in this class, so all three overlays return null from getStartMarker and
	 * getTerminalMarker.
	 */
	boolean useDefaultIcon = false;
	private TextView title,byDriving,byWalk,byTransit;
	private ImageView back;
	/**
	 * Set in initalViews from locCity, defaulting to 北京; only the transit search uses it.
	 */
	private String city = "";
	private LatLng en_latlng;
	private LatLng st_latlng;
	private PlanNode stNode;
	private PlanNode enNode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routine);
		initalViews();
		firstIn();
		title.setText("路线");
	}

	/**
	 * MapView needs the activity's pause, resume and destroy passed on to it.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The search object is released before the map view when the activity ends.
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initalViews() {
		// The destination comes from extras, and a missing value defaults to 0, so with no extras
		// the end point is latitude 0, longitude 0. LatLng takes latitude first.
		double en_longitude = getIntent().getDoubleExtra("en_longitude",0);
		double en_latitude = getIntent().getDoubleExtra("en_latitude",0);
		en_latlng = new LatLng(en_latitude,en_longitude);
		// The start point is read from the stored strings lat and lng, with the given defaults
		// when they are absent. A stored value that is not a String fails the cast, and one that
		// is not a number makes Double.valueOf throw NumberFormatException.
		st_latlng = new LatLng(Double.valueOf((String) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "lat", "39.929983")),
				Double.valueOf((String)SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "lng", "116.395636")));
		city = (String) SharedPreferencesUtils.getParam(getApplication(), "locCity", "北京");
		stNode = PlanNode.withLocation(st_latlng);
		enNode = PlanNode.withLocation(en_latlng);
		title = (TextView) findViewById(R.id.title);
		byWalk = (TextView) findViewById(R.id.by_walk);
		byDriving = (TextView) findViewById(R.id.by_driving);
		byTransit = (TextView) findViewById(R.id.by_transition);
		back = (ImageView) findViewById(R.id.left_side);
		byWalk.setOnClickListener(this);
		byDriving.setOnClickListener(this);
		byTransit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		mMapView = (MapView) findViewById(R.id.route_view);
		mBaidumap = mMapView.getMap();
		
		// The listener is set before the first search, so its transit result reaches
		// onGetTransitRouteResult.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.transitSearch((new TransitRoutePlanOption())
				.from(stNode)
				.city(city)
				.to(enNode));
	}
	
	@Override
	public void onClick(View v) {
		// The three mode buttons follow one pattern: clear the map so the previous route overlay
		// goes, restyle via resetKey, highlight the tapped button, then start that mode's search.
		// Only transit passes the city.
		switch (v.getId()) {
		case R.id.by_transition:
			mBaidumap.clear();
			resetKey();
			byTransit.setBackgroundResource(R.color.orderline);
			byTransit.setTextColor(Color.WHITE);
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode)
							.city(city)
							.to(enNode));
			break;
		case R.id.by_driving:
			mBaidumap.clear();
			resetKey();
			byDriving.setBackgroundResource(R.color.orderline);
			byDriving.setTextColor(Color.WHITE);
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode)
							.to(enNode));
			break;
		case R.id.by_walk:
			mBaidumap.clear();
			resetKey();
			byWalk.setBackgroundResource(R.color.orderline);
			byWalk.setTextColor(Color.WHITE);
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode).to(enNode));
			break;
		case R.id.left_side:
			// After finish the case falls through into default, which only breaks.
			finish();
		default:
			break;
		}
	}
	
	/**
	 * Marks transit as selected to match the search initalViews already started; it must run after
	 * initalViews has found the views.
	 */
	public void firstIn(){
	    byTransit.setTextColor(Color.WHITE);
		byTransit.setBackgroundResource(R.color.orderline);
	}
	
	/**
	 * Returns all three mode buttons to a white background and black text before one is
	 * highlighted again.
	 */
	public void resetKey(){
		byWalk.setBackgroundResource(R.color.white);
		byDriving.setBackgroundResource(R.color.white);
		byTransit.setBackgroundResource(R.color.white);
		byWalk.setTextColor(Color.BLACK);
		byDriving.setTextColor(Color.BLACK);
		byTransit.setTextColor(Color.BLACK);
	}

	/**
	 * The three overlay subclasses differ only in their base class. Each gives icon_st as the
	 * start marker and icon_en as the end marker when useDefaultIcon is true.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error code shows a not-found toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RouteActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			// A result with no error is drawn from its first route line only, which is also kept
			// in route.
			route = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			// The overlay becomes the map's marker click listener, and routeOverlay keeps it.
			mBaidumap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			// addToMap draws the line, then zoomToSpan fits the view to it.
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same flow as the walking result, with a transit overlay.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RouteActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			route = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Same flow again with a driving overlay; because onClick already cleared the map, only
		// the new route is shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RouteActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
}
