/*
 * Shows shops matching a keyword passed in the intent. onCreate sets up the map SDK and layout,
 * reads the keyword, wires listeners, fires one network search and starts a loading animation. The
 * search callback refills the adapter's backing list in place, reports the count, and hides the
 * loading overlay. Tapping a row opens ShopDetailActivity for that shop.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.zeaken.MyApplication;
import com.lorletia.zeaken.R;
import com.lorletia.zeaken.ShopDetailActivity;
import com.lorletia.zeaken.adapter.SortedShopListAdapter;
import com.lorletia.zeaken.bean.ShopBean;
import com.lorletia.zeaken.netutils.NetDataUtils;
import com.lorletia.zeaken.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 ：搜索店铺页面
 * 
 */
public class SearchShopActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private AnimationDrawable loading;
	private ImageView LoadingAnim;
	private RelativeLayout loadingLayout;
	private TextView title;
	private MyApplication app;
	private SortedShopListAdapter mSortedShopListAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private List<ShopBean> shopList;
	private String keyWord;

	boolean isVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_shop);
		initViews();
		// May be null if the extra is absent; it is passed to the search unchanged.
		keyWord = this.getIntent().getStringExtra("keyWord");
		initViewsListener();
		// The request is issued first, and the callback stops the animation only if it is running.
		search();
		initStatus();
		loading.start();
	}

	private void initStatus() {
		title.setText("搜索结果");
	}

	private void initViewsListener() {
		back.setOnClickListener(this);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchShopActivity.this,
						ShopDetailActivity.class);
				// List positions include one header row, so position 1 maps to shopList index 0.
				intent.putExtra("shop", shopList.get(position - 1));
				intent.putExtra("position", position);
				intent.putExtra("isFood", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlistview_sorted);
		loadingLayout = (RelativeLayout) findViewById(R.id.anim_layout);
		LoadingAnim = (ImageView) findViewById(R.id.loadingIv);
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		loading = (AnimationDrawable) LoadingAnim.getBackground();
		// The adapter keeps this list instance, so results must mutate it rather than replace it.
		shopList = new ArrayList<ShopBean>();
		mSortedShopListAdapter = new SortedShopListAdapter(this, shopList);
		mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}

	private void search() {
		NetDataUtils.getSearchShopList(keyWord,
				new CallbackInterface.CallbackList<ShopBean>() {
					@Override
					public void response(List<ShopBean> list) {
						// On no results the previous list is kept, and the loading overlay is
						// still hidden below.
						if (null == list || list.size() == 0) {
							Toast.makeText(app, "未找到结果", Toast.LENGTH_SHORT)
									.show();
						} else {
							// Clearing before adding prevents duplicate rows when results replace
							// earlier ones.
							shopList.clear();
							shopList.addAll(list);
							mSortedShopListAdapter.notifyDataSetChanged();
							Toast.makeText(app, "找到" + list.size() + "条结果",
									Toast.LENGTH_SHORT).show();
						}
						if (loading.isRunning()) {
							loading.stop();
						}
						loadingLayout.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the animation if the activity closes before results arrive.
		if (loading != null && loading.isRunning())
			loading.stop();
	}
}
