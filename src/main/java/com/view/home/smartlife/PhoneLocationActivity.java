/*
 * Looks up the carrier, province and city of a typed phone number and shows them on screen.
 * onCreate binds the views, registers the click listener and sets the title. Tapping the query
 * button hides the previous result. getQueryRequest then rejects empty input, builds a GET URL
 * carrying the number and queues a Volley JSON request. The success listener shows the result row
 * only when "retMsg" equals "success"; otherwise, or on a network error, it shows a toast. The
 * back arrow finishes the activity.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码归属地查询界面
 */
public class PhoneLocationActivity extends Activity implements View.OnClickListener{

	private TextView title,request_tv;
	private ImageView left_side;//左箭头
	private EditText phonenumber_ed;//输入号码编辑框
	private Button qurey_btn;//查询按钮
	private LinearLayout queryrequest_ll;//查询结果
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_phonelocation_activity);
		initViews();
		setDates();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() 
	{
		title=(TextView)findViewById(R.id.title);
		left_side=(ImageView)findViewById(R.id.left_side);
		phonenumber_ed=(EditText)findViewById(R.id.phonenumber_ed);
		qurey_btn=(Button)findViewById(R.id.query_btn);
		request_tv=(TextView)findViewById(R.id.request_tv);
		queryrequest_ll=(LinearLayout)findViewById(R.id.queryrequest_ll);
		
		//添加监听
		left_side.setOnClickListener(this);
		qurey_btn.setOnClickListener(this);
	}
	/**
	 * 设置数据
	 */
	private void setDates() 
	{
		title.setText("号码归属地查询");
       
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.left_side:
			finish();
			break;
		case R.id.query_btn:
			// Hide the old result first so a failed or invalid query leaves nothing stale on
			// screen; only a "success" reply makes the row visible again.
			queryrequest_ll.setVisibility(View.GONE);
			getQueryRequest();//获取查询结果
			break;

		default:
			break;
		}
	}
	/**
	 * 查询号码归属地结果
	 */
	private void getQueryRequest() 
	{
		// Only an exactly empty string is refused here; input made of spaces is still sent to the
		// service.
		if(phonenumber_ed.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "请输入要查询的号码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// appendQueryParameter encodes the number into the query, e.g. input 13800000000
			// becomes ?tel=13800000000 on the base URL.
			Uri.Builder requeseturl = Uri.parse("https://apis.baidu.com/apistore/mobilephoneservice/mobilephone")
              .buildUpon().appendQueryParameter("tel", phonenumber_ed.getText().toString());
			String finalUrl = requeseturl.build().toString();
			// Passing a null JSONObject with GET means the request has no body; the number travels
			// only in the URL.
			JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, finalUrl, (JSONObject) null, 
					new Response.Listener<JSONObject>()
					{
						@Override
						public void onResponse(JSONObject response) 
						{
							// If "retMsg", "retData" or any of the three fields is absent,
							// getString throws, the stack trace is printed and the user sees no
							// message.
							try {
								//retMsg为"success"时请求成功，否则号码无效
								if(response.getString("retMsg").equals("success"))
								{
									queryrequest_ll.setVisibility(View.VISIBLE);
									
									JSONObject object=response.getJSONObject("retData");
									String supplier=object.getString("supplier");
									String province=object.getString("province");
									String city=object.getString("city");
									// The three fields are joined with three spaces, e.g. supplier
									// A, province B and city C display as "A   B   C".
									request_tv.setText(supplier+"   "+province+"   "+city);
								
								}
								else
								{
									Toast.makeText(getApplicationContext(), "请输入正确的号码", Toast.LENGTH_SHORT).show();
								}
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, 
					new Response.ErrorListener() 
					{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}
				){			
				// Every request built here carries an "apikey" header.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					Map<String, String> header=new HashMap<String, String>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
				};
			//添加请求
			VolleyRequestQueueManager.addRequest(jsonObjectRequest, "phonelocation");
		}
	}

}
