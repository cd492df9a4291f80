/*
 * Shows an order summary (shop name, amount and desk) taken from the launching intent's extras,
 * then passes the order on to PayCheckActivity when the pay button is tapped. initialized writes
 * into the text views bound in initViews, so it relies on those views being set first.
 */
package com.view.home.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.NoTitleActivity;

public class GotoShopPayOrderInfoActivity extends NoTitleActivity {

	private Button btn_payNow;
	// 订单信息
	private TextView tv_shopName, tv_countShop, tv_deskShop;
	private String shopName, count, desk, shopId, orderId;
	
	
	@Override
	protected int getMainLayoutId() {
		return R.layout.home_purchase_gotoshoppay_orderinfo_activity;
	}
	
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.btn_payNow:
			// 支付宝微信支付方法
			
			Bundle b = new Bundle();
			// The amount read under the key "count" is handed on under the key "price" for the
			// payment screen.
			b.putString("price", count);
			b.putString("orderId", orderId);
			b.putString("shopName", shopName);
			b.putString("shopId", shopId);
			startActivity(PayCheckActivity.class, b);
			// Finishing removes this summary, so leaving the payment screen does not return here.
			finish();
			break;
		}
		
	}
	
	@Override
	protected void initViews() {
		btn_payNow = (Button) findViewById(R.id.btn_payNow);
		btn_payNow.setOnClickListener(this);
		
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_countShop = (TextView) findViewById(R.id.tv_countShop);
		tv_deskShop = (TextView) findViewById(R.id.tv_deskShop);
		
	}
	
	@Override
	protected void initialized() {
			//获取上个页面的数据信息
			Bundle b = getIntent().getExtras();
			shopName = b.getString("shopName");
			count = b.getString("count");
			desk = b.getString("desk");
			shopId = b.getString("shopId");
			orderId = b.getString("orderId");
			tv_shopName.setText(shopName);
			// The unit is appended, so a count of "25" shows as "25元".
			tv_countShop.setText(count + "元");
			tv_deskShop.setText(desk + "号");
	}

}
