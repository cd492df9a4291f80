/*
 * Shows the user's favourite shops fetched from the backend and opens a shop's detail screen when
 * a row is tapped. initViews binds an empty list to the adapter; initDatas, run only when a
 * session id is set, appends the fetched shops to that same list and refreshes the adapter.
 */
package com.view.mine.consume_history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.FavouriteAdapter;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteActivity extends Activity implements View.OnClickListener {
	private MyApplication app;
	private TextView title;
	private ImageView back;
	private FavouriteAdapter favouriteAdapter;
	private ListView favouriteListView;
	private List<ShopBean> favouriteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.activity_favourite);
		// Must run before initDatas, since the callback writes into favouriteList and
		// favouriteAdapter created here.
		initViews();

		// Without a session no request is made and the list stays empty.
		if (MyApplication.PHPSESSID != null) {
			initDatas();
		}

	}

	private void initDatas() {
		// 从后台获取收藏商铺List
		NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>() {

			@Override
			public void response(List<ShopBean> list) {
				// A null result is ignored; a non-null one is appended, not swapped in.
				if (list != null) {
					// 将从后台获得的List添加到自己的shopList,并更新adapter适配器
					favouriteList.addAll(list);
					favouriteAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		favouriteListView = (ListView) findViewById(R.id.faourite_listview);
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		favouriteListView.setOnItemClickListener(new mOnItemClickListener());
		back.setOnClickListener(this);
		title.setOnClickListener(this);

		// The adapter holds this same list instance, so addAll plus notifyDataSetChanged is enough
		// to redraw.
		favouriteList = new ArrayList<ShopBean>();
		favouriteAdapter = new FavouriteAdapter(this, favouriteList);
		favouriteListView.setAdapter(favouriteAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class mOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position indexes favouriteList directly because the adapter was built on it.
			String shopId = favouriteList.get(position).get_id();
			Intent shopDetailIntent = new Intent(MyFavouriteActivity.this,
					ShopDetailActivity.class);
			shopDetailIntent.putExtra("shopId", shopId);
			startActivity(shopDetailIntent);

		}

	}

}
