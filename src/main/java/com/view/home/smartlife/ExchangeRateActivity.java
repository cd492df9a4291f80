/*
 * Converts a typed amount between two currencies chosen from nine fixed choices and shows the
 * converted figure. Every click goes through onClick. It builds a fresh popup list and then either
 * shows it under the source or target row, runs the query, or closes the screen. Picking a popup
 * row stores that currency's code in fromCurrency or toCurrency. getQueryResult later sends both
 * codes with the typed amount in a GET request, and the response callback reveals the result row
 * and writes the converted amount into it.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MoneyTypesAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRateActivity extends Activity implements View.OnClickListener {
	/*
	 * 初始化布局 实现汇率查询
	 */
	private ImageView left_side;
	private Button query_btn;
	private TextView title, toCurrencyZH_tv, fromCurrencyZH_tv, toCurrencyEN_tv, fromCurrencyEN_tv, result_tv;
	private EditText moneynumber_ed;
	private LinearLayout queryrequest_ll, toCurrency_ll, fromCurrency_ll;
	private PopupWindow pop;
	/**
	 * currencyNames and currencyCodes are parallel arrays: index i in one matches index i in the
	 * other, so both must keep the same length and order. The item listeners read both with the
	 * same list position, e.g. position 1 gives 美元 and USD.
	 */
	private String[] currencyNames = { "人民币", "美元", "日元", "欧元", "英镑", "韩元", "港元", "加元", "澳元" };
	private String[] currencyCodes = { "CNY", "USD", "JPY", "EUR", "GBP", "KRW", "HKD", "CAD", "AUD" };
	/**
	 * These are the codes sent as request parameters. initViews sets them to CNY and USD so a
	 * query works without opening either popup. Only the popup item listeners change them
	 * afterwards.
	 */
	private String fromCurrency, toCurrency;
	private ListView lv;
	private MoneyTypesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_smartlife_exchangerate_activity);
		initViews();
		setDates();
	}

	private void initViews() {
		
		fromCurrency = "CNY";
		toCurrency = "USD";
		title = (TextView) findViewById(R.id.title);
		result_tv = (TextView) findViewById(R.id.result_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		query_btn = (Button) findViewById(R.id.query_btn);
		moneynumber_ed = (EditText) findViewById(R.id.moneynumber_ed);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		fromCurrency_ll = (LinearLayout) findViewById(R.id.fromCurrency_ll);
		toCurrency_ll = (LinearLayout) findViewById(R.id.toCurrency_ll);
		fromCurrencyZH_tv = (TextView) findViewById(R.id.fromCurrencyZH_tv);
		toCurrencyZH_tv = (TextView) findViewById(R.id.toCurrencyZH_tv);
		fromCurrencyEN_tv = (TextView) findViewById(R.id.fromCurrencyEN_tv);
		toCurrencyEN_tv = (TextView) findViewById(R.id.toCurrencyEN_tv);

		
		
		left_side.setOnClickListener(this);
		query_btn.setOnClickListener(this);
		toCurrency_ll.setOnClickListener(this);
		fromCurrency_ll.setOnClickListener(this);
	}
	
	
	private void setDates() {
		title.setText("汇率转换");
	}

	@Override
	public void onClick(View v) {
		// A new popup and adapter are built on every click, including the back and query buttons,
		// so each popup that is shown holds only the item listener set during this call.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		// A background drawable is set alongside outside-touchable so that a tap outside the popup
		// closes it; focusable lets the popup take key events.
		pop.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
		pop.setOutsideTouchable(true); // 设置PopupWindow之外可点击
		lv = (ListView) view.findViewById(R.id.lv);

		adapter = new MoneyTypesAdapter(currencyNames, currencyCodes, ExchangeRateActivity.this);

		switch (v.getId()) {
			case R.id.query_btn:  //----------查询按钮
				// This call only queues the request. The result row is hidden right after and
				// shown again by the success callback, so an old result is not left on screen
				// while a new query is pending.
				getQueryResult();   //---------调用查询方法
				queryrequest_ll.setVisibility(View.GONE);   //-----------设置查询的是布局不可见
				pop.dismiss();
				break;
			case R.id.fromCurrency_ll:  //------------------from币种选择
	
				pop.showAsDropDown(fromCurrency_ll);
				lv.setAdapter(adapter);
				/* 给listview设置item的点击事件 */
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						fromCurrencyZH_tv.setText(currencyNames[position]);
						fromCurrencyEN_tv.setText(currencyCodes[position]);
						fromCurrency = currencyCodes[position];
						pop.dismiss();
					}
				});
				break;
	
			case R.id.toCurrency_ll:  //---------------to币种选择
				pop.showAsDropDown(toCurrency_ll);
				lv.setAdapter(adapter);
				/* 给listview设置item的点击事件 */
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						toCurrencyZH_tv.setText(currencyNames[position]);
						toCurrencyEN_tv.setText(currencyCodes[position]);
						toCurrency = currencyCodes[position];
						pop.dismiss();
					}
				});
				break;
			case R.id.left_side:   //-------------左上角返回键，返回主页面---------------
				finish();
				break;
		}

	}

	/*
	 * 获取汇率请求的结果
	 */
	private void getQueryResult() {
		// Only an empty field is rejected here. Any other text goes to the service unchanged, and
		// a non-success reply is reported with the number prompt below.
		if (moneynumber_ed.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
		} else {
			// 接口地址
			String httpUrl = "https://apis.baidu.com/apistore/currencyservice/currency";
			// 参数

			Uri.Builder uriBuilder = Uri.parse(httpUrl).buildUpon().appendQueryParameter("fromCurrency", fromCurrency).appendQueryParameter("toCurrency", toCurrency).appendQueryParameter("amount", moneynumber_ed.getText().toString());


			// appendQueryParameter encodes each value, and the null body means all inputs travel
			// in the query string of this GET.
			JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					try {
						// Success requires errMsg to be exactly "success". A reply without errMsg,
						// retData or convertedamount throws JSONException, which is only logged,
						// so the result row stays hidden.
						if (response.getString("errMsg").equals("success")) {

							queryrequest_ll.setVisibility(View.VISIBLE);
							JSONObject result = response.getJSONObject("retData");
							double keyValue = result.getDouble("convertedamount");
							// With 100 typed and 人民币 and 美元 picked, the text reads "100 人民币  =
							// <convertedamount> 美元". The amount is echoed from the field at reply
							// time, not the value that was sent.
							result_tv.setText(moneynumber_ed.getText().toString() + " " + fromCurrencyZH_tv.getText() + "  =  " + keyValue + " " + toCurrencyZH_tv.getText());
						} else {
							Toast.makeText(getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Any Volley failure, network or HTTP status, ends here with a toast, and the
					// result row stays hidden.
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}) {

				/**
				 * 重载getHeaders()
				 */
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// getHeaders is overridden so that every request built here carries an apikey
					// header.
					Map<String, String> header = new HashMap<String, String>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}

			};
			VolleyRequestQueueManager.addRequest(httpRequest, "Ipquery");
		}
	}
}
