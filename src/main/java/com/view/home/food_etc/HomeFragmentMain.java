/*
 * Builds the home screen: a location header with a district picker, a category and link grid,
 * three recommended-shop images and a shop list. Startup looks up the city id, from a JSON cache
 * or a city request, and only then starts the recommended-shop request and the two shop-list
 * requests, whose callbacks append to the shared shopList. MainHandler gathers the results on the
 * main thread and refreshes the list only once both list sources have answered. District or city
 * changes are written to shared preferences and passed to the host activity through CallBack.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.home.personal_tailor.MeiJiaActivity;
import com.view.home.personal_tailor.TuinaActivity;
import com.view.home.smartlife.SmarterLifeActivity;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.DistrictsAdapter;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.base.JsonCacheUtil;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.Categories;
import com.lorletia.zeaken.bean.Districts;
import com.lorletia.zeaken.bean.SecondCategory;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.AgentShopManager;
import com.lorletia.zeaken.netutils.AppManager;
import com.lorletia.zeaken.netutils.CityManager;
import com.lorletia.zeaken.netutils.ShopManager;
import com.lorletia.zeaken.utils.ImageLoaderUtils;
import com.lorletia.zeaken.utils.SerializableMap;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;
import com.lorletia.zeaken.utils.StringUtils;
import com.lorletia.zeaken.utils.setListViewHeight;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for every tile, image and popup entry, and its own item
 * listener for the shop list.
 */
