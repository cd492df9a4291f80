/*
 * Shows a list of notification messages fetched from a server. initViews binds an empty list to
 * MessageAdapter and prepares a frame animation. setDates starts that animation and sends a GET
 * through Volley with a session cookie header. On a successful reply, rows holding storename,
 * storelogo and info are appended to the shared historymessage list and the adapter is notified.
 * The loading overlay is hidden after any reply or network error.
 */
package com.view.message;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.MessageAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新消息通知界面
 * 
 */
public class MessageDetailActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ListView messagelist_lv;
	private MessageAdapter adapter;
	private List<Map<String, String>> historymessage;
	private ImageView back;			// 返回按钮
	private RelativeLayout anim;  // 动画布局
	private ImageView mImageView;   // 加载动画图片
	private AnimationDrawable mAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		
		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView)findViewById(R.id.title);
		messagelist_lv = (ListView)findViewById(R.id.messagelist_lv);
		// The adapter keeps this same list object, so the later addAll followed by
		// notifyDataSetChanged updates the view without creating a new adapter.
		historymessage = new ArrayList<Map<String, String>>();
		adapter = new MessageAdapter(this, historymessage);
		messagelist_lv.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.left_side);
		back.setOnClickListener(this);
		//动画
		anim = (RelativeLayout) findViewById(R.id.anim_layout);
		mImageView = (ImageView) findViewById(R.id.loadingIv);
		// The loading drawable is set as the background so that getBackground on the next line can
		// be cast to AnimationDrawable.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
	}

	private void setDates() {
		title.setText("消息");
		//设置消息界面的动画
		mAnimation.start();
		getMessageDates();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 请求消息数据
	 */
	private void getMessageDates() {
		// A GET with a null body. The first listener runs when a response arrives, and the error
		// listener runs on a network or HTTP failure.
		JsonObjectRequest jsonobjectrequest = new JsonObjectRequest(Request.Method.GET,"https://api.service.example/api/message", (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobject) {
				try {
					// Rows are first collected in a local list, so a JSONException partway through
					// the array adds none of them to historymessage.
					List<Map<String,String>> list = new ArrayList<Map<String,String>>();
					// When success is false, nothing is added and the list stays as it was.
					if (jsonobject.getBoolean("success")) {
						JSONArray array_data = jsonobject.getJSONArray("data");
						for (int i = 0; i < array_data.length(); i++) {
							Map<String,String> map = new HashMap<String,String>();
							JSONObject object_data = array_data.getJSONObject(i);
							// getString throws JSONException when a key is missing, which jumps to
							// the catch block.
							map.put("storename", object_data.getString("storename"));
							map.put("storelogo", object_data.getString("storelogo"));
							map.put("info", object_data.getString("info"));
							list.add(map);
						}
						historymessage.addAll(list);
						adapter.notifyDataSetChanged();
						//暂停动画
						if(mAnimation.isRunning()){
							mAnimation.stop();
							anim.setVisibility(View.GONE);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 请求被拒或数据有误时也停止动画
				mAnimation.stop();
				anim.setVisibility(View.GONE);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				//数据错误
				mAnimation.stop();
				anim.setVisibility(View.GONE);
				// The toast appears only on the error path; a reply with success set to false
				// shows no message.
				Toast.makeText(getApplicationContext(), "网络异常,加载失败", Toast.LENGTH_SHORT).show();
			}
		}) {
			/** 传递Cookie */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Sends the session id held in MyApplication.PHPSESSID as a cookie with the
				// request.
				map.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return map;
			}
		};

		// The request is handed to the queue manager together with the tag "message".
		VolleyRequestQueueManager.addRequest(jsonobjectrequest, "message");
	}
}
