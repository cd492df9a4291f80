/*
 * Looks up a word in an online dictionary and lists its parts of speech with their meanings.
 * onClick trims the input and picks the direction from its first character. It then builds the GET
 * URL and queues the request under the tag "dictionaryresult". The listener flattens the first
 * symbol's parts into lines of text in result_tv. onDestroy cancels requests with the same tag, so
 * the name must stay identical in both places.
 */
package com.view.home.smartlife;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：在线翻译之词典界面（汉英互查单词）
 */
public class DictionaryFragment extends Fragment implements OnClickListener {

	private View view;
	private EditText word_ed;
	private Button query_btn;
	private TextView result_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_dictionary, null);
		word_ed = (EditText) view.findViewById(R.id.word_ed);
		query_btn = (Button) view.findViewById(R.id.query_btn);
		result_tv = (TextView) view.findViewById(R.id.result_tv);
		query_btn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String word = word_ed.getText().toString().trim();
		// Input made only of whitespace trims to empty and stops here, so no request is sent.
		if (word.equals("")) {
			Toast.makeText(getActivity(), "请输入要查询的单词", Toast.LENGTH_SHORT).show();
			return;
		}
		// 汉字查英文，其余查中文
		boolean chinese = word.codePointAt(0) >= 0x4e00 && word.codePointAt(0) <= 0x9fa5;
		// Only the first code point is tested against 0x4e00–0x9fa5. "苹果" is looked up zh to en,
		// while "apple" and "3苹果" are looked up en to zh.
		Uri.Builder uriBuilder = Uri.parse("https://apis.baidu.com/apistore/tranlateservice/dictionary").buildUpon()
				.appendQueryParameter("query", word)
				.appendQueryParameter("from", chinese ? "zh" : "en")
				.appendQueryParameter("to", chinese ? "en" : "zh");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), (JSONObject) null,
				new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getString("errMsg").equals("success")) {
						// Only the first entry of symbols is read. An empty array throws
						// JSONException, which is caught below.
						JSONArray parts = response.getJSONObject("retData").getJSONObject("dict_result")
								.getJSONArray("symbols").getJSONObject(0).getJSONArray("parts");
						StringBuilder result = new StringBuilder();
						// Each part becomes one line: the part name, a space, then its meanings
						// joined by "；". For example, {part:"n.", means:["苹果","苹果树"]} gives "n.
						// 苹果；苹果树".
						for (int i = 0; i < parts.length(); i++) {
							JSONObject part = parts.getJSONObject(i);
							JSONArray means = part.getJSONArray("means");
							// The newline goes only between parts, so the text neither starts nor
							// ends with a blank line.
							if (result.length() > 0) {
								result.append("\n");
							}
							result.append(part.getString("part"));
							for (int j = 0; j < means.length(); j++) {
								result.append(j == 0 ? " " : "；").append(means.getString(j));
							}
						}
						result_tv.setText(result.toString());
					} else {
						Toast.makeText(getActivity(), "没有查询到相关结果", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
		VolleyRequestQueueManager.addRequest(request, "dictionaryresult");
	}

	/** 离开界面时取消还没有返回的请求，免得返回时界面已不在 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyRequestQueueManager.cancelRequest("dictionaryresult");
	}
}
