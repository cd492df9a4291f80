/*
 * Lets the user pick one of fourteen language pairs from a popup list and sends the typed text to
 * a remote translation endpoint through Volley, showing the first translated segment. Two parallel
 * lists built at view creation hold display labels and language codes in the same order, and
 * selectedPosition, set from the popup, is the index that joins them. The query button reads the
 * codes at that index just before each request. Requests carry a shared tag so that onDestroy can
 * cancel any still pending.
 */
package com.view.home.smartlife;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.TranslationAdapter;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：在线翻译之翻译界面
 */
public class TranslationFragment extends Fragment implements OnClickListener{
	
	private EditText querysentence_ed;
	private TextView queryresult_tv,sentencetypes_tv;
	private TextView from_tv,to_tv;
	private Button query_btn;
	private PopupWindow pop;
	private LinearLayout sentencetypes_ll;
	private View popView,view;
	private ListView lv;
	/**
	 * Each list holds 14 maps with keys from and to, built in the same order, so an index chosen
	 * in languagetypeslist addresses the matching codes in codelist.
	 */
	private List<Map<String, String>> languagetypeslist,codelist;
	private TranslationAdapter adapter;
	/**
	 * Language codes copied from codelist just before each request and read by getQueryResult when
	 * building the URL.
	 */
	String from,to;
	/**
	 * Index shared by both lists; it starts at 0, so a query sent before any popup selection uses
	 * zh to en.
	 */
	int selectedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_translation, null);
		initViews();
		// Both lists must be filled before the user can click, since onClick and the popup list
		// index straight into them.
		getListDate();
		getCodelist();
		return view;
	}
	
	private void initViews(){
		from_tv = (TextView) view.findViewById(R.id.from_tv);
		to_tv = (TextView) view.findViewById(R.id.to_tv);
		query_btn = (Button) view.findViewById(R.id.query_btn);
		sentencetypes_tv = (TextView) view.findViewById(R.id.sentencetypes_tv);
		queryresult_tv = (TextView) view.findViewById(R.id.queryresult_tv);
		querysentence_ed = (EditText) view.findViewById(R.id.querysentence_ed);
		sentencetypes_ll = (LinearLayout) view.findViewById(R.id.sentencetypes_ll);
		languagetypeslist=new ArrayList<Map<String,String>>();
		codelist=new ArrayList<Map<String,String>>();
		query_btn.setOnClickListener(this);
		sentencetypes_ll.setOnClickListener(this);
	}
	
	/**
	 * Index i here must stay aligned with index i in getListDate; for example index 8 gives en to
	 * zh here and 英 to 汉 there, and a mismatch would send codes that differ from the labels shown.
	 */
	public void getCodelist() {
		for (int i = 0; i < 14; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i == 0) {
				map.put("from", "zh");
				map.put("to", "en");
			} else if (i == 1) {
				map.put("from", "zh");
				map.put("to", "de");
			} else if (i == 2) {
				map.put("from", "zh");
				map.put("to", "ru");
			} else if (i == 3) {
				map.put("from", "zh");
				map.put("to", "pt");
			} else if (i == 4) {
				map.put("from", "zh");
				map.put("to", "it");
			} else if (i == 5) {
				map.put("from", "zh");
				map.put("to", "yue");
			} else if (i == 6) {
				map.put("from", "zh");
				map.put("to", "th");
			} else if (i == 7) {
				map.put("from", "de");
				map.put("to", "zh");
			} else if (i == 8) {
				map.put("from", "en");
				map.put("to", "zh");
			} else if (i == 9) {
				map.put("from", "ru");
				map.put("to", "zh");
			} else if (i == 10) {
				map.put("from", "it");
				map.put("to", "zh");
			} else if (i == 11) {
				map.put("from", "th");
				map.put("to", "zh");
			} else if (i == 12) {
				map.put("from", "pt");
				map.put("to", "zh");
			} else if (i == 13) {
				map.put("from", "yue");
				map.put("to", "zh");
			}
			codelist.add(map);
		}
	}
	
	/**
	 * Labels fed to the popup adapter and copied into from_tv and to_tv when a row is picked.
	 */
	private void getListDate() {
		for (int i = 0; i < 14; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i == 0) {
				map.put("from", "汉");
				map.put("to", "英");
			} else if (i == 1) {
				map.put("from", "汉");
				map.put("to", "德");
			} else if (i == 2) {
				map.put("from", "汉");
				map.put("to", "俄");
			} else if (i == 3) {
				map.put("from", "汉");
				map.put("to", "葡");
			} else if (i == 4) {
				map.put("from", "汉");
				map.put("to", "意");
			} else if (i == 5) {
				map.put("from", "汉");
				map.put("to", "粤");
			} else if (i == 6) {
				map.put("from", "汉");
				map.put("to", "泰");
			} else if (i == 7) {
				map.put("from", "德");
				map.put("to", "汉");
			} else if (i == 8) {
				map.put("from", "英");
				map.put("to", "汉");
			} else if (i == 9) {
				map.put("from", "俄");
				map.put("to", "汉");
			} else if (i == 10) {
				map.put("from", "意");
				map.put("to", "汉");
			} else if (i == 11) {
				map.put("from", "泰");
				map.put("to", "汉");
			} else if (i == 12) {
				map.put("from", "葡");
				map.put("to", "汉");
			} else if (i == 13) {
				map.put("from", "粤");
				map.put("to", "汉");
			}
			languagetypeslist.add(map);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A fresh popup, list and adapter are built and shown below the selector on every click,
		// whichever of the two views was clicked.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setFocusable(true);
		pop.showAsDropDown(sentencetypes_ll);
		lv=(ListView) popView.findViewById(R.id.lv);
		adapter = new TranslationAdapter(languagetypeslist, getActivity());
		switch (v.getId()) {
		case R.id.query_btn:
			// With selectedPosition 3 this reads from as zh and to as pt.
			from=codelist.get(selectedPosition).get("from");
			to=codelist.get(selectedPosition).get("to");
			getQueryResult();
			// The popup was already shown above, so the query branch closes it right away.
			pop.dismiss();
			break;
		case R.id.sentencetypes_ll:
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					from_tv.setText(languagetypeslist.get(position).get("from"));	
					to_tv.setText(languagetypeslist.get(position).get("to"));	
					// Storing the row index is what makes a later query use the codes matching the
					// labels now on screen.
					selectedPosition=position;
					pop.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 方法名称：getQueryResult 
	 * 功能：查询翻译结果
	 * 返回值：void
	 */
	private void getQueryResult(){
		// Only an exactly empty string is rejected; text made only of spaces is still sent.
		if (querysentence_ed.getText().toString().equals("")) {
			//请输入要查询的内容
			Toast.makeText(getActivity(), "请输入要查询的内容", Toast.LENGTH_SHORT).show();
		}else {
			// appendQueryParameter percent-encodes each value, so spaces or Chinese characters in
			// the input reach the server intact.
			Uri.Builder uriBuilder = Uri.parse("https://apis.baidu.com/apistore/tranlateservice/translate").buildUpon().
			appendQueryParameter("query", querysentence_ed.getText().toString()).
			appendQueryParameter("from", from).
			appendQueryParameter("to", to);
			// A GET with a null body; the JSON object comes from the response, not the request.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), (JSONObject) null, 
					new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						// getString throws JSONException if errMsg is absent, which the catch
						// below absorbs.
						if(response.getString("errMsg").equals("success")){
							// Only the dst of the first trans_result entry is shown; any further
							// segments are ignored, and an empty array throws JSONException.
							String result = response.getJSONObject("retData").getJSONArray("trans_result").getJSONObject(0).getString("dst");
							queryresult_tv.setText(result);
						}else {
							Toast.makeText(getActivity(), "没有查询到相关结果", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// On a parse failure nothing is shown to the user and the result view
						// keeps its previous text.
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String,String> header = new HashMap<String, String>();
					header.put("apikey", "YOUR_API_KEY");
					return header;
				}
			};
			// This tag must match the one cancelled in onDestroy.
			VolleyRequestQueueManager.addRequest(jsObjRequest, "translationresult");
		}
	}

	/** 离开界面时取消还没有返回的请求，免得返回时界面已不在 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyRequestQueueManager.cancelRequest("translationresult");
	}
}
