/*
 * Shows a route on a map from a start point to a destination given as an address, then lets the
 * user open a list of that route's step instructions. initialized reads the start coordinates, the
 * destination text and a mode number from the launching intent, picks a TrafficMode, and geocodes
 * the destination within the city saved under "locCity" (default 北京). onGetGeoCodeResult turns the
 * start and the geocoded point into plan nodes and hands them to the chosen mode, whose search
 * answers through one of the three route callbacks. Each callback keeps the first returned route
 * in the route field and draws it. onClick reads that field later, so it only has steps once a
 * search has succeeded.
 */
package com.view.home.food_etc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.BaseActivity;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class RouteInfoActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener,
		OnGetRoutePlanResultListener,OnGetGeoCoderResultListener{

	   //地图
		RouteLine route = null;
		private MapView mMapView = null;
		private BaiduMap mBaidumap = null;
		private RoutePlanSearch mSearch = null;
		private GeoCoder mGeoCoder = null; //地理编码检索相关
		private String endLocName;//终点地点的信息
		private Button info;//详细的信息
		/**
		 * Mode number from the intent: 1 for transit, 2 for driving, 3 for walking; any other
		 * value leaves searchMode unassigned.
		 */
		private int routeMode = 1;//路径查询的方式
		/**
		 * Destination as "longitude,latitude" text, filled by geocoding and passed on to the list
		 * screen.
		 */
		private String nearByLatlng;

		/**
		 * Chosen from routeMode in initialized and used only once geocoding succeeds, so it has to
		 * be set before the geocode reply arrives.
		 */
		private TrafficMode searchMode;

		private LatLng start;//起点的经纬度
		
		private LatLng end;//终点的经纬度

		private PlanNode stNode;//起点

		private PlanNode  enNode;//终点

		private LatLng defaultStart;//默认的起点
		
		@Override
		protected int getLayoutId() {
			return R.layout.home_food_etc_routeplan_activity;
		}

		/**
		 * @function 初始化组件
		 */
		@Override
		protected void initViews() {
			//地图
			mMapView = (MapView) findViewById(R.id.map);
			mBaidumap = mMapView.getMap();		
			mBaidumap.setOnMapClickListener(this);
			// 地理编码检索模块
			mGeoCoder = GeoCoder.newInstance();
			// Both search objects register this activity as their listener, so every result comes
			// back through the callbacks below rather than as a return value.
			mGeoCoder.setOnGetGeoCodeResultListener(this);
			// 路径查询模块
			mSearch = RoutePlanSearch.newInstance();
			mSearch.setOnGetRoutePlanResultListener(this);
	
			new BaiduMapOptions().zoomControlsEnabled(false);
			info = (Button)findViewById(R.id.info);
			info.setOnClickListener(this);
		}
		
		@Override
		protected void initialized() {
			// The launching intent has to carry extras, since b is used without a check; missing
			// start keys fall back to the saved location, and a missing mode falls back to 1.
			Bundle b =getIntent().getExtras();
			defaultStart = SharedPrefarence.getLocatoion();
			start = new LatLng(b.getDouble("start_lat", defaultStart.latitude), b.getDouble("end_lat", defaultStart.longitude));
            endLocName = b.getString("end");
			routeMode = b.getInt("tager", 1);//默认选择公共交通	
            switch (routeMode) {
			case 1://公交
		        setSearchMode(new TransitMode());
				break;
			case 2://驾车
		        setSearchMode(new DrivingMode());
				break;
			case 3://步行
		        setSearchMode(new WalkingMode());
				break;
			default:
				break;
			}
            
            //检索终点地址位置（地理编码）
            mGeoCoder.geocode(new GeoCodeOption()
            .city((String) SharedPreferencesUtils.getParam(getApplicationContext(), "locCity", "北京"))
            .address(endLocName));
            // Centers the map on the start point while the searches run; zoomToSpan in a route
            // callback reframes it once a route is drawn.
            mBaidumap.setMapStatus( MapStatusUpdateFactory.newLatLng(start));
		}
		
		/**
		 * @function 设置页面的点击事件
		 */
		@Override
		public void onClick(View v) {
			//首先判断一下对象是否为空
			if (route == null || route.getAllStep() == null) {
				// Reached before any search has succeeded, or when the kept route has no step
				// list.
				toastHelper.showTextToast("抱歉，未找到结果");
				return;
			}
			//创建一个list保存起来
			ArrayList<String> list = new ArrayList<String>();
			// Steps are typed per mode, so each instanceof picks the matching instruction getter
			// and a step of any other type adds nothing. For example, a walking route with three
			// steps gives three instruction strings, in route order.
			for(int i = 0 ; i < route.getAllStep().size() ; i++){
				Object step = route.getAllStep().get(i);
				String nodeTitle;
				if(step instanceof DrivingRouteLine.DrivingStep){//驾车
	                nodeTitle = ((DrivingRouteLine.DrivingStep)step).getInstructions();
	                list.add(nodeTitle);
	            	
				}
				if(step instanceof com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep){//步行
	                nodeTitle = ((WalkingRouteLine.WalkingStep)step).getInstructions();
	                list.add(nodeTitle);
				}
				if(step instanceof com.baidu.mapapi.search.route.TransitRouteLine.TransitStep){//公交
	                nodeTitle = ((TransitRouteLine.TransitStep)step).getInstructions();
	                list.add(nodeTitle);
				}
			}						
			// The list screen gets the instructions, the destination text under the key "city",
			// and the geocoded coordinates.
			Bundle b = new Bundle();
			b.putStringArrayList("info", list);
			b.putString("city", endLocName);
			b.putString("nearByLatlng", nearByLatlng);
			startActivity(RouteInfoListActivity.class,b);
		}
		 
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			if (geoCodeResult == null ||
	                geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
	            toastHelper.showTextToast("抱歉，未找到结果");
	        }else{
	        	end = new LatLng(geoCodeResult.getLocation().latitude,geoCodeResult.getLocation().longitude);
	        	// Longitude comes first: a location at latitude 39.9 and longitude 116.4 gives
	        	// "116.4,39.9".
	        	nearByLatlng = geoCodeResult.getLocation().longitude + "," + geoCodeResult.getLocation().latitude;	        	
	            stNode = PlanNode.withLocation(start);
	            enNode = PlanNode.withLocation(end);
	        	// Uses the same saved city as the geocoding request; the mode object runs the
	        	// search, and its result arrives in the matching callback.
	        	searchMode.searchRoute(mSearch, (String) SharedPreferencesUtils.getParam(getApplicationContext(), "locCity", "北京"), stNode, enNode);
	        }
			
		}

		/**
		 * 反地理编码查询结果回调函数
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {//此方法并没有使用
			
		}
		  /**
	     * 获取驾车线路规划结果
	     */
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (result == null ||
	                result.error != SearchResult.ERRORNO.NO_ERROR) {
	            toastHelper.showTextToast("抱歉，未找到结果");
	            return;
	        }
			 if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {	
				 // Only the first route line is kept and drawn, and its steps are what onClick
				 // lists.
				 route = result.getRouteLines().get(0);//取第一条路线
		            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
		            // The overlay also becomes the map's marker click listener, so taps on its
		            // markers are handled by it.
		            mBaidumap.setOnMarkerClickListener(overlay);
		            overlay.setData(result.getRouteLines().get(0));
		            overlay.addToMap();
		            overlay.zoomToSpan();
		        }
		}
	     /**
	     * 获取公交线路规划结果
	     */
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			if (result == null ||
	                result.error != SearchResult.ERRORNO.NO_ERROR) {
	            toastHelper.showTextToast("抱歉，未找到结果");
	            return;
	        }
			 if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {	
				 // Same handling as the driving result: keep the first line for onClick, then draw
				 // it and zoom to fit.
				 route = result.getRouteLines().get(0);//取第一条路线
		            TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
		            mBaidumap.setOnMarkerClickListener(overlay);
		            overlay.setData(result.getRouteLines().get(0));
		            overlay.addToMap();
		            overlay.zoomToSpan();
		        }
		}
		 /**
	     * 获取步行线路规划结果
	     */
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (result == null ||
	                result.error != SearchResult.ERRORNO.NO_ERROR) {
	            toastHelper.showTextToast("抱歉，未找到结果");
	            return;
	        }
			 if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {	
				 // Same handling as the driving result, with the walking overlay.
				 route = result.getRouteLines().get(0);//取第一条路线
		            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
		            mBaidumap.setOnMarkerClickListener(overlay);
		            overlay.setData(result.getRouteLines().get(0));
		            overlay.addToMap();
		            overlay.zoomToSpan();
		        }
		}
		
	    @Override
	    protected void onPause() {
	        // The map view is paused and resumed together with the activity.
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
	    	// The route search is released before the map view is destroyed.
	    	mSearch.destroy();
	        mMapView.onDestroy();
	        super.onDestroy();
	    }

	    //隐藏气泡
		@Override
		public void onMapClick(LatLng point) {
			// A tap on empty map area closes any open info window.
			mBaidumap.hideInfoWindow();
		}

		@Override
		public boolean onMapPoiClick(MapPoi poi) {
			// Returning false leaves POI taps unhandled here.
			return false;
		}

		public void setSearchMode(TrafficMode searchMode) {
			this.searchMode = searchMode;
		}
		
		   //定制路线地图
		private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
	        /**
	         * Adds no overrides, so routes are drawn exactly as the library's driving overlay
	         * draws them.
	         */
	        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
	            super(baiduMap);
	        }
	    }
		
		   //定制路线地图
		private class MyTransitRouteOverlay extends TransitRouteOverlay {
	        /**
	         * Adds no overrides, so routes are drawn exactly as the library's transit overlay
	         * draws them.
	         */
	        public MyTransitRouteOverlay(BaiduMap baiduMap) {
	            super(baiduMap);
	        }
	    }
		
		   //定制路线地图
		private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
	        /**
	         * Adds no overrides, so routes are drawn exactly as the library's walking overlay
	         * draws them.
	         */
	        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
	            super(baiduMap);
	        }
	    }
}
