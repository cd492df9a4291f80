/*
 * Lists the merchant's meal packages and opens the detail screen for a tapped row. initViews
 * builds the adapter around resultlist, then starts the loading animation and queues one GET to
 * the order list endpoint with type=3, tagged setmeal. The response replaces the contents of
 * resultlist and hides the overlay; a failure hides it and shows a toast. A row click copies that
 * row's fields into an Intent for BusinessSetMealDetailActivity. onDetach cancels the tagged
 * request.
 */
package com.view.mine.member;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lorletia.zeaken.adapter.BusinessSetMealAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;
import com.lorletia.zeaken.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 套餐界面
 */
public class BusinessSetMealFragment extends Fragment {

	private View view;
	private ListView businessdates_lv;
	private BusinessSetMealAdapter adapter;
	/**
	 * Backs both the adapter and the click handler; the clicked position indexes into it, so it
	 * must hold the same rows the adapter shows.
	 */
	private List<Map<String, String>> resultlist;
	
	private ImageView mImageView;
	private RelativeLayout anim;
	private AnimationDrawable mAnimation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine_member_imbusiness, null);
		initViews();
		return view;
	}

	private void initViews() {
		
		anim = (RelativeLayout) view.findViewById(R.id.anim_layout);
		mImageView = (ImageView) view.findViewById(R.id.loadingIv);
		mImageView.setBackgroundResource(R.anim.loading_anim);
		// The cast relies on the loading animation resource being an AnimationDrawable; start is
		// delayed until the list and adapter are wired up.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		
		businessdates_lv = (ListView) view.findViewById(R.id.businessdates_lv);
		resultlist = new ArrayList<Map<String, String>>();
		adapter = new BusinessSetMealAdapter(getActivity(), resultlist);
		businessdates_lv.setAdapter(adapter);
		
		mAnimation.start();
		getSetMealDatesList();
		
		businessdates_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// These keys must match the ones BusinessSetMealDetailActivity reads. Some
						// fields are renamed on the way, for example storelog travels as userlogo
						// and state travels as setmeal_consump.
						Intent intent = new Intent();
						intent.putExtra("userlogo", resultlist.get(position).get("storelog"));
						intent.putExtra("usernumber", resultlist.get(position).get("username"));
						intent.putExtra("date", resultlist.get(position).get("created_at"));
						intent.putExtra("setmealprice", resultlist.get(position).get("price"));
						intent.putExtra("goodinfo", resultlist.get(position).get("goodinfo"));
						intent.putExtra("setmeal_consump", resultlist.get(position).get("state"));
						intent.setClass(getActivity(), BusinessSetMealDetailActivity.class);
						getActivity().startActivity(intent);
					}

				});
	}

	private void getSetMealDatesList() {
		JsonObjectRequest request = new JsonObjectRequest(
				Method.GET, "https://api.mealorder.example/api/foodorder/list?type=3", (JSONObject) null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						List<Map<String, String>> list = ParseJsonUtils.getSetMealList(response);
						// Clearing first means a second response replaces the rows rather than
						// appending them.
						if (resultlist.size() != 0) {
							resultlist.clear();
						}
						resultlist.addAll(list);
						// With no rows, the adapter is left untouched and a toast is shown; the
						// overlay is still hidden below.
						if (resultlist.size() != 0) {
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "没有套餐信息",
									Toast.LENGTH_SHORT).show();
						}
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

		// The setmeal tag must match the one cancelled in onDetach.
		VolleyRequestQueueManager.addRequest(request, "setmeal");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling the tagged request on detach keeps a late reply from updating views or
		// calling getActivity after the fragment leaves its activity.
		VolleyRequestQueueManager.cancelRequest("setmeal");
	}
	
}
