/*
 * Looks up the tracking steps of a parcel from a chosen courier and waybill number. The courier
 * row opens a popup of nine couriers, and picking one stores its code in expressname. The query
 * button calls getQueryResult, which checks both inputs and sends a GET request with the code and
 * number. On a successful reply it copies each waybill step into resultList, the list that backs
 * the result adapter created in initViews. There is no default courier, so one must be picked
 * before a query is sent.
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
import com.lorletia.zeaken.adapter.ExpressChectResultAdapter;
import com.lorletia.zeaken.adapter.MoneyTypesAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCheckActivity extends Activity implements View.OnClickListener {
	/*
	 * 手动加入的快递数据，实现快递的查询功能
	 */
	private ListView lv, queryrequest_lv;   //-----------lv是下拉框的listview，queryrequest_lv是得到数据的最终展示的listview
	/**
	 * Stays null until a popup item is picked, and getQueryResult refuses to send while it is
	 * null.
	 */
	private String expressname;   //------------------携带的快递的简写名字，发送请求时的参数
	/**
	 * expressNames and expressCodes are parallel: the same index in each describes one courier,
	 * e.g. index 3 is 邮政 with EMS.
	 */
	private String[] expressNames = { "圆通", "申通", "中通", "邮政", "天天", "优速", "快捷", "全峰", "增益" };   //----------快递公司的名字
	private String[] expressCodes = { "YT", "ST", "ZT", "EMS", "TT", "YS", "KJ", "QF", "ZY" };   //-----------快递公司的英文简写名字，请求数据是携带的参数
	private TextView title, fromCurrencyZH_tv, fromCurrencyEN_tv;
	private ImageView left_side;
	private EditText expressnumber_ed;
	private Button query_btn;
	private LinearLayout expressname_ll, queryrequest_ll;
	private MoneyTypesAdapter adapter;
	private PopupWindow pop;
	/**
	 * The adapter holds this exact list object. It is created once and then refilled in place,
	 * never replaced, so the adapter keeps seeing the current data.
	 */
	private List<Map<String, String>> resultList;
	private ExpressChectResultAdapter resultadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_smartlife_expresscheck_activity);
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		// The list must exist before the adapter is built on it, because the adapter is handed
		// this reference.
		resultList = new ArrayList<Map<String, String>>();
		resultadapter = new ExpressChectResultAdapter(ExpressCheckActivity.this, resultList);
		fromCurrencyZH_tv = (TextView) findViewById(R.id.fromCurrencyZH_tv);
		fromCurrencyEN_tv = (TextView) findViewById(R.id.fromCurrencyEN_tv);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		queryrequest_lv = (ListView) findViewById(R.id.queryrequest_lv);
		expressname_ll = (LinearLayout) findViewById(R.id.expressname_ll);
		expressnumber_ed = (EditText) findViewById(R.id.expressnumber_ed);
		query_btn = (Button) findViewById(R.id.query_btn);
		expressname_ll.setOnClickListener(this);
		query_btn.setOnClickListener(this);
		left_side.setOnClickListener(this);

	}
	private void setDates() {
		title.setText("快递查询");
	}
	@Override
	public void onClick(View v) {
		// A new popup and adapter are built on every click, so the item listener set below belongs
		// only to the popup shown in this call.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
		pop.setOutsideTouchable(true); // 设置PopupWindow之外可点击
		lv = (ListView) view.findViewById(R.id.lv);

		// The currency list adapter is reused here, fed with the courier names and codes.
		adapter = new MoneyTypesAdapter(expressNames, expressCodes, ExpressCheckActivity.this);

		switch (v.getId()) {
			case R.id.query_btn:   //------------查询按钮，调用方法，请求数据
				getQueryResult();
				// The result area is hidden while the request is pending; the response callback
				// makes it visible again.
				queryrequest_ll.setVisibility(View.GONE);
				pop.dismiss();
				break;
			case R.id.expressname_ll:  //--------------设置快递的名称
				pop.showAsDropDown(expressname_ll);
				lv.setAdapter(adapter);
				/* 给listview设置item的点击事件 */
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In this layout the fromCurrency* views show the courier name and code.
						// position selects from both parallel arrays.
						fromCurrencyZH_tv.setText(expressNames[position]);
						fromCurrencyEN_tv.setText(expressCodes[position]);
						expressname = expressCodes[position];
						pop.dismiss();
					}
				});
				break;
	
			case R.id.left_side:   //-------------左上角返回按钮
				finish();
				break;
	
		}

	}
	private void getQueryResult() {
		// Checks run in order. With both the number and the courier missing, only the waybill
		// number toast appears.
		if (expressnumber_ed.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入运单号", Toast.LENGTH_SHORT).show();
		} else if (expressname == null) {
			Toast.makeText(getApplicationContext(), "请选择快递公司", Toast.LENGTH_SHORT).show();
		} else {
			// 接口地址
			String httpUrl = "https://apis.baidu.com/ppsuda/waybillnoquery/waybillnotrace";
			// 参数

			Uri.Builder uriBuilder = Uri.parse(httpUrl).buildUpon().appendQueryParameter("expresscode", expressname).appendQueryParameter("billno", expressnumber_ed.getText().toString());



			JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					try {
						// A missing or non-array data field makes getJSONArray throw
						// JSONException, which is only logged, so nothing is shown to the user.
						if ((response.getJSONArray("data") != null)) {

							queryrequest_ll.setVisibility(View.VISIBLE);
							JSONArray data = response.getJSONArray("data");
							// Only the first element of data is read, and an empty array throws
							// and is logged.
							JSONObject result = data.getJSONObject(0);

							// If the first entry reports success false, the user is asked for a
							// correct waybill number and the old list is left as it was.
							if ((result.getBoolean("success") == true)) {
								JSONArray array_wayBills = result.getJSONArray("wayBills");

								List<Map<String, String>> resultmap = new ArrayList<Map<String, String>>();
								// Each step becomes a map holding its processInfo and time
								// strings, in server order. A step missing either key throws
								// before resultList is touched, so the previous results stay
								// shown.
								for (int i = 0; i < array_wayBills.length(); i++) {
									JSONObject object_result = array_wayBills.getJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put("processInfo", object_result.getString("processInfo"));
									map.put("time", object_result.getString("time"));
									resultmap.add(map);
								}
								// The clear-then-addAll sequence replaces the previous query's
								// steps instead of appending to them.
								if (resultList.size() != 0) {
									resultList.clear();
								}
								resultList.addAll(resultmap);
								resultadapter.notifyDataSetChanged();
								// The adapter is attached here on the first successful query;
								// later queries attach the same adapter again.
								queryrequest_lv.setAdapter(resultadapter);
							} else {
								Toast.makeText(getApplicationContext(), "请输入正确的运单号", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "请输入正确的运单号", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}) {

				/**
				 * 重载getHeaders()
				 */
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> header = new HashMap<String, String>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
			};
			VolleyRequestQueueManager.addRequest(httpRequest, "Ipquery");
		}
	}
}
