/*
 * Shows a pull-to-refresh list of nearby shops built from two requests: agent shops fetched by
 * coordinates and category, and paged shops fetched by city id and a "longitude,latitude" string.
 * Both responses are appended to the shared shopList, which is re-sorted with a CompareList mode
 * chosen from click_id before the adapter is notified. The filter popup clears the list and
 * refetches both sources for one category. The rank popup only re-sorts what is already loaded. A
 * text search opens SearchShopActivity, and a QR scan result is looked up and opened in
 * ShopDetailActivity.
 */
package com.view.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.view.home.food_etc.SearchShopActivity;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.adapter.StringListAdapter;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.AppManager;
import com.lorletia.zeaken.netutils.ShopManager;
import com.lorletia.zeaken.receiver.NetStatusReceiver;
import com.lorletia.zeaken.receiver.NetStatusReceiver.netEventHandler;
import com.lorletia.zeaken.utils.CompareList;
import com.lorletia.zeaken.utils.NetConnUtils;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment implements OnClickListener,netEventHandler{
	
	private View view,popView;
	private long cityId;
	private PopupWindow pop;
	private List<String> typeslist;
	private ListView lv;
	private RelativeLayout anim;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private EditText searchview;
	private ImageView scan;
	private PullToRefreshListView mPullToRefreshListView;
	private SortedShopListAdapter mSortedShopListAdapter;
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private ImageView iv_search;
	private LinearLayout filtrate_ll,rank_ll;
	/**
	 * Choice from the rank popup, 0, 1 or 2. Every response handler maps it to a CompareList mode
	 * (0→3, 1→1, 2→2), so newly arrived shops keep the order the user chose.
	 */
	private int click_id = 0;
	private TextView filtrate_tv,rank_tv;
	private MyApplication app;
	private String nearByLatlng;
	/**
	 * Next page number for getNeatbyShops. It starts at 1 and is incremented after each use in
	 * getNuomiShopListDataTask. The filter requests pass page 1 directly and leave this field
	 * unchanged.
	 */
	private int page = 1;
	private LatLng locatoion;
	/**
	 * Captured just after a request is queued and restored with setSelection when that response
	 * arrives. The list therefore stays near where the user was scrolled.
	 */
	private int currentPosition;//刷新位置
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so cityId and the coordinates are ready before any view or
		// request code uses them. Registering with NetStatusReceiver here is paired with the
		// removal in onDestroy.
		initData();
		NetStatusReceiver.mListeners.add(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_nearby, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up in onActivityCreated because onCreateView must already have inflated
		// the layout into view.
		init();
	}
	
	private void initData() {
		app = MyApplication.getMyApplication();
		//初始化城市id
		String cityid= (String)SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CityId", "100010000");
		// The stored value must be numeric, or Long.parseLong throws NumberFormatException. The
		// literal is used only when the preference is absent.
		cityId = Long.parseLong(cityid);
		//初始化经纬度
		locatoion = new LatLng(Double.valueOf((String) SharedPreferencesUtils.getParam(app, "lat", "39.929983")),
				Double.valueOf((String) SharedPreferencesUtils.getParam(app, "lng", "116.395636")));
        // Longitude comes first in this string. With the default preferences it becomes
        // "116.395636,39.929983".
        nearByLatlng =locatoion.longitude+","+locatoion.latitude ;
	}
	
	private void init(){
		initViews();
		getShopListData();
	}

	/**
	 * 初始化UI控件
	 */
	private void initViews() {
		rank_tv = (TextView)view.findViewById(R.id.rank_tv);
		filtrate_tv = (TextView)view.findViewById(R.id.filtrate_tv);
		anim = (RelativeLayout)view.findViewById(R.id.anim_layout);
		mImageView = (ImageView) view.findViewById(R.id.loadingIv);
		// The animation resource must be set as the background before getBackground is cast to
		// AnimationDrawable below.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		iv_search =  (ImageView) view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		
		mAnimation = (AnimationDrawable) mImageView.getBackground();

		filtrate_ll = (LinearLayout) view.findViewById(R.id.filtrate_ll);
		rank_ll = (LinearLayout) view.findViewById(R.id.rank_ll);
		
		typeslist = new ArrayList<String>();
		searchview = (EditText)view.findViewById(R.id.searchview);
		scan = (ImageView)view.findViewById(R.id.scan);
		
		mPullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.pull_refresh_list_nearby);
		// Mode.BOTH makes pulls from the top and from the bottom both call onRefresh. Either pull
		// fetches and appends the next page rather than reloading.
		mPullToRefreshListView.setMode(Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent shopDetailIntent = new Intent(getActivity(),
						ShopDetailActivity.class);
				// Item positions from the refreshable list are one greater than the matching
				// shopList index, so the first shop row arrives as position 1.
				ShopBean shop = shopList.get(position-1);
				shopDetailIntent.putExtra("shop", shop);
				shopDetailIntent.putExtra("position", position);
				startActivity(shopDetailIntent);
			}
		});
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(app, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE  | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Each refresh sends the current page and increments it. Results are appended to
				// shopList, not replacing it.
				getNuomiShopListDataTask();
			}
			
		});
		//业务数据
		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(), shopList);
		mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
		
		//设置监听
		filtrate_ll.setOnClickListener(this);
		rank_ll.setOnClickListener(this);
		
		searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {    
			   @Override    
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {     
				   if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {    
				    	InputMethodManager imm = (InputMethodManager) searchview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				    	// Hides the soft keyboard using the window token of whichever view
				    	// currently has focus.
				    	imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				    	String keyWord = searchview.getText().toString().replaceAll(" ","");
				    	if(TextUtils.isEmpty(keyWord)){
				    		Toast.makeText(getActivity().getApplicationContext(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
				    	}else{
				    		Intent searchIntent = new Intent(getActivity(),
					    			SearchShopActivity.class);
				    		searchIntent.putExtra("keyWord", keyWord);
					    	startActivity(searchIntent);
				    	}
				    	// The field is cleared whether or not a search was started. Returning
				    	// false still lets the default editor action run.
				    	searchview.setText("");
				    }    
				    return false;    
				   }    
			});    

		scan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 is the value onActivityResult checks to recognise a scan result.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 获取店铺列表数据
	 */
	private void getShopListData(){
		// Latitude and longitude are passed in this order, and the call below sends them as lng,
		// lat. An empty category is the same value the filter popup's last entry sends.
		getAgentShopListDataTask(String.valueOf(locatoion.latitude),
				String.valueOf(locatoion.longitude), "");
		
		// Both requests run at once. Whichever response arrives first hides the loading overlay,
		// and the second just merges into the list.
		getNuomiShopListDataTask();
	}
	
	/**
	 * 获取代理店铺
	 */
	private void getAgentShopListDataTask(String lat,String lng,String category){
        // The loading animation is stopped by the success path or by the error listener.
        mAnimation.start();
		ShopManager.getInstance().getNearbyAgentShops(
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONArray arr = response.getJSONObject("data").getJSONArray("list");
							List<ShopBean> list = ParseJsonUtil.getInstance().parseAgentShopsJson(arr);
							if(list != null){
								shopList.addAll(list);
								// Shops are merged into the existing list and the whole list is
								// re-sorted. For example, click_id 0 sorts with mode 3.
								Collections.sort(shopList, new CompareList(click_id == 0 ? 3 : click_id));
								mSortedShopListAdapter.notifyDataSetChanged();
								// The isRunning check means only the first completed request stops
								// the animation and hides the overlay.
								if (mAnimation.isRunning()) {
									mAnimation.stop();
									anim.setVisibility(View.GONE);
								}
								//刷新时定位到原来的位置
								mPullToRefreshListView.getRefreshableView()
								.setSelection(currentPosition);
								mPullToRefreshListView.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mAnimation.stop();
						anim.setVisibility(View.GONE);
						mPullToRefreshListView.onRefreshComplete();
					}
				}, lng, lat, category);
		// Runs right after the request is queued; the response arrives later, so this records the
		// scroll position at request time.
		currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}
	/***
	 * 获取糯米店铺数据
	 */
	private void getNuomiShopListDataTask(){
		 // page++ sends the current value and then advances it, so the first call sends 1 and the
		 // next sends 2.
		 ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(),
				 "",cityId,10,page++, nearByLatlng);
		 currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}
	private Listener<JSONObject> createMyReqSuccessListener() {
		return new Listener<JSONObject>() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a "success" msg is handled. Any other msg leaves the list, the
					// animation and the refresh state as they were.
					if ("success".equals(response.getString("msg"))) {
                        JSONObject data = response.getJSONObject("data");
                        List<ShopBean> temlist = ParseJsonUtil.getInstance().parseShop(data);
                        shopList.addAll(temlist);
                        CompareList compareList;
                        // Same mapping as the rank popup and the agent listener, so both sources
                        // are ordered alike.
                        if (click_id == 0) {
                            compareList = new CompareList(3);
                        } else if (click_id == 1) {
                            compareList = new CompareList(1);
                        } else {
                            compareList = new CompareList(2);
                        }
                        Collections.sort(shopList, compareList);
                        if(shopList!=null&&shopList.size()>0){
                        	// The adapter is attached again before notifying. It wraps the same
                        	// shopList, so the view shows the merged, sorted data.
                        	mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
                        	mSortedShopListAdapter.notifyDataSetChanged();
                        	if (mAnimation.isRunning()) {
								mAnimation.stop();
								anim.setVisibility(View.GONE);
							}
                        	//刷新时定位到原来的位置
    						mPullToRefreshListView.getRefreshableView()
    						.setSelection(currentPosition);
                        	mPullToRefreshListView.onRefreshComplete();
                        } else { //没有店铺时也结束加载
                        	mAnimation.stop();
                        	anim.setVisibility(View.GONE);
                        	mPullToRefreshListView.onRefreshComplete();
                        }
                    }

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	}

	private ErrorListener createMyReqErrorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Ends the loading state in the same way as the success path, then tells the user
				// the load failed.
				mAnimation.stop();
				anim.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();
				Toast.makeText(app, "网络异常,加载失败", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only answers the scan started with request code 1. Other codes and cancelled results are
		// ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String result = null;
			if (null != data) {
				// result stays null when no Intent came back, and that null is passed on to
				// getShopByCode.
				result = data.getStringExtra("result");
			}
			AppManager.getInstance().getShopByCode(new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						// This response reports its outcome with a boolean "success" field, unlike
						// the shop-list response, which uses a "msg" string.
						if (response.getBoolean("success")) {
							JSONObject result=response.getJSONObject("data");
							ShopBean shop= ParseJsonUtil.getInstance().parseAgentShopInfo(result);
							Intent i = new Intent(getActivity(),
									ShopDetailActivity.class);
							i.putExtra("shop", shop);
							startActivity(i);
						} else {
							Toast.makeText(app, "没有此店铺", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {
				// A failed lookup gives no feedback to the user.
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}, result);

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Matches the add in onCreate, so the receiver stops calling onNetChange on this fragment
		// once it is destroyed.
		NetStatusReceiver.mListeners.remove(this);
		if (mAnimation != null && mAnimation.isRunning()) {
			mAnimation.stop();
		}
	}
	
	/**
	 * 获取第一列弹窗筛选项数据
	 */
	
	private void getFilterListDate(){
		// The order of these entries must match the position branches in the filter popup's item
		// listener. For example, position 5, the last entry, sends empty categories.
		typeslist.add("生活服务");
		typeslist.add("休闲娱乐");
		typeslist.add("酒店旅游");
		typeslist.add("美食");
		typeslist.add("其他");
		typeslist.add("全部");
	}
	
	/**
	 * 获取第二列弹窗筛选项数据
	 */
	private void getRankListDate(){
		// The order must match the rank listener: position 0 selects mode 3, 1 selects mode 1 and
		// 2 selects mode 2.
		typeslist.add("距离最近");
		typeslist.add("销量最佳");
		typeslist.add("好评如潮");
	}
	

	@Override
	public void onClick(View v) {
		// A new popup and list are built on every click. Only the listener chosen by the view id
		// below is attached.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
		// A background drawable lets the PopupWindow close on outside touches, together with
		// setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		lv = (ListView)popView.findViewById(R.id.lv);
		switch (v.getId()) {
		case R.id.filtrate_ll:
			resetColor();
			filtrate_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(filtrate_ll, 30, 20);
			// typeslist is shared by both popups, so it is emptied before being refilled with this
			// popup's entries.
			if(typeslist.size()!=0){
			    typeslist.clear();
			}
			getFilterListDate();
			lv.setAdapter(new StringListAdapter(getActivity(), typeslist,R.layout.pop_rank));
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clears the loaded shops so the chosen category replaces them. The page
					// counter used by pull-to-refresh is left unchanged.
					if(shopList.size()!=0){
						shopList.clear();
					}
					// Each position sends one category id to the agent-shop request and one code
					// to getNeatbyShops. Both requests ask for page 1 with a value of 20, where
					// the refresh path sends 10.
					if(position==0){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "55ac51f7131d557c518b458c");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "316",cityId,20,1,nearByLatlng);
					}else if(position==1){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "55ac520d131d55dd558b4587");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "320",cityId,20,1,nearByLatlng);
					}else if(position==2){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "55877fe36ec6b68c05000033");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "377",cityId,20,1,nearByLatlng);
					}else if(position==3){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "55877fcd6ec6b68c05000031");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "326",cityId,20,1,nearByLatlng);
					}else if(position==4){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "55ac5208131d557c518b458d");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "323",cityId,20,1,nearByLatlng);
			    	}else if(position==5){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude),
								String.valueOf(locatoion.longitude), "");
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),createMyReqErrorListener(), "",cityId,20,1,nearByLatlng);
					}
					// Runs before any response arrives, so the list shows empty until the new
					// results are merged in.
					mSortedShopListAdapter.notifyDataSetChanged();
					// typeslist still holds the filter entries here, so the label matches the
					// tapped row.
					filtrate_tv.setText(typeslist.get(position));
					pop.dismiss();
					resetColor();
				}
			});
			break;
			
		case R.id.rank_ll:
			resetColor();
			rank_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(rank_ll, 0, 20);
			if(typeslist.size()!=0){
			    typeslist.clear();
			}
			getRankListDate();
			lv.setAdapter(new StringListAdapter(getActivity(), typeslist,R.layout.pop_rank));
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					resetColor();
					CompareList comparelist;
					// Stores the choice in click_id so later responses are sorted the same way,
					// then sorts the loaded shops at once without fetching.
					if (position == 0) {
						 click_id = 0;
						 comparelist = new CompareList(3);
					} else if (position == 1) {
						 click_id = 1;
						 comparelist = new CompareList(1);
					} else {
						 click_id = 2;
						 comparelist =new CompareList(2);
					}
					
					Collections.sort(shopList, comparelist);
			        mSortedShopListAdapter.notifyDataSetChanged();
					pop.dismiss();
				}
			});
		    break; 
		    
		case R.id.iv_search:
			 // Behaves like the keyboard search action: spaces are stripped, an empty keyword
			 // shows a toast, and the field is cleared either way.
			 String keyWord = searchview.getText().toString().replaceAll(" ","");
		    	if(TextUtils.isEmpty(keyWord)){
		    		Toast.makeText(getActivity().getApplicationContext(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
		    	}else{
		    		Intent searchIntent = new Intent(getActivity(),
			    			SearchShopActivity.class);
		    		searchIntent.putExtra("keyWord", keyWord);
			    	startActivity(searchIntent);
		    	}
		    	searchview.setText("");
			break;

		default:
			break;
		}
	}
    
	/**
	 * Returns both header labels to the default color. Callers then highlight the active one or
	 * leave both plain after a choice.
	 */
	private void resetColor(){
		rank_tv.setTextColor(getResources().getColor(R.color.black_font));
		filtrate_tv.setTextColor(getResources().getColor(R.color.black_font));
	}
	@Override
	public void onNetChange() {
		// Called by NetStatusReceiver on connectivity changes. When NetConnUtils reports state 0,
		// a long toast asks the user to check the connection.
		if (NetConnUtils.getNetworkState(getActivity()) == 0) {
			Toast.makeText(app, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

}
