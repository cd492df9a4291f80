/*
 * Shows one order: onCreate reads the order fields from the intent, builds the views, sets the
 * title and button text from the payment flag, and then requests the order's item lines. For type
 * "1" the item list is shown, and the response fills it and sets the item count and a total
 * rounded to two places. For any other type the store name and amount come straight from the
 * intent. The button leads to payment when the flag is 1 and to order evaluation otherwise.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.view.home.purchase.PayCheckActivity;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.OrderDetailAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity implements View.OnClickListener{
	private TextView title,goodscount_tv,goodsprice_tv;
	private Button orderpay_btn;
	private ImageView left_side;
	private ListView orderdetail_lv;
	private OrderDetailAdapter adapter;
	private List<Map<String, String>>orderDetailList;
	
	
	/**
	 * Defaults to -1 when the extra is absent; only 1 counts as unpaid, so -1 takes the paid path.
	 */
	private int Whether_Pay;//是否已支付
	private String _id;//订单id
	private String totalPrice;//支付金额
	private String storename;//支付店铺
	private String storelog;//支付店铺logo
	private String created_at;//支付时间
	private String type;//订单类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_purchase_orderpay_activity);
		
		Intent intent=getIntent();
		Whether_Pay=intent.getIntExtra("Whether_Pay", -1);
		_id=intent.getStringExtra("_id");
		totalPrice=intent.getStringExtra("price");
		storename=intent.getStringExtra("storename");
		storelog=intent.getStringExtra("storelog");
		created_at=intent.getStringExtra("created_at");
		// type must be present, because initViews and the response callback both call equals on
		// it.
		type=intent.getStringExtra("type");
		// initViews has to run before setDates and before the request, since both use the views
		// and the adapter it creates.
		initViews();
		setDates();
	getOrderDetailList();
	
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		
		left_side = (ImageView) findViewById(R.id.left_side);
		goodscount_tv = (TextView) findViewById(R.id.goodscount_tv);
		goodsprice_tv = (TextView) findViewById(R.id.goodsprice_tv);
		orderdetail_lv = (ListView) findViewById(R.id.orderdetail_lv);
		orderDetailList=new ArrayList<Map<String,String>>();
		orderpay_btn = (Button) findViewById(R.id.orderpay_btn);
		adapter=new OrderDetailAdapter(orderDetailList, OrderDetailActivity.this, _id);
		// Only type "1" attaches the adapter; other types fill the two labels from the intent
		// values instead.
		if(!type.equals("1")){
			goodscount_tv.setText("消费店铺:  "+storename);
			goodsprice_tv.setText("消费金额:  "+totalPrice+"元");
		}else{
			orderdetail_lv.setAdapter(adapter);//设置适配器
		}
		orderpay_btn.setOnClickListener(this);
		left_side.setOnClickListener(this);
		
	}



	private void setDates() {
		// For example Whether_Pay 1 gives "确认订单" with a pay button, while 0 or -1 gives "订单详情"
		// with an evaluate button.
		if(Whether_Pay==1){//1为未支付
			title.setText("确认订单");
			orderpay_btn.setText("立即支付");
		}else {
			title.setText("订单详情");
			orderpay_btn.setText("评价订单");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderpay_btn:
			// The payment screen gets the price and order id; the evaluation screen gets the
			// price, store name, logo and creation time.
			if(Whether_Pay==1){
				Intent intent=new Intent();
				intent.setClass(OrderDetailActivity.this, PayCheckActivity.class);
				intent.putExtra("price", totalPrice);
				intent.putExtra("orderId", _id);
				startActivity(intent);
			}else{
				Intent intent=new Intent();//跳转到订单评价界面
				intent.setClass(OrderDetailActivity.this, OrderEvaluateActivity.class);
				intent.putExtra("totalPrice", totalPrice);
				intent.putExtra("storename", storename);
				intent.putExtra("storelog", storelog);
				intent.putExtra("created_at", created_at);
				startActivity(intent);
			}
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		
		}
	}
	public void getOrderDetailList() {
		// Items are gathered in this local list and added to orderDetailList in a single addAll.
		final List<Map<String, String>>list=new ArrayList<Map<String,String>>();
		JsonObjectRequest detailreq=new JsonObjectRequest(Request.Method.GET,"http://api.shop.example/api/backstagefood/"+_id, (JSONObject) null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// When success is false, nothing is added and the labels stay as they were.
					if(response.getBoolean("success")){
						JSONArray array_data=response.getJSONArray("data");
						for(int i=0;i<array_data.length();i++){
							JSONObject object_data=array_data.getJSONObject(i);
							Map<String, String> map=new HashMap<String, String>();
							// Absent or null fields stay null but are still put, so every map has
							// all four keys.
							String name=null,price=null,count=null,foodlog=null;
							if(!object_data.isNull("name")){
								name=object_data.getString("name");
							}
							if(!object_data.isNull("totalprice")){
								price=object_data.getString("totalprice");
							}
							if(!object_data.isNull("count")){
								count=object_data.getString("count");
							}
							if(!object_data.isNull("foodlog")){
								foodlog=object_data.getString("foodlog");
							}
							map.put("name", name);
							map.put("totalprice", price);
							map.put("count", count);
							map.put("foodlog", foodlog);
							list.add(map);

						}
						orderDetailList.addAll(list);
						adapter.notifyDataSetChanged();
						// Overwrites the labels only for type "1", matching the case where
						// initViews left them unset.
						if(type.equals("1")){
							goodscount_tv.setText("商品数量: "+orderDetailList.size()+"份");
							double totalprice=0.0;
							for(int i=0;i<orderDetailList.size();i++){
								// Rows whose price is null are skipped, so they count toward the
								// item count but not toward the total.
								if(orderDetailList.get(i).get("totalprice")!=null){
									totalprice+=Double.parseDouble(orderDetailList.get(i).get("totalprice"));
								}
							}
							// new BigDecimal(double) keeps the exact binary value, and setScale
							// then rounds half up; 0.1 + 0.2 = 0.30000000000000004 is shown as
							// 0.30.
							BigDecimal bd=new BigDecimal(totalprice);
							bd=bd.setScale(2, BigDecimal.ROUND_HALF_UP);
							goodsprice_tv.setText("商品总价: "+bd+"元");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// A network error leaves the screen with only the values taken from the intent.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// The "orderDetail" tag is passed along with the request to the queue manager.
		VolleyRequestQueueManager.addRequest(detailreq, "orderDetail");
	}

}
