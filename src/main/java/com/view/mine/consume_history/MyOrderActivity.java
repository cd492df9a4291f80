/*
 * Shows the orders under two tabs, unpaid (state "0") and paid (state "1"), and opens
 * OrderDetailActivity for a tapped order. onCreate must run initViews first, because it creates
 * the filtered lists that the later steps fill. initHttplist then requests the orders, and its
 * callback appends them to orderlist and shows the unpaid tab. Each tab click refilters orderlist
 * into that tab's list, copies the result into resultList, swaps in a new adapter and sets
 * Whether_Pay, so the item click handler reads its row from resultList and passes the tab's flag
 * on.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MyOrderAdapter;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderActivity extends Activity implements View.OnClickListener{
	private TextView non_pay_tv,already_pay_tv,bottomline1_tv,bottomline2_tv,title;
	private LinearLayout non_payment_ll,already_payment_ll;
	private MyOrderAdapter adapter;//适配器
	private ImageView left_side;
	private ListView ordershop_lv;
	/**
	 * Holds 1 while the unpaid tab is shown and 2 for the paid tab; it matches the number given to
	 * MyOrderAdapter and is sent on to the detail screen.
	 */
	public int Whether_Pay=1;//是否已支付  1为未支付
	
	/**
	 * Every parsed order from the server; the tab lists below are rebuilt from it on each tab
	 * switch and never change it.
	 */
	private final List<Map<String, String>> orderlist=new ArrayList<Map<String,String>>();//订单集合
	private List<Map<String, String>>non_paylist;//未支付订单
	private List<Map<String, String>>already_paylist;//已支付订单
	/**
	 * Mirrors whatever the current adapter shows, so an item position indexes into it directly.
	 */
	private List<Map<String, String>>resultList;//结果订单集合
	
	private List<Map<String, String>>deleteList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_history_myorder_activity);
		initViews();
		initHttplist();
		// Styles the unpaid tab as selected, matching the unpaid list that the request callback
		// shows by default.
		setDates();
		initListener();
	}
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		
		non_paylist=new ArrayList<Map<String,String>>();
		already_paylist=new ArrayList<Map<String,String>>();
		resultList=new ArrayList<Map<String,String>>();
		non_pay_tv = (TextView) findViewById(R.id.non_pay_tv);
		ordershop_lv = (ListView) findViewById(R.id.ordershop_lv);
		already_pay_tv = (TextView) findViewById(R.id.already_pay_tv);
		bottomline1_tv = (TextView) findViewById(R.id.bottomline1_tv);
		bottomline2_tv = (TextView) findViewById(R.id.bottomline2_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		non_payment_ll = (LinearLayout) findViewById(R.id.non_payment_ll);
		already_payment_ll = (LinearLayout) findViewById(R.id.already_payment_ll);
		
	}
	private void setDates() {
		title.setText("我的订单");
		ordershop_lv.setDividerHeight(0);//设置lv间距
		non_pay_tv.setTextColor(getResources().getColor(R.color.orderline));//默认未支付字体颜色默认
		bottomline1_tv.setVisibility(View.VISIBLE);//默认订单下划线显示
		non_payment_ll.setBackgroundResource(R.color.pure_white);
		already_payment_ll.setBackgroundResource(R.color.view);
	
	}
	private void initListener() {
		left_side.setOnClickListener(this);
		non_payment_ll.setOnClickListener(this);
		already_payment_ll.setOnClickListener(this);
		ordershop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				intent.setClass(MyOrderActivity.this, OrderDetailActivity.class);
				intent.putExtra("Whether_Pay", Whether_Pay);
				// Values come from resultList rather than the adapter's own list, so the two must
				// hold the same rows in the same order, which both tab builders keep by filling
				// resultList from the list they hand to the adapter.
				intent.putExtra("_id", resultList.get(position).get("_id"));
				intent.putExtra("price", resultList.get(position).get("price"));
				intent.putExtra("type", resultList.get(position).get("type"));
				intent.putExtra("storename", resultList.get(position).get("storename"));
				intent.putExtra("storelog", resultList.get(position).get("storelog"));
				intent.putExtra("created_at", resultList.get(position).get("created_at"));
				startActivity(intent);
			}});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.non_payment_ll:
			// The list is rebuilt before the styling, and reSetColor clears both tabs so only the
			// tapped one is highlighted afterwards.
			getNonpayList();//获取未支付列表
			reSetColor();
			bottomline1_tv.setVisibility(View.VISIBLE);
			non_payment_ll.setBackgroundResource(R.color.pure_white);
			non_pay_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.already_payment_ll:
			getAlreadypayList();//获取已支付列表
			reSetColor();
			bottomline2_tv.setVisibility(View.VISIBLE);
			already_payment_ll.setBackgroundResource(R.color.pure_white);
			already_pay_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取订单列表
	 */
	private void initHttplist() {
		//初始化订单列表
		NetDataUtils.getOrderList(new CallbackInterface.CallbackStringResult() {
			
			@Override
			public void response(String result) {
				if(result!=null){
					List<Map<String, String>>list=ParseJsonUtils.getOrderListjson(result);
					// Parsed orders are appended to orderlist rather than replacing it, and the
					// unpaid tab is then built so the screen opens on it.
					orderlist.addAll(list);	
					getNonpayList();//将List集合分类
				}
			}
		});
	}
	/**
	 * 获取未支付列表
	 */
	private void getNonpayList() {
		non_paylist.clear();//先清空数据集
		resultList.clear();
		for(int i=0;i<orderlist.size();i++){
    		// Each order map needs a "state" entry, since equals is called on it directly; an
    		// order whose state is neither "0" nor "1" appears in neither tab.
    		if(orderlist.get(i).get("state").equals("0")){
    			non_paylist.add(orderlist.get(i));//添加未支付状态的订单至未支付的缓存列表
    		}
    	}
		// With no unpaid orders a toast appears, but the empty adapter is still set so rows left
		// from the other tab disappear.
		if(non_paylist.size()==0){
			Toast.makeText(getApplicationContext(), "暂无订单", Toast.LENGTH_SHORT).show();
		}
		 // A new adapter is built on every switch instead of updating the old one; its third
		 // argument 1 matches Whether_Pay for the unpaid tab.
		 adapter = new MyOrderAdapter(MyOrderActivity.this, non_paylist,1);
		Whether_Pay=1;
		 resultList.addAll(non_paylist);//添加未支付状态的订单至结果列表
    	ordershop_lv.setAdapter(adapter);//设置适配器
	}
	/**
	 * 获取已支付列表
	 */
	private void getAlreadypayList() {
		already_paylist.clear();//先清空所有元素
		resultList.clear();
    	for(int i=0;i<orderlist.size();i++){
    		// Example: orders with states "0", "1", "1" give two rows here, so resultList then
    		// holds those two and Whether_Pay becomes 2.
    		if(orderlist.get(i).get("state").equals("1")){
    			already_paylist.add(orderlist.get(i));//添加已支付状态的订单至已支付缓存列表
    		}

    	}
		if(already_paylist.size()==0){
			Toast.makeText(getApplicationContext(), "暂无订单", Toast.LENGTH_SHORT).show();
		}
		 adapter = new MyOrderAdapter(MyOrderActivity.this,already_paylist,2);
		Whether_Pay=2;
	        resultList.addAll(already_paylist);//添加已支付状态的订单至结果列表
	    	ordershop_lv.setAdapter(adapter);//设置适配器
	}
	

	/**
	 * Puts both tabs in the unselected look; each caller then highlights the tab that was tapped.
	 */
	private void reSetColor(){
		non_payment_ll.setBackgroundResource(R.color.view);
		already_payment_ll.setBackgroundResource(R.color.view);
		bottomline1_tv.setVisibility(View.GONE);
		bottomline2_tv.setVisibility(View.GONE);
		non_pay_tv.setTextColor(Color.BLACK);
		already_pay_tv.setTextColor(Color.BLACK);
	}
}
