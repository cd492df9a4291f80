/*
 * Shows one package order passed in through Intent extras, for example by BusinessSetMealFragment,
 * and lets the merchant submit a code for verification. The overrides are hooks of CommonActivity:
 * two getters supply the layout id and title, initViews looks up the views and wires the verify
 * button, and initialized fills the views from the extras. initialized reads views that initViews
 * assigns, so it must run after initViews. Pressing the verify button posts the entered code with
 * type 2 to the qrcodeOperate endpoint, sending the PHP session cookie.
 */
package com.view.mine.member;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.ImageLoaderUtils;

import java.util.HashMap;
import java.util.Map;


/**
 * @describe 商家套餐详情，并且验证识别码
 */
public class BusinessSetMealDetailActivity extends CommonActivity {
	
	private EditText rankcode_ed;
	private ImageView userlogo_imgs;
	private TextView usernumber_tv;
	private TextView date_tv;
	private TextView setmealprice_tv;
	
	private TextView setmealname_tv;
	private TextView setmealprice1_tv;
	private TextView setmeal_consump_tv;
	private Button verifica_btn;

	@Override
	protected int getMainLayoutId() {
		return R.layout.mine_member_businesssetmealdetail_activity;
	}

	@Override
	protected String getActivityTitle() {
		return "套餐详情";
	}

	@Override
	protected void initViews() {
		
		rankcode_ed = (EditText) findViewById(R.id.rankcode_ed);
		userlogo_imgs = (ImageView) findViewById(R.id.userlogo_imgs);
		usernumber_tv  = (TextView) findViewById(R.id.usernumber_tv);
		date_tv  = (TextView) findViewById(R.id.date_tv);
		setmealprice_tv  = (TextView) findViewById(R.id.setmealprice_tv);
		setmealname_tv  = (TextView) findViewById(R.id.setmealname_tv);
		setmealprice1_tv  = (TextView) findViewById(R.id.setmealprice1_tv);
		setmeal_consump_tv = (TextView) findViewById(R.id.setmeal_consump_tv);
		
		verifica_btn = (Button) findViewById(R.id.verifica_btn);
		// Passing this means CommonActivity is an OnClickListener; clicks then reach the onClick
		// override below.
		verifica_btn.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		// Each extra is read by the key BusinessSetMealFragment puts; a missing goodinfo or
		// setmeal_consump makes split or equals throw.
		usernumber_tv.setText(getIntent().getStringExtra("usernumber"));
		date_tv.setText(getIntent().getStringExtra("date"));
		setmealprice_tv.setText("￥"+getIntent().getStringExtra("setmealprice"));
		// goodinfo is split on semicolons and rejoined with line breaks, one item per line:
		// "A;B;C" becomes "A\nB\nC". split drops trailing empty pieces, so "A;B;" gives two lines.
		String[] res = getIntent().getStringExtra("goodinfo").split(";");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < res.length; i++) {
			sb.append(res[i]);
			// Skipping the last index keeps a line break from trailing after the final item.
			if (i != (res.length-1)) {
				sb.append("\n");
			} 
		}
		setmealname_tv.setText(sb);
		setmealprice1_tv.setText("￥"+getIntent().getStringExtra("setmealprice"));
		// Only "0" shows not consumed; any other state shows consumed.
		if (getIntent().getStringExtra("setmeal_consump").equals("0")) {
			setmeal_consump_tv.setText("未消费");
		} else {
			setmeal_consump_tv.setText("已消费");
		}
		// userlogo holds a path that is appended to the API host, and ImageLoaderUtils supplies
		// the display options.
		ImageLoader.getInstance().displayImage("http://api.mealorder.example"+getIntent().getStringExtra("userlogo"), userlogo_imgs, ImageLoaderUtils.bulidOptions());
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.verifica_btn:
			setMealValidation();
			break;

		default:
			break;
		}
	}
	
	/**
	 * POST 提交识别码进行验证
	 * */
	private void setMealValidation() {

		// An empty field stops here with a toast and sends no request; input made only of spaces
		// still passes.
		if ("".equals(rankcode_ed.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请填写识别码", Toast.LENGTH_SHORT)
				.show();
			return;
		}

		StringRequest request = new StringRequest(
				Method.POST, "https://api.mealorder.example/api/foodorder/qrcodeOperate",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}  ) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "PHPSESSID="
						+ MyApplication.PHPSESSID);
				return headers;
			}
			
			// Volley calls getParams when it builds the POST body, so the code is read from the
			// field at send time and form-encoded together with type 2.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("qrcode", rankcode_ed.getText().toString());
				params.put("type","2");
				return params;
			}

		};
		// The qrcodeOperate tag identifies this request in the shared queue manager.
		VolleyRequestQueueManager.addRequest(request, "qrcodeOperate");
	}

	

}
