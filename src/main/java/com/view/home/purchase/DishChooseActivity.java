/*
 * Loads a shop's dish categories from a JSON endpoint, flattens them into one list of header rows
 * and dish rows with pinned headers beside a category list, keeps the chosen dishes in a bag,
 * shows the running total and posts an order. `initialized` reads the shop id and name and calls
 * `initNet`; its response handler builds `SortBean` lists, then `generateDataset` fills `items`
 * and the static `flagList`/`sectionList`, and after that the adapters and listeners are set up.
 * `update` is the `ObserverState` callback the item adapter is given; it refreshes the row, the
 * total and the `foods` list that the order button checks. Placing an order posts the bag as text;
 * once the success dialog is dismissed, `ConfirmOrderActivity` opens with a `ShoppingCart`.
 */
package com.view.home.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.view.home.food_etc.FoodInfoActivity;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.FoodItemAdapter;
import com.lorletia.zeaken.adapter.FoodSortAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ObserverState;
import com.lorletia.zeaken.base.ShoppingCart;
import com.lorletia.zeaken.bean.FoodBean;
import com.lorletia.zeaken.bean.SortBean;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.widget.BadgeView;
import com.lorletia.zeaken.widget.PinnedSectionListView;
import com.lorletia.zeaken.widget.SweetAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishChooseActivity extends CommonActivity implements
		ObserverState
{
	/**
	 * Flat row list of headers and dishes in display order. It is null until the first successful
	 * response, which is why listeners are only attached after it is built.
	 */
	public List<Item> items;
	/**
	 * Static reference set in `initialized`; `onActivityResult` reads `mFoodList` through it.
	 */
	public static DishChooseActivity instance;
	/**
	 * Row index in `items` of each category header, in category order, so entry k is the row where
	 * category k starts. It is static and shared, and `generateDataset` clears it before
	 * refilling.
	 */
	public static ArrayList<Integer> sectionList = new ArrayList<Integer>();
	/**
	 * One flag per row, `Item.SECTION` or `Item.ITEM`, parallel to `items`; it is used only to
	 * derive `sectionList`.
	 */
	public static ArrayList<Integer> flagList = new ArrayList<Integer>();
	private List<SortBean> foodSort;
	private PinnedSectionListView lv_food;
	private ListView lv_foodSort;
	private FoodSortAdapter foodSortAdapter;
	private FoodItemAdapter foodAdapter;
	private List<String>    foodSortName;
	private TextView tv_total;
	private Button iv_place_order;
	private Context mContent;
	private SweetAlertDialog dialog;
	/**
	 * Distinct dishes currently in the bag, refreshed by `update`. It stays null until the first
	 * `update`, and the order button refuses to submit while it is null or empty.
	 */
	private List<FoodBean> foods;
	private String shopId;
	private String shopName;
	private ImageView shopCart;
	private BadgeView buyNumView; // 购物车旁边的小红点，用徽章显示
	private static int REQUEST_UPDATE_FOODINFO = 100;
	private ImageView mImageView;
	private  AnimationDrawable mAnimation;
	private RelativeLayout anim;
	/**
	 * Bag of `FoodBean` where each dish's count is its ordered quantity; as a `HashBag`, dishes
	 * are matched by `equals`/`hashCode`.
	 */
	public Bag mFoodList = new HashBag();
	
	@Override
	protected int getMainLayoutId() {
		return R.layout.home_purchase_online_order_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "在线点餐";
	}

	@Override
	protected void initViews() 
	{
		lv_food = (PinnedSectionListView) findViewById(R.id.lv_food);
		lv_foodSort = (ListView) findViewById(R.id.lv_foodsort);
		lv_food.setFastScrollAlwaysVisible(true);// 设置快速滚动
		lv_food.setFastScrollEnabled(true);
		tv_total = (TextView) findViewById(R.id.tv_total);
		iv_place_order = (Button) findViewById(R.id.iv_place_order);
        shopCart=(ImageView) findViewById(R.id.iv_shopping);
        // The badge is attached to the cart icon and later shows the number of units in the bag.
        buyNumView=new BadgeView(this,shopCart);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundColor(Color.RED);
        buyNumView.setTextSize(12);
        
        anim=(RelativeLayout) findViewById(R.id.anim_layout);
        mImageView = (ImageView) findViewById(R.id.loadingIv);
        // The loading animation starts here and runs until the category response has been turned
        // into lists.
        mImageView.setBackgroundResource(R.anim.loading_anim);
        mAnimation = (AnimationDrawable) mImageView.getBackground();
        mAnimation.start();
	}

	@Override
	protected void initialized() 
	{
		mContent = this;
		instance = this;
		// Both extras are kept for the request URL, the order form and the cart passed to the
		// confirm screen.
		shopId = getIntent().getStringExtra("shopId");
		shopName=getIntent().getStringExtra("shopName");
		initNet();
	}
	private void initNet() 
	{
        // Category request for this store; the "foodinfo" tag lets `onStop` cancel it.
        String url = "http://api.dining.example/api/good/goodCategory?"
                + "storeId=" + shopId
                + "&good=1";
        Log.d("my", url);
        VolleyRequestQueueManager.addRequest(new JsonObjectRequest(
                Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) 
            {
                try {
                	// When success is false, only a toast is shown, and the loading overlay stays
                	// visible.
                	if (response.getBoolean("success")) 
                	{
                		JSONArray data = response.getJSONArray("data");
                		int typeCount=data.length();
                		// The three lists are created anew for each response, so `generateDataset`
                		// appends to an empty `items`.
                		items=new ArrayList<Item>();
                		foodSort=new ArrayList<SortBean>();
                        foodSortName=new ArrayList<String>();
                		for(int i=0; i<typeCount; i++)
                		{
                			// This local list shadows the `foods` field; the field holds cart
                			// contents, not menu dishes.
                			List<FoodBean> foods=new ArrayList<FoodBean>();
                			JSONObject sort = data.getJSONObject(i);
	                		SortBean sortbean = new SortBean();
	            			sortbean.setName(sort.getString("name"));
	            			foodSortName.add(sortbean.getName());
                			// Each goods entry: null or missing fields are left unset, except
                			// `isSale`, which defaults to "0", and `desc`, which gets a
                			// placeholder text. Price is read as a string and parsed, for example
                			// "12.5" becomes 12.5.
                			for(int j=0; j < sort.getJSONArray("goods").length();j++)
                			{
                				JSONArray foodJson = sort.getJSONArray("goods");
                				FoodBean food =new FoodBean();
                				if (!foodJson.getJSONObject(j).isNull("_id"))
								{
                					food.set_id(foodJson.getJSONObject(j).getString("_id"));
								}
                				if (!foodJson.getJSONObject(j).isNull("topImg"))
                				{
                					food.setImage(foodJson.getJSONObject(j).getString("topImg"));
								}
                				if (!foodJson.getJSONObject(j).isNull("title"))
                				{
                					food.setName(foodJson.getJSONObject(j).getString("title"));
								}
                				if (!foodJson.getJSONObject(j).isNull("price"))
                				{
                					food.setPrice(Double.valueOf(foodJson.getJSONObject(j).getString("price")));
								}
                				if (!foodJson.getJSONObject(j).isNull("isSale"))
                				{
                					food.setSalesCount(foodJson.getJSONObject(j).getString("isSale"));	
                				}else{
                					food.setSalesCount("0");	
                				}
                				if (!foodJson.getJSONObject(j).isNull("desc"))
                				{
                					food.setDesc(foodJson.getJSONObject(j).getString("desc"));
                				}else{
                					food.setDesc("这道菜暂时没有简介");
                				}
                				foods.add(food);
                			}
                			sortbean.setList(foods);
                			foodSort.add(sortbean);
                		}
                		// Order matters: `generateDataset` needs the new `items`, the adapters
                		// need `items` and `foodSortName`, and `initListener` needs `foodAdapter`.
                		generateDataset(foodSort);
                		initializeAdapter();
    					lv_foodSort.setAdapter(foodSortAdapter);
    					lv_foodSort.setDividerHeight(6);
    					lv_food.setAdapter(foodAdapter);
                        initListener();
                        
                        //执行完成后即，刷新数据适配器，并停止动画，收起动画层布局
                        foodAdapter.notifyDataSetChanged();
                        foodSortAdapter.notifyDataSetChanged();
                        // The overlay is hidden only when the animation is still running, so a
                        // second response does not touch it again.
                        if(mAnimation.isRunning())
                        {
                        	mAnimation.stop();
                        	anim.setVisibility(View.GONE);
                        }
                	}else{
                		toastHelper.showTextToast("该店铺暂时没有商品信息");
					}
                } catch (JSONException e) {
                    // A malformed response is only logged, leaving the loading overlay in place.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) 
            {
            	// On any network error the list stays empty, with only a toast shown.
            	toastHelper.showTextToast("服务器网络异常");
            }

        }), "foodinfo");
	}

	/**
	 * Appends one header row per category followed by its dish rows. `sectionPosition` counts
	 * categories and `listPosition` counts rows. Example: category A with two dishes and B with
	 * one give rows [A, a1, a2, B, b1], `flagList` [1,0,0,1,0] and `sectionList` [0,3].
	 */
	public  void generateDataset(List<SortBean> foodSort) 
	 {
		// The static lists persist between calls and instances, so they are cleared here; `items`
		// is not cleared, so the caller must pass in a fresh list.
		flagList.clear();
		sectionList.clear();
		int sectionPosition = 0, listPosition = 0;
		for (int i = 0; i < foodSort.size(); i++) 
		{
			Item section = new Item(Item.SECTION, null,foodSort.get(i).getName());
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			// 记录该行为分组标题
			items.add(section);
			flagList.add(Item.SECTION);

			for (int j = 0; j < foodSort.get(i).getList().size(); j++) 
			{
				Item item = new Item(Item.ITEM, foodSort.get(i).getList().get(j),null);
				item.sectionPosition = sectionPosition;
				item.listPosition = listPosition++;
				// 记录该行为菜品
				items.add(item);
				flagList.add(Item.ITEM);
				
			}
			sectionPosition++;
		}
	
		// Second pass: turns the header flags into row indices, in the example the rows 0 and 3.
		for (int i = 0; i < flagList.size(); i++) 
		{
			if (flagList.get(i) == Item.SECTION) 
			{
				sectionList.add(i);
			}
		}
	}

	private void initListener() 
	{
		// Both the order button and the left control are routed to `onClick`.
		iv_place_order.setOnClickListener(this);
		left_side.setOnClickListener(this);
		// Registers this activity as the adapter's observer, so quantity changes reach `update`.
		foodAdapter.setmObserverState(this);
		lv_foodSort.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,long id)
			{
				// Highlights the tapped category and scrolls the dish list to that category's
				// header row; in the example, tapping category 1 selects row 3.
				foodSortAdapter.setSelectedPosition(position);
				foodSortAdapter.notifyDataSetChanged();
				// `post` defers the selection to the list's message queue, after the adapter
				// refresh above.
				lv_food.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						lv_food.requestFocusFromTouch();
						lv_food.setSelection(sectionList.get(position));
					}
				});
			}

		});
		lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Header rows carry a null `foodbean`, so only dish rows open the detail screen;
				// the row position travels as an extra and comes back in the result.
				Item fooditem=items.get(position);
				if(fooditem.foodbean!=null)
				{
					 Intent intent= new Intent(DishChooseActivity.this,FoodInfoActivity.class);
					 intent.putExtra("position", position);
					 startActivityForResult(intent,REQUEST_UPDATE_FOODINFO);
				}
			}
		});
	}

	@Override
	public void update(int position,Bag foodList, FoodBean food) 
	{
		// `position` is a row index in `items`; `num` is that dish's quantity in the bag, stored
		// on the row and written into its view if the view is visible.
		int num=foodList.getCount(food);
		items.get(position).count=num;
		updatePartly(num+"", position);
		// The item count is passed in, but `updateListViewItem` uses only the price.
		updateListViewItem(getTotalNumber(foodList), getTotalPrice(foodList));
		// Rebuilds `foods` from the bag's distinct dishes, which is the list the order button
		// submits.
		foods=getFoodCart(foodList).getFoods();
		foodAdapter.notifyDataSetChanged();
	}

	
	
	
	/**
	 * Sums price × quantity over distinct dishes, for example 2 × 12.5 + 1 × 8 = 33.0; an empty
	 * bag gives 0.0. The sum is a double, with no rounding.
	 */
	public double getTotalPrice(Bag productList) {
        double totalPrice = 0.00;
        if (productList.size() != 0) {
            Iterator<?> itr = productList.uniqueSet().iterator();
            while (itr.hasNext()) {
                FoodBean food = (FoodBean)itr.next();
                totalPrice = totalPrice
                        + food.getPrice() * productList.getCount(food);
            }
            return totalPrice;
        }
        return totalPrice;
    }
	
    /**
     * 获取购物车中点餐信息
     */
    public ShoppingCart getFoodCart(Bag productList) 
    {
        // Builds a cart holding the distinct dishes and a map from dish to quantity; the order
        // follows the bag's iteration order, not the order of selection.
        ShoppingCart cart = new ShoppingCart();
        Map<FoodBean, Integer> foodMap = new HashMap<FoodBean, Integer>();
        List<FoodBean> foods=new ArrayList<FoodBean>();
        Iterator<?> itr = productList.uniqueSet().iterator();
        while (itr.hasNext()) {
        	FoodBean food = (FoodBean) itr.next();
            int count = productList.getCount(food);
            foods.add(food);
            foodMap.put(food, count);
        }
        cart.setFoods(foods);
        cart.setFoodMap(foodMap);
        return cart;
    }
    
    
    /**
     * Adds up quantities over distinct dishes, which comes to the total number of units, for
     * example 2 + 1 = 3; an empty bag gives 0.
     */
    public int getTotalNumber(Bag productList) {
        int totalNumber = 0;
        if (productList.size() != 0) {
            Iterator<?> itr = productList.uniqueSet().iterator();
            while (itr.hasNext()) {
                FoodBean food = (FoodBean) itr.next();
                totalNumber = totalNumber
                        + productList.getCount(food);
            }
            return totalNumber;
        }
        return totalNumber;
    }
    
 
    
	public FoodItemAdapter getFoodAdapter() {
		return foodAdapter;
	}
	public List<Item> getItems() {
		return items;
	}

	private void initializeAdapter() 
	{
		// The category adapter gets only the names; the dish adapter gets the flat rows plus the
		// cart icon and badge.
		foodSortAdapter = new FoodSortAdapter(this,foodSortName);
		foodAdapter = new FoodItemAdapter(this, items,shopCart,buyNumView);
	}

	private void updateListViewItem( int sum, double totalMoney)
	{
	     // Rounds half-up to two decimals for display, so 33.0 shows as "￥33.00".
	     BigDecimal bd=new BigDecimal(totalMoney).setScale( 2, BigDecimal.ROUND_HALF_UP);
	     tv_total.setText("￥"+bd);
	}
	
	/**
	 * One list row. Section rows have `text` and a null `foodbean`; dish rows have a `foodbean`
	 * and null `text`. `toString` reads `foodbean`, so it only works on dish rows.
	 */
	public static class Item
	{
		public static final int SECTION = 1;
		public static final int ITEM = 0;

		public final int type;
		public final FoodBean foodbean;
		public String text;
		public int sectionPosition;
		public int listPosition;
		/**
		 * Quantity shown on this row; `update` sets it, and `onActivityResult` writes it back into
		 * the visible view.
		 */
		public int count=0;

		public Item(int type, FoodBean foodbean,String text)
		{
			this.type = type;
			this.foodbean = foodbean;
			this.text = text;
		}

		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		@Override
		public String toString() {
			return foodbean.toString();
		}
	}
	
	  
	  /**
	   * Encodes the dishes as "id:quantity" pairs joined by ";", taking quantities from
	   * `mFoodList` rather than from the list. For example, dishes a and b with quantities 2 and 1
	   * give "a:2;b:1"; an empty list gives an empty buffer.
	   */
	  public StringBuffer  getFoodInfoString(List<FoodBean> list) {
		  StringBuffer order=new StringBuffer(); 
	      FoodBean food;
		  for(int i=0; i<list.size();i++){
			  food=list.get(i);
			   order.append(food.get_id())
		          .append(":")
		          .append(mFoodList.getCount(food));
			   if(i<list.size()-1){
				   order.append(";");
			   }
		  }
          return order;
	  }
	
	@Override
	protected void onStop()
	{
		// 取消未完成的请求
        VolleyRequestQueueManager.cancelRequest("creatOrderRequest");
        VolleyRequestQueueManager.cancelRequest("foodinfo");
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUEST_UPDATE_FOODINFO&&resultCode==RESULT_OK){
			// The position defaults to 0 when the extra is absent. The row's stored count is shown
			// in its view, and the badge shows the bag's `size()`, which counts every unit rather
			// than distinct dishes.
			int position =data.getIntExtra("position", 0);
			Item item=items.get(position);
			updatePartly(item.getCount()+"", position);
			foodAdapter.notifyDataSetChanged();
			buyNumView.setText(instance.mFoodList.size()+"");
			buyNumView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			buyNumView.show();
		}
	}
	
    /**
     * Updates only the quantity text of a visible row, without rebinding the whole list.
     */
    private void updatePartly(String count,int position) {
        int visibleFirstPosi = lv_food.getFirstVisiblePosition();
        int visibleLastPosi = lv_food.getLastVisiblePosition();
        if (position < visibleFirstPosi || position > visibleLastPosi) {
            // 当要更新的Item没有在手机的显示区域显示时，则不需要刷新Item
            return;
        } else {
            // 得到要更新的Item的View
            View view = lv_food.getChildAt(position - visibleFirstPosi);
            // Only dish rows carry an `ItemViewHolder` tag, so header rows are skipped.
            if (view.getTag() instanceof FoodItemAdapter.ItemViewHolder) {
                FoodItemAdapter.ItemViewHolder vh = (FoodItemAdapter.ItemViewHolder) view.getTag();
                vh.tv_amount.setText(count);
            }
        }

    }
	
    @Override
    protected void onDestroy() 
    {
    	// The animation can still be running if the data never loaded, so it is stopped here as
    	// well.
    	if(mAnimation.isRunning())
    	{
    		mAnimation.stop();
    		anim.setVisibility(View.GONE);
    	}
        super.onDestroy();
    }
    
	@Override
	public void onClick(View v) 
	{
		 switch (v.getId())
		{
		 case R.id.iv_place_order:
			 // `foods` is set only by `update`, so submitting requires at least one quantity
			 // change that left dishes in the bag.
			 if(foods!=null&&foods.size()>0)
			 {
	             // post 方式请求
	                String url = "https://api.dining.example/api/foodorder";
	                VolleyRequestQueueManager.addRequest(new StringRequest(
	                        Method.POST, url.trim(), new Response.Listener<String>() {
	                            @Override
	                            public void onResponse(String response) {
	                                try {
	                                    // The response body is parsed as JSON; on success, the
	                                    // order object in "data" supplies the order id used once
	                                    // the dialog is dismissed.
	                                    JSONObject result = new JSONObject(
	                                            response);
	                                    if (result.getBoolean("success")) {
	                                        final JSONObject order = result
	                                                .getJSONObject("data");
	                                        dialog = new SweetAlertDialog(mContent,SweetAlertDialog.SUCCESS_TYPE);
	                                        dialog.setTitleText("订单已提交");
	                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	                                        {
	                                            // 对话框消失后，跳到确认订单页面
	                                            @Override
	                                            public void onDismiss(DialogInterface dialog)
	                                            {
	                                            	Bundle bundle = new Bundle();
	                                            	// The cart is built from the bag at dismissal time,
	                                            	// together with the order id, shop details, total
	                                            	// price and unit count, and is passed to
	                                            	// `ConfirmOrderActivity` under the key "map".
	                                            	ShoppingCart cart=getFoodCart(mFoodList);
	                                                try {
	                                                	cart.setOrderId(order.getString("_id"));
													} catch (JSONException e) {
														e.printStackTrace();
													}
	                                               	cart.setShopName(shopName);
	                                               	cart.setShopId(shopId);
	                                               	cart.setTotalPrice(String.valueOf(getTotalPrice(mFoodList)));
	                                                cart.setTotalNum(String.valueOf(getTotalNumber(mFoodList)));
	                                                bundle.putSerializable("map",
	                                                		cart);
	                                                startActivity(
	                                                        ConfirmOrderActivity.class,
	                                                        bundle);
	                                            }
	                                        });
	                                        dialog.show();
	                                    } else {
	                                        // On failure, the server's "data" text is shown in an
	                                        // error dialog.
	                                        DialogUtils.showDialogSuccess(
	                                                mContent,
	                                                result.getString("data").toString(),SweetAlertDialog.ERROR_TYPE);
	                                    }
	                                } catch (JSONException e) {
	                                    e.printStackTrace();
	                                }
	                            }
	                        }, new Response.ErrorListener() {
	                            @Override
	                            public void onErrorResponse(VolleyError error) {
	                               DialogUtils.showDialogSuccess(mContent,"网络异常，订单提交失败",SweetAlertDialog.ERROR_TYPE);
	                            }
	                        }) {
	                            @Override
	                            protected Map<String, String> getParams()
	                                    throws AuthFailureError {
	                                // 提交的食物信息列表
	                                StringBuffer foodinfo= getFoodInfoString(foods);
	                                String totalMoney=	getTotalPrice(mFoodList)+"";
	                                Map<String, String> map = new HashMap<String, String>();
	                                map.put("categoryId", shopId);
	                                map.put("price", totalMoney.trim());
	                                map.put("count", foodinfo.toString().trim());
	                                map.put("type", "1");
	                                return map;
	                            }

	                            @Override
	                            public Map<String, String> getHeaders()
	                                    throws AuthFailureError {
	                                // 构建协议头
	                                Map<String, String> header = new HashMap<String, String>();
	                                // Sends the session id kept in `MyApplication` as a cookie.
	                                header.put("Cookie", "PHPSESSID="+ MyApplication.PHPSESSID);
	                                return header;
	                            }
	                        }, "creatOrderRequest");
		        	  	// Both branches end with `break`, so control never falls through into the
		        	  	// `left_side` case.
		        	  	break;
	                }else{
		        		DialogUtils.showDialogSuccess(mContent,"请选择商品后再次提交订单",SweetAlertDialog.ERROR_TYPE);
		        		break;
			        	}
		       case R.id.left_side:
		    	   // The left control closes this screen.
		    	   finish();
		    	   break;
         	}
	}


   
}