public class HomeFragmentMain extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView location;
	private ImageView scan;
	private ImageView expand;
	private View view;
	private LinearLayout meijia_img;

	private ListView home_listview;
	private ImageView recommedBig;
	private ImageView recommendSmallTop;
	private ImageView recommendSmallBottom;
	private TextView moregps_tv;
	private ImageView iv_jingdong;
	private ImageView iv_sina;
	private ImageView iv_maoyan;
	private ImageView iv_baidu;
	private ImageView iv_tengxun;
	private TextView title;
	private SortedShopListAdapter mSortedShopListAdapter;
	private CallBack activityCall = null;
	private DisplayImageOptions options;
	/**
	 * Shared with mSortedShopListAdapter, so callbacks only append here and notify. List rows
	 * therefore match positions in onItemClick one to one.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private List<String> imagesList;
	/**
	 * setCityId replaces this once the city map lookup finishes. The start value is also the
	 * fallback used there when no id is found.
	 */
	private long cityId = 100010000;
	/**
	 * Zero means no district is selected. initViews reads it from the "DistrictId" preference, and
	 * a click in the district grid overwrites it.
	 */
	private long districtId = 0;
	private TextView tv_loading;
	private TextView tv_rec_loading;
	/**
	 * Passed to the shop request and then incremented, so the first request sends 1 and leaves
	 * page at 2.
	 */
	private int page = 1;
	private String result = null;
	private GridView mGridView;
	private List<Districts> mDistricts = new ArrayList<Districts>();
	private DistrictsAdapter groupAdapter;
	private TextView tv_all;
	private TextView tv_selectCity;
	private PopupWindow popupWindow;
	private ProgressBar pb_popupWindow;
	/**
	 * These codes tag handler messages. The two shop codes are also OR-ed as bit sets in
	 * MainHandler, so neither may equal the OR of both on its own.
	 */
	private static final int GET_AGENT_DATA_OK = 1006;
	private  static final int GET_NUOMI_DATA_OK = 1003;
	private static final int GET_DIS_DATA_OK = 1008;
	private LinearLayout food_layout;
	private LinearLayout walkout_layout;
	private LinearLayout hotil_layout;
	private LinearLayout yule_layout;
	private LinearLayout life_layout;
	private MainHandler mainHandler;
	/**
	 * Static, holding the fragment only weakly, so queued messages do not keep the fragment alive.
	 * Messages are handled on the thread that created it, here the main thread, which makes
	 * touching views safe from network callbacks.
	 */
	private static class MainHandler extends Handler {
		/**
		 * Bits of each shop-list code received so far. It is never cleared, so after both codes
		 * have arrived every later one of them refreshes the list again.
		 */
		private int isWaiting = 0;
		private WeakReference<HomeFragmentMain> fragmentReference;
		public MainHandler(HomeFragmentMain fragment){
			fragmentReference = new WeakReference<HomeFragmentMain>(fragment);
		}
		public void handleMessage(Message msg){
			if(msg.what == GET_NUOMI_DATA_OK || msg.what == GET_AGENT_DATA_OK){
				isWaiting |= msg.what;
				// 1003 | 1006 gives 1007. After the first source answers, isWaiting is 1003 or
				// 1006; after both it is 1007, which matches. A repeat of one code, such as 1003 |
				// 1003, stays 1003 and does not match.
				int WAITING_MASK = (GET_NUOMI_DATA_OK | GET_AGENT_DATA_OK);
				if(isWaiting == WAITING_MASK){
					//两个请求都已返回
					fragmentReference.get().refreshData();
				}
			}else if(msg.what == GET_DIS_DATA_OK){
				// Sent after the district request filled mDistricts. It swaps the popup's progress
				// bar for the now populated grid.
				fragmentReference.get().groupAdapter.notifyDataSetChanged();
				fragmentReference.get().pb_popupWindow.setVisibility(View.GONE);
				fragmentReference.get().mGridView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Top-level categories in server order. The food, hotel and leisure tiles pick entries 2, 1
	 * and 0, so those tiles do nothing until the list is loaded.
	 */
	private List<Categories> mCategories ;
	private LinearLayout tuina_img;
	/**
	 * Application context, used for preferences and toasts where the activity is not required.
	 */
	private MyApplication app = (MyApplication)
			MyApplication.getMyApplication().getApplicationContext();
	private String cityName;
	private String districtName;
	private ShopBean shop1;
	private ShopBean shop2;
	private ShopBean shop3;
	private List<ShopBean> recommendList = new ArrayList<ShopBean>();
	private String shortCityName;
	private LinearLayout recommend_layout;
	/**
	 * Maps short city names to city id strings. It is filled from the cache or the city request
	 * and also handed to the city picker.
	 */
	private Map<String, String> cityMap;
	/**
	 * Location string sent to the shop and recommendation requests: the full city name, or a city
	 * and district combination when a district is selected.
	 */
	private String netCityName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up in initViews, so it must run after view is assigned here.
		view = inflater.inflate(R.layout.fragment_home_main, container, false);	
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reads the location, wires every listener, prepares the fallback recommended shops and the
	 * list adapter, and finally starts the city id lookup that drives all shop loading.
	 */
	private void initViews() {
		mainHandler = new MainHandler(HomeFragmentMain.this);
		mCategories = new ArrayList<Categories>();
		// Categories load independently; only the tile clicks depend on them.
		RefrehCategory();
		options = ImageLoaderUtils.bulidOptions();
		expand = (ImageView) view.findViewById(R.id.expand);
		title = (TextView) view.findViewById(R.id.title_tv);
		location = (TextView) view.findViewById(R.id.location_tv);
		scan = (ImageView) view.findViewById(R.id.scan_img);
		scan.setOnClickListener(this);
		expand.setOnClickListener(this);
		location.setOnClickListener(this);
		// Arguments take precedence over stored preferences. Without arguments, the city falls
		// back to a fixed default and the district to an empty name.
		Bundle locBundle = getArguments(); // 获取传入的城市名称
		if (locBundle != null) {
			cityName = locBundle.getString("city"); // 城市
			districtName = locBundle.getString("dis"); // 获取商圈
		} else {
			cityName = (String) SharedPreferencesUtils.getParam(app, "locCity",
					"北京市");
			districtName = (String) SharedPreferencesUtils.getParam(app,
					"locDistrict", "");
		}
		shortCityName = StringUtils.strConvertCityShort(cityName);
		location.setText(shortCityName);

		// The district id is stored as a string. With nothing stored, the default "0" parses to 0,
		// which means the whole city.
		districtId = Long.parseLong((String)SharedPreferencesUtils.getParam(app, "DistrictId", "0")) ;
		// With districtId 0 the header shows the short city name; otherwise it shows the district
		// name, and the title and network name switch the same way.
		location.setText(districtId == 0? shortCityName:districtName);
		netCityName = districtId == 0? cityName : StringUtils.strConvertCityandDist(cityName, districtName);
		title.setText(new StringBuilder("智慧").append(
				districtId == 0 ? shortCityName: StringUtils.strConvert(districtName)).toString());
		if (imagesList == null) {
			imagesList = new ArrayList<String>();
			imagesList.add("http://cdn.example/images/APP-/1.jpg");
			imagesList.add("http://cdn.example/images/APP-/2.jpg");
			imagesList.add("http://cdn.example/images/APP-/3.jpg");
		}
		food_layout = (LinearLayout) view.findViewById(R.id.food_layout);
		hotil_layout = (LinearLayout) view.findViewById(R.id.hotil_layout);
		yule_layout = (LinearLayout) view.findViewById(R.id.yule_layout);
		walkout_layout = (LinearLayout) view.findViewById(R.id.walkout_layout);
		life_layout = (LinearLayout) view.findViewById(R.id.life_layout);
		food_layout.setOnClickListener(this);
		walkout_layout.setOnClickListener(this);
		yule_layout.setOnClickListener(this);
		hotil_layout.setOnClickListener(this);
		life_layout.setOnClickListener(this);
		iv_jingdong = (ImageView) view.findViewById(R.id.iv_jingdong);
		iv_jingdong.setOnClickListener(this);
		iv_sina = (ImageView) view.findViewById(R.id.iv_sina);
		iv_sina.setOnClickListener(this);
		iv_maoyan = (ImageView) view.findViewById(R.id.iv_maoyan);
		iv_maoyan.setOnClickListener(this);
		iv_tengxun = (ImageView) view.findViewById(R.id.iv_tengxun);
		iv_tengxun.setOnClickListener(this);
		iv_baidu = (ImageView) view.findViewById(R.id.iv_baidu);
		iv_baidu.setOnClickListener(this);
		moregps_tv = (TextView) view.findViewById(R.id.moregps_tv);
		moregps_tv.setOnClickListener(this);
		tuina_img = (LinearLayout) view.findViewById(R.id.tuina_img);
		meijia_img = (LinearLayout) view.findViewById(R.id.meijia_img);
		tuina_img.setOnClickListener(this);
		meijia_img.setOnClickListener(this);
		/**
		 * 推荐商家默认信息
		 */
		shop1 = new ShopBean();
		shop1.setAddress("北京市海淀区大钟寺太阳园小区西门旁");
		shop1.setCost("90");
		shop1.setPhone("4008166188");
		shop1.setName("麻辣诱惑");
		shop1.setRecommend(1);
		shop1.setType("3");
		shop2 = new ShopBean();
		shop2.setAddress("北京市东城区东长安街1号东方广场B1楼BB88号");
		shop2.setCost("80");
		shop2.setPhone("01065900761");
		shop2.setName("俏江南");
		shop2.setRecommend(2);
		shop2.setType("3");
		shop3 = new ShopBean();
		shop3.setAddress("北京市昌平区枫丹丽舍1号国际温泉酒店(近旗胜家园)");
		shop3.setCost("120");
		shop3.setPhone("01082583088");
		shop3.setName("全聚德");
		shop3.setRecommend(3);
		shop3.setType("3");
		tv_rec_loading = (TextView) view.findViewById(R.id.tv_rec_loading);
		// The loading text stays visible and the recommend block hidden until the recommendation
		// request answers.
		tv_rec_loading.setVisibility(View.VISIBLE);
		recommend_layout = (LinearLayout) view.findViewById(R.id.recommend_layout);
		recommend_layout.setVisibility(View.GONE);
		recommedBig = (ImageView) view.findViewById(R.id.recommend_img_big);
		recommendSmallBottom = (ImageView) view
				.findViewById(R.id.recommend_img_small_bottom);
		recommendSmallTop = (ImageView) view
				.findViewById(R.id.recommend_img_small_top);
		recommedBig.setOnClickListener(this);
		recommendSmallTop.setOnClickListener(this);
		recommendSmallBottom.setOnClickListener(this);
		tv_loading = (TextView) view.findViewById(R.id.tv_loading);
		tv_loading.setVisibility(View.VISIBLE);
		home_listview = (ListView) view.findViewById(R.id.home_listview);

		// The adapter wraps shopList itself rather than a copy, which is why later appends need
		// only notifyDataSetChanged.
		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(),
				shopList);
		home_listview.setAdapter(mSortedShopListAdapter);
		home_listview.setOnItemClickListener(this);
		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(),
				shopList);
		home_listview.setAdapter(mSortedShopListAdapter);
		home_listview.setFocusable(false);
		// Starts the loading chain: city id first, then recommendations and both list sources. No
		// shop data is requested before this.
		getCityId(shortCityName);
	}

	/**
	 * Resolves the city id for the given short name, preferring the cached "citymap" JSON.
	 * Otherwise it fetches the list, caches it and resolves from it. Each network outcome ends in
	 * setCityId, and a missing name gives null there.
	 */
	private void getCityId(final String cityName) {
		String citymap = JsonCacheUtil.getInstance().getJson("citymap") ;
		if(!TextUtils.isEmpty(citymap)){
			try {
				JSONArray arr = new JSONArray(citymap) ;
				cityMap = ParseJsonUtil.getInstance().parseCity(arr);
				// A name absent from the map yields null, which setCityId turns into the default
				// id.
				setCityId(cityMap.get(cityName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			CityManager.getInstance().getCitys(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if (response.getString("msg").equals("success")) {
							JSONArray array = response.getJSONArray("cities");
							// The raw array is cached so later starts skip the city request.
							JsonCacheUtil.getInstance().putJson("citymap", array.toString());
							cityMap = ParseJsonUtil.getInstance().parseCity(
									array);
							setCityId(cityMap.get(cityName));
						} else {
							// Any non-success reply or error still calls setCityId, so shop
							// loading proceeds with the default id.
							setCityId(null);
						}
					} catch (JSONException e) {
						setCityId(null);
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					setCityId(null);
				}
			});
		}
	}

	/**
	 * Stores a found id in preferences under "CityId" and uses it, or falls back to the fixed
	 * default. Both shop refreshes start only here because they need cityId.
	 */
	private void setCityId(String cityId) {
		if (!TextUtils.isEmpty(cityId)) {
			SharedPreferencesUtils.setParam(getActivity(), "CityId", cityId);
			this.cityId = Long.parseLong(cityId);
		} else {
			// Defaults are not saved, so a later successful lookup is not masked by them.
			this.cityId = Long.parseLong("100010000");
		}
		RefrehRecommendedShopes();
		RefrehAgentandNuomiShopes();
	}

	/**
	 * Builds each Categories entry with its second-level list from the "t" array and appends it to
	 * mCategories. On failure the list stays empty and the category tiles ignore clicks.
	 */
	private void RefrehCategory() {
		AppManager.getInstance().getAllCategory(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						JSONArray data = response.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							Categories c = new Categories();
							JSONObject result = data.getJSONObject(i);
							c.setId(result.getString("_id"));
							c.setName(result.getString("name"));
							JSONArray t = result.getJSONArray("t");
							List<SecondCategory> slist = new ArrayList<SecondCategory>();
							for (int j = 0; j < t.length(); j++) {
								JSONObject second = t.getJSONObject(j);
								SecondCategory s = new SecondCategory();
								s.setS_id(second.getString("_id"));
								s.setS_name(second.getString("name"));
								slist.add(s);
							}
							c.setmSecondCategoryList(slist);
							mCategories.add(c);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}

		});
	}

	/**
	 * Runs once both list sources have answered. The height recalculation follows the adapter
	 * notify so it sees the new rows.
	 */
	private void refreshData() {
		mSortedShopListAdapter.notifyDataSetChanged();
		tv_loading.setVisibility(View.GONE);
		new setListViewHeight().setListViewHeightBasedOnChildren(home_listview);
	}

	private void RefrehNuomiShopes() {
		// Each shown outcome, whether success, non-success reply, parse error or network error,
		// sends GET_NUOMI_DATA_OK, so the handler's wait can always complete. The request uses
		// cityId, districtId, three fixed numbers and page, which is post-incremented.
		ShopManager.getInstance().getShops(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if ("success".equals(response.getString("msg"))) {
						JSONObject data = response.getJSONObject("data");
						List<ShopBean> temlist = ParseJsonUtil.getInstance()
								.parseShop(data);
						shopList.addAll(temlist);
						mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
					}else{
						mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
					}
				} catch (JSONException e) {
					mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
			}
		}, cityId, districtId, 326, 364, 20, page++);
	}

	/**
	 * Requests shops for netCityName, then immediately starts the second source. Both answer in
	 * any order, and the handler waits for both codes.
	 */
	private void RefrehAgentandNuomiShopes() {
		AgentShopManager.getInstance().getAllShops(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONArray arr = response.getJSONArray("data");
							List<ShopBean> list = ParseJsonUtil
									.getInstance().parseAgentShopsJson(arr);
							// A null parse result adds nothing, but the done message is still sent
							// below.
							if (list != null) {
								shopList.addAll(list);
							}
							
							mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);

						} catch (JSONException e) {
							mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
					}

				}, netCityName);
		RefrehNuomiShopes();

	}

	/**
	 * Fills the three recommend slots from the server list for netCityName, padding with the
	 * fallback shops so that recommendList holds three entries for the click handlers. Failure
	 * shows all three fallbacks.
	 */
	private void RefrehRecommendedShopes() {
		ShopManager.getInstance().getCommendShop(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getBoolean("success")
									&& !response.isNull("data")) {
								recommendList.clear();
								// The parsed list replaces the field, so the indexes clicked later
								// refer to this new list.
								recommendList = ParseJsonUtil.getInstance()
										.parseCommendShop(response);
								switch (recommendList.size()) {
								case 0:
									showDefaultRecommendShops(shop1, shop2, shop3);
									break;
								// Example: one server shop gives [server, shop2, shop3]. Only the
								// big image loads from the network; the two small ones use bundled
								// drawables.
								case 1:
									recommendList.add(shop2);
									recommendList.add(shop3);
									ImageLoader.getInstance().displayImage(
											recommendList.get(0).getLogo(),
											recommedBig, options);
									recommendSmallTop
											.setImageResource(R.drawable.recommond2);
									recommendSmallTop
											.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									recommendSmallBottom
											.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									recommendSmallBottom
											.setImageResource(R.drawable.recommond3);
									break;
								// Two server shops give [server, server, shop3], with only the
								// bottom slot drawn from a bundled image.
								case 2:
									recommendList.add(shop3);
									ImageLoader.getInstance().displayImage(
											recommendList.get(0).getLogo(),
											recommedBig, options);
									ImageLoader.getInstance().displayImage(
											recommendList.get(1).getLogo(),
											recommendSmallTop, options);
									recommendSmallBottom
											.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
									recommendSmallBottom
											.setImageResource(R.drawable.recommond3);
                                    break;
								case 3:
									ImageLoader.getInstance().displayImage(
											recommendList.get(0).getLogo(),
											recommedBig, options);
									ImageLoader.getInstance().displayImage(
											recommendList.get(1).getLogo(),
											recommendSmallTop, options);
									ImageLoader.getInstance().displayImage(
											recommendList.get(2).getLogo(),
											recommendSmallBottom, options);
									break;
								}
								// Reached only when success is true and data is present; otherwise
								// the loading text stays up.
								tv_rec_loading.setVisibility(View.GONE);
								recommend_layout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							showDefaultRecommendShops(shop1, shop2, shop3);
							tv_rec_loading.setVisibility(View.GONE);
							recommend_layout.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showDefaultRecommendShops(shop1, shop2, shop3);
						tv_rec_loading.setVisibility(View.GONE);
						recommend_layout.setVisibility(View.VISIBLE);
					}
				}, netCityName);

	}

	/**
	 * Dispatches by view id. Category tiles carry cityId and location extras, link images open
	 * WebActivity with a URL and title, and recommend images open the matching recommendList
	 * entry.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scan_img:
			Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 is what onActivityResult checks to treat the result as a scanned
			// code.
			startActivityForResult(intent, 1);
			break;
		case R.id.location_tv:
			// Cleared before the toggle and the request so the grid does not mix districts from
			// repeated opens.
			mDistricts.clear();
			getPopupWindow();
			CityManager.getInstance().getAllDistricts(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						JSONArray arr = response.getJSONArray("districts");
						for (int i = 0; i < arr.length(); i++) {
							Districts d = new Districts(arr.getJSONObject(i)
									.getString("district_name"), arr
									.getJSONObject(i).getString("district_id"));
							mDistricts.add(d);
						}
						// Only a successful parse notifies the handler; on failure the popup keeps
						// its progress bar.
						mainHandler.sendEmptyMessage(GET_DIS_DATA_OK);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}

			}, cityId);
			break;
		case R.id.food_layout:
			// An empty category list means the category request has not finished or failed, so the
			// click is ignored.
			if(mCategories ==null || mCategories.size() == 0){
			}else{
				Intent foodIntent = new Intent(getActivity(), CotegoryShopActivity.class);
				foodIntent.putExtra("cat_id", 326);
				foodIntent.putExtra("cityId", cityId);
				foodIntent.putExtra("netCityName", netCityName);
				foodIntent.putExtra("districtId", districtId);
				foodIntent.putExtra("category", mCategories.get(2));
				startActivity(foodIntent);
			}
			break;
		case R.id.walkout_layout:
			Intent walkoutIntent = new Intent(getActivity(), RouteSearchActivity.class);
			walkoutIntent.putExtra("cityId", cityId);
			walkoutIntent.putExtra("cityName", cityName);
			startActivity(walkoutIntent);
			break;
		case R.id.hotil_layout:
			if(mCategories ==null || mCategories.size() == 0){
			}else{
				Intent hotelIntent = new Intent(getActivity(), CotegoryShopActivity.class);
				hotelIntent.putExtra("cat_id", 377);
				hotelIntent.putExtra("cityId", cityId);
				hotelIntent.putExtra("netCityName", netCityName);
				hotelIntent.putExtra("category", mCategories.get(1));
				startActivity(hotelIntent);
			}
			break;
		case R.id.yule_layout:
			if(mCategories ==null || mCategories.size() == 0){
			}else{
				Intent yuleIntent = new Intent(getActivity(), CotegoryShopActivity.class);
				yuleIntent.putExtra("cat_id", 320);
				yuleIntent.putExtra("cityId", cityId);
				yuleIntent.putExtra("netCityName", netCityName);
				yuleIntent.putExtra("category", mCategories.get(0));
				startActivity(yuleIntent);
			}
			break;
		case R.id.life_layout:
			Intent lifeIntent = new Intent(getActivity(), SmarterLifeActivity.class);
			lifeIntent.putExtra("cityId", cityId);
			lifeIntent.putExtra("cityName", cityName);
			startActivity(lifeIntent);
			break;
		case R.id.moregps_tv:
			Intent mnaIntent = new Intent(getActivity(),
					MobileNavigationActivity.class);
			startActivity(mnaIntent);
			break;
		case R.id.iv_jingdong:
			Intent jdIntent = new Intent(getActivity(), WebActivity.class);
			jdIntent.putExtra("url", "http://www.jd.com/");
			jdIntent.putExtra("title", "京东商城");
			startActivity(jdIntent);
			break;
		case R.id.iv_sina:
			Intent sinaIntent = new Intent(getActivity(), WebActivity.class);
			sinaIntent.putExtra("url", "http://weibo.com/");
			sinaIntent.putExtra("title", "新浪微博");
			startActivity(sinaIntent);
			break;
		case R.id.iv_maoyan:
			Intent maoyanIntent = new Intent(getActivity(), WebActivity.class);
			maoyanIntent.putExtra("url", "http://www.maoyan.com/");
			maoyanIntent.putExtra("title", "猫眼电影");
			startActivity(maoyanIntent);
			break;
		case R.id.iv_baidu:
			Intent baiduIntent = new Intent(getActivity(), WebActivity.class);
			baiduIntent.putExtra("url", "http://baidu.com/");
			baiduIntent.putExtra("title", "百度");
			startActivity(baiduIntent);
			break;
		case R.id.iv_tengxun:
			Intent tengxunIntent = new Intent(getActivity(), WebActivity.class);
			tengxunIntent.putExtra("url", "http://www.qq.com/");
			tengxunIntent.putExtra("title", "腾讯新闻");
			startActivity(tengxunIntent);
			break;
		case R.id.meijia_img:
			Intent meijiaIntent = new Intent(getActivity(), MeiJiaActivity.class);
			meijiaIntent.putExtra("cityId", cityId);
			meijiaIntent.putExtra("cityName", cityName);
			startActivity(meijiaIntent);
			break;
		case R.id.tuina_img:
			Intent tuinaIntent = new Intent(getActivity(), TuinaActivity.class);
			tuinaIntent.putExtra("cityId", cityId);
			tuinaIntent.putExtra("cityName", cityName);
			startActivity(tuinaIntent);
			break;
		// Index 0 maps to the big image, 1 to the small top and 2 to the small bottom, matching
		// the order in which the recommend code fills recommendList.
		case R.id.recommend_img_big:
			ShopBean shop = recommendList.get(0);
			Intent shopDetailIntent = new Intent(getActivity(),
					ShopDetailActivity.class);
			shopDetailIntent.putExtra("shop", shop);
			shopDetailIntent.putExtra("cityId", cityId);
			shopDetailIntent.putExtra("cityName", cityName);
			startActivity(shopDetailIntent);
			break;
		case R.id.recommend_img_small_top:
			shop = recommendList.get(1);
			shopDetailIntent = new Intent(getActivity(),
					ShopDetailActivity.class);
			shopDetailIntent.putExtra("shop", shop);
			shopDetailIntent.putExtra("cityId", cityId);
			shopDetailIntent.putExtra("cityName", cityName);
			startActivity(shopDetailIntent);
			break;
		case R.id.recommend_img_small_bottom:
			shop = recommendList.get(2);
			shopDetailIntent = new Intent(getActivity(),
					ShopDetailActivity.class);
			shopDetailIntent.putExtra("shop", shop);
			shopDetailIntent.putExtra("cityId", cityId);
			shopDetailIntent.putExtra("cityName", cityName);
			startActivity(shopDetailIntent);
			break;
		// Selecting the whole city resets the stored district to "0" and empty, then lets the host
		// activity act on the new preferences.
		case R.id.tv_all:
			SharedPreferencesUtils.setParam(app, "DistrictId", "0");
			SharedPreferencesUtils.setParam(app, "locDistrict", "");
			closePopupWindow();
			activityCall.Call();
			break;
			
		// The city map travels wrapped in SerializableMap under "city". The choice comes back
		// through onActivityResult with SELECT_CITY.
		case R.id.tv_selectCity:
			closePopupWindow();
			Intent cityintent = new Intent(getActivity(),CityChoiceActivity.class);
			Bundle b = new Bundle();
			SerializableMap sMap = new SerializableMap();
			sMap.setMap(cityMap);
			b.putSerializable("city",sMap);
			cityintent.putExtras(b);
			startActivityForResult(cityintent, CityChoiceActivity.SELECT_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight into shopList because the adapter shows that same list.
		ShopBean shop = shopList.get(position);
		Intent shopDetailIntent = new Intent(getActivity(),
				ShopDetailActivity.class);
		shopDetailIntent.putExtra("shop", shop);
		shopDetailIntent.putExtra("position", position);
		startActivity(shopDetailIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An unknown city only shows a toast and returns, skipping the checks below.
		if(requestCode == CityChoiceActivity.SELECT_CITY&&resultCode==CityChoiceActivity.ERROR_CITY){
			Toast.makeText(app, "暂无此城市数据", Toast.LENGTH_SHORT).show();
			return;
		}
		// The scanned text is kept in the result field and used both as the lookup code and as the
		// "info" shown on the error screen.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				result = data.getStringExtra("result");
			}
			AppManager.getInstance().getShopByCode(new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						if (response.getBoolean("success")) {
							JSONObject result = response.getJSONObject("data");
							ShopBean shop = ParseJsonUtil.getInstance()
									.parseAgentShopInfo(result);
							Intent i = new Intent(getActivity(),
									ShopDetailActivity.class);
							i.putExtra("shop", shop);
							startActivity(i);
						} else {
							// Here result is the scanned-string field again, since the JSONObject
							// of the same name is scoped to the if block above.
							Intent err = new Intent(getActivity(),
									ErrorCodeActivity.class);
							err.putExtra("info", result);
							startActivity(err);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Intent err = new Intent(getActivity(),
							ErrorCodeActivity.class);
					err.putExtra("info", result);
					startActivity(err);
				}

			}, result);
		}
		// A new city clears the stored district so the next load covers the whole city.
		if (requestCode == CityChoiceActivity.SELECT_CITY && resultCode == Activity.RESULT_OK) {
			SharedPreferencesUtils.setParam(getActivity(), "DistrictId",
					"0");
			SharedPreferencesUtils.setParam(getActivity(), "locDistrict",
					"");
			activityCall.Call();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The callback is stored, and super called, only when the activity implements CallBack.
		// Otherwise activityCall stays null.
		if (activity instanceof CallBack) {
			activityCall = (CallBack) activity;
			super.onAttach(activity);
		}
	}

	@Override
	public void onDetach() {
		if (activityCall != null) {
			activityCall = null;
		}
		super.onDetach();
	}

	/**
	 * Host activities implement this. Call runs after a district or city change has been written
	 * to preferences.
	 */
	public interface CallBack {
		public void Call();
	}

	/**
	 * Appends the three fallbacks in slot order and shows bundled images, so recommendList indexes
	 * 0 to 2 exist for the click cases.
	 */
	private void showDefaultRecommendShops(ShopBean shop1, ShopBean shop2,
			ShopBean shop3) {
		recommendList.add(shop1);
		recommendList.add(shop2);
		recommendList.add(shop3);
		recommedBig.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommedBig.setImageResource(R.drawable.recommond1);
		recommendSmallTop.setImageResource(R.drawable.recommond2);
		recommendSmallTop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommendSmallBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommendSmallBottom.setImageResource(R.drawable.recommond3);
	}
	
	/**
	 * Toggles the district popup: a live window is closed, otherwise a new one is built.
	 */
	private void getPopupWindow() {
		if (popupWindow != null) {
			closePopupWindow();
		} else {
			showPopupWindow();
		}
	}

	/**
	 * Resets popupWindow to null so the next toggle opens a fresh window, and restores the window
	 * alpha dimmed in showPopupWindow.
	 */
	private void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getActivity().getWindow()
					.getAttributes();
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
		}
	}

	/**
	 * Builds the district popup with the progress bar shown and the grid hidden until
	 * GET_DIS_DATA_OK arrives. It anchors the popup below the location text and dims the activity
	 * window to half opacity.
	 */
	private void showPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.home_food_etc_select_city_popwindow_item, null);
		mGridView = (GridView) view.findViewById(R.id.gv_district_name);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_all.setText(shortCityName);
		tv_selectCity = (TextView) view.findViewById(R.id.tv_selectCity);
		tv_selectCity.setOnClickListener(this);
		pb_popupWindow = (ProgressBar) view.findViewById(R.id.pb_popupWindow);
		groupAdapter = new DistrictsAdapter(getActivity(), mDistricts,
				R.layout.item_city);
		mGridView.setAdapter(groupAdapter);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pb_popupWindow.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		tv_all.setOnClickListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(location, 0, 0);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Saves both the id and the name under the keys initViews reads, updates
				// districtId and hands control to the host activity.
				Districts dis = mDistricts.get(position);
				SharedPreferencesUtils.setParam(app, "DistrictId",
						dis.getDistrict_id());
				SharedPreferencesUtils.setParam(app, "locDistrict",
						dis.getDistrict_name());
				districtId = Long.parseLong(dis.getDistrict_id());
				closePopupWindow();
				activityCall.Call();
			}
		});
		// Dismissal by any route clears the field and undoes the dimming, the same as
		// closePopupWindow.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow = null;
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
	} 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
