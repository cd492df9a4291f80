/*
 * Lists the merchant's collection records and reports the account's total and cash account to the
 * host activity. onAttach casts the host to BackMoneyAndAccount. onCreateView inflates the shared
 * business layout, starts the loading animation and queues one GET to the order list endpoint,
 * tagged businessgathering. The response first passes the seller and user_id values from its data
 * object to the host, then fills resultlist, which backs the adapter. onDetach drops the host
 * reference and cancels the tagged request.
 */
package com.view.mine.member;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.BusinessGatheringAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessGatheringFragment extends Fragment {

	private ListView businessdates_lv;
	private BusinessGatheringAdapter adapter;
	private List<Map<String, String>> resultlist;
	private View view;

	private ImageView mImageView;
	private RelativeLayout anim;
	private AnimationDrawable mAnimation;
	
	private String totalmoney;
	private String cashAccount;
	/**
	 * Host callback, set in onAttach and cleared in onDetach.
	 */
	private BackMoneyAndAccount mBackMoneyAndAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine_member_imbusiness, null);
		initViews();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement BackMoneyAndAccount; otherwise this cast throws
		// ClassCastException when the fragment is attached.
		mBackMoneyAndAccount = (BackMoneyAndAccount) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The businessgathering tag is cancelled right after this, and Volley does not deliver a
		// response for a cancelled request, so onResponse does not run against the cleared
		// callback.
		mBackMoneyAndAccount = null;
		// 离开后不再回调宿主界面
		VolleyRequestQueueManager.cancelRequest("businessgathering");
	}

	private void initViews() {

		anim = (RelativeLayout) view.findViewById(R.id.anim_layout);
		mImageView = (ImageView) view.findViewById(R.id.loadingIv);
		// The loading animation is set as the background so getBackground returns it; the
		// AnimationDrawable cast depends on that resource being an animation list.
		mImageView.setBackgroundResource(R.anim.loading_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mAnimation.start();

		getGatheringDetailList();
		// resultlist is the adapter's own list, so responses add to it and notify the adapter
		// rather than replacing it.
		resultlist = new ArrayList<Map<String, String>>();
		adapter = new BusinessGatheringAdapter(getActivity(), resultlist);
		businessdates_lv = (ListView) view.findViewById(R.id.businessdates_lv);
		businessdates_lv.setAdapter(adapter);
	}

	private void getGatheringDetailList() {

		JsonObjectRequest request = new JsonObjectRequest(
				Method.GET, "https://api.mealorder.example/api/foodorder/list",
				(JSONObject) null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// 解析获取到该账户的总映票钱和提现账户
						try {
							JSONObject object_data = response
									.getJSONObject("data");
							cashAccount = object_data.getString("seller");
							// user_id is read as a double and turned into text by string
							// concatenation, for example 12.5 becomes "12.5" and 3 becomes "3.0".
							totalmoney = object_data.getDouble("user_id")+"";
							// The host is called only when both fields parse; a JSONException
							// skips the call, but the list parsing below still runs.
							mBackMoneyAndAccount.sendMoney(totalmoney, cashAccount);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 解析列表数据，只保留 state 为 "0" 的项
						List<Map<String, String>> list = ParseJsonUtils.getSetMealList(response);
						for (int i = 0; i < list.size(); i++) {
							// The comparison is by exact string, so a state of "1" or "" is
							// dropped.
							if (list.get(i).get("state").equals("0")) {
								resultlist.add(list.get(i));
							}
						}
						// An empty filtered result shows a toast instead of refreshing the
						// adapter, leaving the list as it was.
						if (resultlist.size() != 0) {
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "没有收款信息",
									Toast.LENGTH_SHORT).show();
						}
						// The overlay is hidden on both the success and the error path, so the
						// list becomes visible either way.
						if (mAnimation.isRunning()) {
							mAnimation.stop();
						}
						anim.setVisibility(View.GONE);

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mAnimation.stop();
						anim.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "网络异常,加载失败", Toast.LENGTH_SHORT).show();
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
				return headers;
			}
		};
		VolleyRequestQueueManager.addRequest(request, "businessgathering");
	}
	
	/**
	 * 将商家的映票值和提现账户回传给宿主界面
	 */
	public interface BackMoneyAndAccount {
		/**
		 * Receives the total as text and the cash account taken from the seller field.
		 */
		public void sendMoney(String totalMoney, String cashAccount);
	}
}
