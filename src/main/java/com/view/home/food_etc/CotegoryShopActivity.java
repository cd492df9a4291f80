/*
 * Shows the shops of one category passed in the launching Intent, merging two sources. One is a
 * community-shop request keyed by city name, category id and type. The other is a paged shop
 * request keyed by city, district, category, sub-category and the stored location. Each source's
 * Volley listener appends parsed shops to the shared shopList, re-sorts it with the comparator
 * chosen by click_id, and posts its own message to MainHandler, which redraws the list and stops
 * the loading animation once both messages have arrived. Pull-to-refresh fetches the next page of
 * the paged source, the filter popup clears the list and reloads both sources for one
 * sub-category, and the rank popup only re-sorts what is already loaded.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.ShopRankPopAdapter;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.adapter.StringListAdapter;
import com.lorletia.zeaken.base.BaseActivity;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.Categories;
import com.lorletia.zeaken.bean.SecondCategory;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.AgentShopManager;
import com.lorletia.zeaken.netutils.ShopManager;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.CompareList;
import com.lorletia.zeaken.utils.SharedPrefarence;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CotegoryShopActivity extends BaseActivity{
	private ImageView back,LoadingAnim;
	private LinearLayout rank_ll,filtrate_ll;
	private TextView title,rank_tv,filtrate_tv;
	private List<ShopBean> shopList;
	private PullToRefreshListView mPullToRefreshListView;
	private RelativeLayout loadingLayout;
	private AnimationDrawable loading;
	private String name;
	private ListView lv;
	private ImageView searchBtn;
	
	/**
	 * Labels for the rank popup; their order matters because onClick maps rows 0, 1 and 2 to
	 * click_id 0, 1 and 2.
	 */
	private List<String> typeslist;
	private PopupWindow pop;
	/**
	 * Row that updateList scrolls the list to after each redraw.
	 */
	private int currentPosition;
	private View popView;
	/**
	 * Read from the Intent; it picks which fixed sub-category table the filter popup uses, and
	 * only 326, 320 and 377 have one.
	 */
	private int cat_id;
	private int subcat_id;
	private Categories mCategories;
	/**
	 * Starts as the category's id and is replaced by the chosen sub-category's id; only the
	 * community-shop request receives it.
	 */
	private String cotegoryId;
	private List<SecondCategory> mSecondCategoryList;
	private SortedShopListAdapter mSortedShopListAdapter;
	
	private Long cityId;
	/**
	 * Sent to the community-shop source: "1" for the whole category, set to "2" as soon as the
	 * filter popup opens, and back to "1" when the all row is chosen.
	 */
	private String type;
	private MainHandler mainHandler;
	private String netCityName;
	
	/**
	 * Each source posts its own code; MainHandler ORs them together, and 1003 | 1006 gives 1007,
	 * which neither code reaches alone.
	 */
	private static final int GET_NUOMI_DATA_OK = 1003;
	private static final int GET_AGENT_DATA_OK = 1006;
	
	private  int click_id=0;//0,1,2分别下拉菜单三个按钮
	/**
	 * Next page for the paged source; every load passes page++ so the first load asks for page 1
	 * and leaves 2 for the next pull.
	 */
	private int page=1;
	private long districtId=0;
	boolean isVisible = false;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_sorted_shop_list;
	}
	
	@Override
	protected void initViews() {
		mainHandler = new MainHandler(this);
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		filtrate_ll = (LinearLayout) findViewById(R.id.filtrate_ll);
		rank_ll = (LinearLayout) findViewById(R.id.rank_ll);
		rank_tv = (TextView) findViewById(R.id.rank_tv);
		filtrate_tv = (TextView) findViewById(R.id.filtrate_tv);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlistview_sorted);
		// BOTH lets a pull from either end fire onRefresh, and both directions load the next page.
		mPullToRefreshListView.setMode(Mode.BOTH);
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		LoadingAnim = (ImageView) findViewById(R.id.loadingIv);
		back.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		filtrate_ll.setOnClickListener(this);
		rank_ll.setOnClickListener(this);
		// The loadingIv background in the layout must be an animation list, or this cast throws;
		// updateList stops it once data is shown.
		loading = (AnimationDrawable)LoadingAnim.getBackground();
		loading.start();
	}
	@Override
	protected void initialized() {
		Intent i = getIntent();
	    //分类
		mCategories = (Categories)i.getSerializableExtra("category");
		mSecondCategoryList = mCategories.getmSecondCategoryList();
		// The appended all entry becomes the last row of the filter popup, which is why the
		// per-category tables end with an all branch.
		mSecondCategoryList.add(new SecondCategory("","全部"));
		typeslist = new ArrayList<String>();
		typeslist.add("距离最近");
		typeslist.add("销量最佳");
		typeslist.add("好评如潮");
		name = mCategories.getName();
		cotegoryId = mCategories.getId();
		cityId = i.getLongExtra("cityId", 100010000L);
		cat_id = i.getIntExtra("cat_id",0);
		netCityName = i.getStringExtra("netCityName");
		districtId=i.getLongExtra("districtId", 0);
		title.setText(name);
		shopList = new ArrayList<ShopBean>();
		// The adapter holds the same shopList instance, so the listeners' addAll and sort followed
		// by notifyDataSetChanged are enough to redraw.
		mSortedShopListAdapter = new SortedShopListAdapter(this, shopList);
		mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent shopDetailIntent;
					// The position counts the pull-to-refresh header row, so row 1 is shopList
					// item 0.
					ShopBean shop = shopList.get(position-1);
					 shopDetailIntent = new Intent(CotegoryShopActivity.this, ShopDetailActivity.class);
					 shopDetailIntent.putExtra("shop", shop);
					 shopDetailIntent.putExtra("position", position);
					 startActivity(shopDetailIntent);
			}
		});
		// Each pull records the time in the header label and requests the next page with the
		// current sub-category; new rows are appended and the whole list re-sorted.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				 String label = DateUtils.formatDateTime(MyApplication.getMyApplication(), System.currentTimeMillis(),
		                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		           refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// Do work to refresh the list here.
		           loadNuomiShopsData(cityId, districtId, cat_id, subcat_id, 10, page++);
			}
		});
		getAllshopData();
	}
	
	/**
	 * First load: both sources are asked for the whole category, and the five-argument overload
	 * sends sub-category 0 with page 1.
	 */
	private void getAllshopData() {
		type = "1";
		loadAgentShopsData(netCityName,cotegoryId,type);		
		loadNuomiShopsData(cityId, districtId, cat_id,10,page++);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	//加载诺米数据
	public void loadNuomiShopsData(long city, long dis, int cat, int pagesize, int page) {
		// Sub-category 0 asks for the whole category.
		loadNuomiShopsData(city, dis, cat, 0 ,pagesize, page);
	}
	
	//加载社区门店数据
	public void loadAgentShopsData(String cityname, String cotegoryId, String type) {
		AgentShopManager.getInstance().getShops(createAgentSuccessListener(), createAgentErrorListener(), cityname, cotegoryId, type);
	};
	public void loadNuomiShopsData(long city, long dis, int cat,int subcategory, int pagesize, int page) {
		// Lat and lng are stored as Strings and fall back to fixed coordinates; stored values must
		// be numeric text or Double.valueOf throws.
		LatLng locatoion = new LatLng(Double.valueOf((String) SharedPreferencesUtils.getParam(getApplicationContext(), "lat", "39.929983")), Double.valueOf((String)SharedPreferencesUtils.getParam(getApplicationContext(), "lng", "116.395636")));
		// Longitude comes first: lat 39.9 and lng 116.3 give "116.3,39.9".
		String nearByLatlng = new StringBuilder(String.valueOf(locatoion.longitude)).append(",").append(locatoion.latitude).toString();
		ShopManager.getInstance().getShops(createMyReqSuccessListener(), createMyReqErrorListener(), city, dis, cat,subcategory, pagesize, page,nearByLatlng);
	}
	
	private Response.ErrorListener createAgentErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error still posts the agent code, so the handler's wait for both sources
				// completes and the loading view is hidden.
				mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
			}	
		};
	}
	private Response.Listener<JSONObject> createAgentSuccessListener(){
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {

					// A false success flag and a null data field post the same code as a good
					// reply; only a successful reply with data adds shops.
					if(response.getBoolean("success")){
						if(!response.isNull("data")){
							JSONArray shopArray = response.getJSONArray("data");
							List<ShopBean> tempList = ParseJsonUtil.getInstance().parseAgentShopsJson(shopArray);
							// Same mapping as the rank popup, click_id 0 to 3, 1 to 1, 2 to 2, so
							// newly arrived shops join the list in the order the user picked.
							CompareList compareList=null;
							if(click_id==0)compareList=new CompareList(3);
							else if(click_id==1)compareList=new CompareList(1);
							else compareList=new CompareList(2);
							shopList.addAll(tempList);
							// Sorting the whole list, not just the new rows, keeps shops from both
							// sources interleaved in one order.
							Collections.sort(shopList, compareList);
						}
						mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
					}else{
						mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
					}
				
				} catch (JSONException e) {
					mainHandler.sendEmptyMessage(GET_AGENT_DATA_OK);
					e.printStackTrace();
				}
			}
		};
	}
	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// A reply without an object under "data" throws here and is caught below,
					// which still posts the code.
					JSONObject data = response.getJSONObject("data");
					List<ShopBean> tempList = ParseJsonUtil.getInstance().parseShop(data);
					CompareList compareList=null;
					if(click_id==0)compareList=new CompareList(3);
					else if(click_id==1)compareList=new CompareList(1);
					else compareList=new CompareList(2);
					shopList.addAll(tempList);
					Collections.sort(shopList, compareList);
					mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
				} catch (JSONException e) {
					mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * Runs on the main thread from MainHandler after the listeners have changed shopList.
	 */
	private void updateList() {
		mSortedShopListAdapter.notifyDataSetChanged();
		mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
		// Ends the pull indicator started by onRefresh; on the first load no pull is active.
		mPullToRefreshListView.onRefreshComplete();
		if (loading.isRunning()) {
			loading.stop();
		}
		loadingLayout.setVisibility(View.GONE);
	}
	
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Logs the Volley error and, as on success, posts the paged-source code so the
				// handler can redraw.
				Log.d("my",error.toString());	
				mainHandler.sendEmptyMessage(GET_NUOMI_DATA_OK);
			}
		};
	}


	@Override
	public void onClick(View v) {
		// Every click inflates a fresh popup and list; earlier popups are not reused.
		popView = LayoutInflater.from(CotegoryShopActivity.this).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// An empty but non-null background is set so that, with focus and outside touch enabled,
		// taps outside the popup dismiss it.
		pop.setBackgroundDrawable(new Drawable() {
			
			@Override
			public void setColorFilter(ColorFilter cf) {
			}
			
			@Override
			public void setAlpha(int alpha) {
			}
			
			@Override
			public int getOpacity() {
				return 0;
			}
			
			@Override
			public void draw(Canvas canvas) {
			}
		});
		pop.setOutsideTouchable(true);
		lv = (ListView) popView.findViewById(R.id.lv);
		switch (v.getId()) {
		case R.id.filtrate_ll:
			// Set when the popup opens, before any row is chosen, so a sub-category reload sends
			// "2".
			type = "2";
			pop.showAsDropDown(filtrate_ll, 30,20);
			// For each known cat_id a row position maps to a fixed subcat_id for the paged source,
			// while cotegoryId comes from the same row of mSecondCategoryList; other cat_id values
			// get no rows.
			if(cat_id==326){
				lv.setAdapter(new ShopRankPopAdapter(this, mSecondCategoryList, R.layout.pop_rank));
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position==0){
							subcat_id =380;
							cotegoryId=mSecondCategoryList.get(0).getS_id();
						}else if(position==1){
							subcat_id =391;
							cotegoryId=mSecondCategoryList.get(1).getS_id();
						}else if(position==2){
							subcat_id =392;
							cotegoryId=mSecondCategoryList.get(2).getS_id();
						}else if(position==3){
							subcat_id =451;
							cotegoryId=mSecondCategoryList.get(3).getS_id();
						}else if(position==4){
							subcat_id =954;
							cotegoryId=mSecondCategoryList.get(4).getS_id();
						}else if(position==5){
							subcat_id =327;
							cotegoryId=mSecondCategoryList.get(5).getS_id();

						}else if(position==6){//全部
							cotegoryId=mCategories.getId();
							type ="1";
							subcat_id =0;
						}

						// Old results are cleared before the reload so they do not mix with the
						// new sub-category; page restarts at 1, and the next pull asks for page 2.
						shopList.clear();
						mSortedShopListAdapter.notifyDataSetChanged();
						page = 1;
						loadAgentShopsData(netCityName, cotegoryId, type);
						loadNuomiShopsData(cityId, districtId, cat_id,subcat_id,10, page++);
						
						// The label comes from the same row that was clicked, including the all
						// entry.
						filtrate_tv.setText(mSecondCategoryList.get(position).getS_name());
						pop.dismiss();
					}
				});
			}else if(cat_id==320){
				lv.setAdapter(new ShopRankPopAdapter(this, mSecondCategoryList, R.layout.pop_rank));
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if(position==0){
							subcat_id =338;
							cotegoryId=mSecondCategoryList.get(0).getS_id();
						}else if(position==1){
							subcat_id =341;
							cotegoryId=mSecondCategoryList.get(1).getS_id();
						}else if(position==2){
							subcat_id =347;
							cotegoryId=mSecondCategoryList.get(2).getS_id();
						}else if(position==3){
							subcat_id =688;
							cotegoryId=mSecondCategoryList.get(3).getS_id();
						}else if(position==4){
							subcat_id =901;
							cotegoryId=mSecondCategoryList.get(4).getS_id();
						}else if(position==5){
							// Row 5 of this table changes cotegoryId only; subcat_id keeps
							// whatever value it had before.
							cotegoryId=mSecondCategoryList.get(5).getS_id();
						}else if(position==6){//全部
							cotegoryId=mCategories.getId();
							type ="1";
							subcat_id =0;
						}

						shopList.clear();
						mSortedShopListAdapter.notifyDataSetChanged();
						page = 1;
						loadAgentShopsData(netCityName, cotegoryId, type);
						loadNuomiShopsData(cityId, districtId, cat_id,subcat_id,10, page++);
						
						filtrate_tv.setText(mSecondCategoryList.get(position).getS_name());
						pop.dismiss();
					}
				});
			}else if(cat_id==377){
				lv.setAdapter(new ShopRankPopAdapter(this, mSecondCategoryList, R.layout.pop_rank));
				lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This table has four sub-categories, so the all entry is row 4.
						if(position==0){
							subcat_id =934;
							cotegoryId=mSecondCategoryList.get(0).getS_id();
						}else if(position==1){
							subcat_id =937;
							cotegoryId=mSecondCategoryList.get(1).getS_id();
						}else if(position==2){
							subcat_id =941;
							cotegoryId=mSecondCategoryList.get(2).getS_id();
						}else if(position==3){
							subcat_id =943;
							cotegoryId=mSecondCategoryList.get(3).getS_id();
						}else if(position==4){//全部
							cotegoryId=mCategories.getId();
							type ="1";
							subcat_id =0;
						}

						shopList.clear();
						mSortedShopListAdapter.notifyDataSetChanged();
						page = 1;
						loadAgentShopsData(netCityName, cotegoryId, type);
						loadNuomiShopsData(cityId, districtId, cat_id,subcat_id,10, page++);
						
						filtrate_tv.setText(mSecondCategoryList.get(position).getS_name());
						pop.dismiss();
					}
				});
			}
			break;
		case R.id.rank_ll:
			pop.showAsDropDown(rank_ll, 30,20);
			lv.setAdapter(new StringListAdapter(mContext, typeslist, R.layout.pop_rank));
			// Ranking only re-sorts the loaded list without a request; click_id is saved so shops
			// from later loads are sorted the same way.
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CompareList compareList = null ;
					if(position==0){
						click_id=0;
						compareList = new CompareList(3);
					}else if(position==1){
						click_id=1;
						compareList = new CompareList(1);
					}else{
						click_id=2;
						compareList = new CompareList(2);
					}
					Collections.sort(shopList, compareList);
					rank_tv.setText(typeslist.get(position));
					mSortedShopListAdapter.notifyDataSetChanged();
					  pop.dismiss();
				}
			});
			break;
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.search_btn:
			search();
			break;
		default:
			break;
		}
	}
	

	private void search() {
		// 搜索
		Intent searchIntent = new Intent(this, SearchActivity.class);
		startActivity(searchIntent);
	}
	@Override
	protected void onStop() {
		// When the screen is left, the "SHOP_DETAIL" preference is cleared and queued Volley
		// requests tagged "getShop" are cancelled.
		SharedPrefarence.clear("SHOP_DETAIL");
		VolleyRequestQueueManager.cancelRequest("getShop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loading != null) {
			if (loading.isRunning()) {
				loading.stop();
			}
		}
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive.
	 */
	private static class MainHandler extends Handler {
		private WeakReference<CotegoryShopActivity> mainHandlerActivity;
		/**
		 * Bit-OR of the codes received so far; it is never reset.
		 */
		private int isWaiting = 0;
		
		public MainHandler(CotegoryShopActivity activity) {
			mainHandlerActivity = new WeakReference<CotegoryShopActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_NUOMI_DATA_OK || msg.what == GET_AGENT_DATA_OK) {
				// Trace: 1003 gives 1003, then 1006 gives 1007 and the list redraws; either code
				// alone never matches. Because the value stays 1007, each later message from a
				// pull or filter reload redraws at once.
				isWaiting |= msg.what;
				if (isWaiting == ((GET_AGENT_DATA_OK) | GET_NUOMI_DATA_OK)) {
					 mainHandlerActivity.get().updateList();
				}
			}
		}
		
	}
	
}
