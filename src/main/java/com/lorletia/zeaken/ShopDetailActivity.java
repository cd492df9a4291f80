/*
 * Shows one shop's details with its list of favorable packages, and sends the order, pay-at-shop,
 * route and collect buttons to other screens or to a server request. initialized takes either a
 * serialized "shop" or a bare "shopId" from the Intent and shows a passed shop at once. It then
 * always calls loadShop, whose response fills the shop only if it is still null and replaces the
 * favorables list in place. The click handlers share the shop field and do nothing until it is
 * set, so on a shopId-only launch the buttons stay inert while loading.
 */
package com.lorletia.zeaken;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletia.zeaken.adapter.FavorableAdapter;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.base.ParseJsonUtil;
import com.lorletia.zeaken.bean.FavorableBean;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.AgentShopManager;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;
import com.view.home.food_etc.ShopFavorableDetailActivity;
import com.view.home.purchase.DishChooseActivity;
import com.view.home.purchase.GotoShopPayActivity;
import com.view.nearby.RouteActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情：商家的信息和优惠套餐，从这里点菜、到店付款、查看去商家的路线、收藏商家。
 * 传入"shop"（ShopBean）时直接显示，只传"shopId"（收藏列表）时从服务器取商家信息。
 */
public class ShopDetailActivity extends CommonActivity {
	private TextView tv_shop_name, tv_shop_address, tv_shop_phone, tv_shop_cost, tv_shop_desc;
	private ListView lv_favorable;
	private ShopBean shop;
	private String shopId;
	/**
	 * Backing list handed to FavorableAdapter in initViews; it is changed in place with clear then
	 * addAll, never reassigned, so the adapter keeps seeing the same instance.
	 */
	private List<FavorableBean> favorables = new ArrayList<FavorableBean>();
	private FavorableAdapter favorableAdapter;

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_shop_detail_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "商家详情";
	}

	@Override
	protected void initViews() {
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		tv_shop_cost = (TextView) findViewById(R.id.tv_shop_cost);
		tv_shop_desc = (TextView) findViewById(R.id.tv_shop_desc);
		// The activity itself is the click listener for all four buttons, and onClick tells them
		// apart by view id.
		findViewById(R.id.btn_order).setOnClickListener(this);
		findViewById(R.id.btn_gotoshop_pay).setOnClickListener(this);
		findViewById(R.id.btn_route).setOnClickListener(this);
		findViewById(R.id.btn_collect).setOnClickListener(this);
		lv_favorable = (ListView) findViewById(R.id.lv_favorable);
		favorableAdapter = new FavorableAdapter(this, favorables, R.layout.item_shop_detail_favorable);
		lv_favorable.setAdapter(favorableAdapter);
		lv_favorable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopDetailActivity.this, ShopFavorableDetailActivity.class);
				// No header views are added to this ListView, so position indexes favorables
				// directly.
				intent.putExtra("favorable", favorables.get(position));
				intent.putExtra("position", position);
				// Sends an empty name instead of failing when shop is null.
				intent.putExtra("shopName", shop == null ? "" : shop.getName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initialized() {
		shop = (ShopBean) getIntent().getSerializableExtra("shop");
		// The passed shop's id wins; the "shopId" extra is read only when no shop was passed, and
		// stays null if neither extra was sent.
		shopId = shop != null ? shop.get_id() : getIntent().getStringExtra("shopId");
		if (shop != null) {
			showShop();
		}
		// Runs even when a shop was passed, because the favorables come only from this server
		// response.
		loadShop();
	}

	/** 取商家信息和优惠套餐 */
	private void loadShop() {
		AgentShopManager.getInstance().getShop(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						JSONObject data = response.getJSONObject("data");
						// A shop passed through the Intent is kept as is; the server copy is
						// parsed and shown only on shopId-only launches.
						if (shop == null) {
							shop = ParseJsonUtil.getInstance().parseAgentShopInfo(data);
							showShop();
						}
						// A missing or JSON-null favorables field leaves the current list
						// untouched instead of clearing it.
						if (!data.isNull("favorables")) {
							List<FavorableBean> list = new Gson().fromJson(data.getJSONArray("favorables").toString(),
									new TypeToken<List<FavorableBean>>() {
									}.getType());
							favorables.clear();
							favorables.addAll(list);
							favorableAdapter.notifyDataSetChanged();
						}
					} else if (shop == null) {
						// Failures toast only when nothing is on screen yet; with a passed shop a
						// failed refresh stays silent, and the network error listener below
						// follows the same rule.
						toastHelper.showTextToast("未找到该商家");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (shop == null) {
					toastHelper.showTextToast("网络异常");
				}
			}
		}, shopId);
	}

	private void showShop() {
		// The name is set as is, while the other fields fall back to placeholder text when empty
		// or null.
		tv_shop_name.setText(shop.getName());
		tv_shop_address.setText(TextUtils.isEmpty(shop.getAddress()) ? "暂无地址" : shop.getAddress());
		tv_shop_phone.setText(TextUtils.isEmpty(shop.getPhone()) ? "暂无电话" : shop.getPhone());
		// A cost of "50" shows as ￥50/人, and an empty cost shows 暂无.
		tv_shop_cost.setText(TextUtils.isEmpty(shop.getCost()) ? "暂无" : "￥" + shop.getCost() + "/人");
		tv_shop_desc.setText(TextUtils.isEmpty(shop.getDesc()) ? "暂无描述" : shop.getDesc());
	}

	@Override
	public void onClick(View v) {
		// Every button needs the shop, so clicks before loadShop has filled it on a shopId-only
		// launch are ignored.
		if (shop == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_order:
			Intent dishIntent = new Intent(this, DishChooseActivity.class);
			dishIntent.putExtra("shopId", shop.get_id());
			dishIntent.putExtra("shopName", shop.getName());
			startActivity(dishIntent);
			break;
		case R.id.btn_gotoshop_pay:
			Intent payIntent = new Intent(this, GotoShopPayActivity.class);
			// The pay screen receives the whole serialized ShopBean under "gotoShopPayShop", while
			// the order screen above gets only the id and name.
			payIntent.putExtra("gotoShopPayShop", shop);
			startActivity(payIntent);
			break;
		case R.id.btn_route:
			Intent routeIntent = new Intent(this, RouteActivity.class);
			// The shop's coordinates are passed as en_latitude and en_longitude.
			routeIntent.putExtra("en_latitude", shop.getLatitude());
			routeIntent.putExtra("en_longitude", shop.getLongitude());
			startActivity(routeIntent);
			break;
		case R.id.btn_collect:
			// Collecting sends only the shop id, and the toast reports the boolean the callback
			// delivers.
			NetDataUtils.addStore(shop.get_id(), new CallbackInterface.CallbackBooleanResult() {
				@Override
				public void response(Boolean result) {
					toastHelper.showTextToast(result ? "收藏成功" : "收藏失败");
				}
			});
			break;
		default:
			break;
		}
	}
}
