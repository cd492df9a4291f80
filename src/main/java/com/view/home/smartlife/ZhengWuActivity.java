/*
 * Shows a government-news screen with three category tabs, each backed by two hard-coded items
 * whose titles are literal strings and whose bodies come from string resources. The int field tag
 * selects the category. addListviewDate clears the shared datelist and refills it for that
 * category, and a new adapter is then set on the ListView. Tapping an item opens
 * ZhengWuDetailActivity with that item's title, body, the current tag and the row position.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.ZhengwulistAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政务新闻界面
 * 
 */
public class ZhengWuActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private TextView gonggaogongshi_tv;
	private TextView zhengfuzixun_tv;
	private TextView quxiankuaixun_tv;
	private ImageView left_side;
	private ListView zhengwu_lv;
	private ZhengwulistAdapter zhengwuadapter;
	private List<Map<String, String>> datelist;
	/**
	 * Holds 1, 2 or 3; addListviewDate reads it to choose the category, and it is passed on to the
	 * detail screen. Any other value leaves the list empty.
	 */
	private int tag;//用来标示哪个列表被点击了
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_zhengwu_activity);
		initVeiws();
		setDates();
	}

	private void initVeiws() {
		title = (TextView)findViewById(R.id.title);
		gonggaogongshi_tv = (TextView)findViewById(R.id.gonggaogongshi_tv);
		zhengfuzixun_tv = (TextView)findViewById(R.id.zhengfuzixun_tv);
		quxiankuaixun_tv = (TextView)findViewById(R.id.quxiankuaixun_tv);
		left_side = (ImageView)findViewById(R.id.left_side);
		zhengwu_lv = (ListView)findViewById(R.id.zhengwu_lv);
		// Created here, before setDates runs, so addListviewDate always has a list to fill; this
		// one instance is cleared and refilled on every tab change.
		datelist = new ArrayList<Map<String,String>>();
		left_side.setOnClickListener(this);
		gonggaogongshi_tv.setOnClickListener(this);
		zhengfuzixun_tv.setOnClickListener(this);
		quxiankuaixun_tv.setOnClickListener(this);
		zhengwu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item,
					int position, long id) {
				// Rebuilds datelist for the current tag before reading the row at position, so the
				// title and detail sent match the rows shown for that tag.
				addListviewDate();
				//单击新闻下标跳转
				Intent intent = new Intent(getApplicationContext(), ZhengWuDetailActivity.class);
				intent.putExtra("title", datelist.get(position).get("title"));
				intent.putExtra("detail", datelist.get(position).get("detail"));
				// Tag and position together pick one of the six hard-coded items; for example, tag
				// 2 with position 1 is the second government-information item.
				intent.putExtra("tag", tag);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	private void setDates() {
		title.setText("政务");
		// Highlights the first tab to match the starting tag of 1.
		gonggaogongshi_tv.setTextColor(getResources().getColor(R.color.orderline));
		tag = 1;//初次进入先实例化公共公示栏
		// The list must be filled before the adapter is built, so the first screen shows the two
		// announcement items.
		addListviewDate();
		zhengwuadapter = new ZhengwulistAdapter(this,datelist);
		zhengwu_lv.setAdapter(zhengwuadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gonggaogongshi_tv:
			// Each tab case resets all three tabs to black, sets tag, refills the data, then
			// colors only the chosen tab.
			resetColor();
			tag = 1;
			addListviewDate();
			gonggaogongshi_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.zhengfuzixun_tv:
			resetColor();
			tag = 2;
			addListviewDate();
			zhengfuzixun_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.quxiankuaixun_tv:
			resetColor();
			tag = 3;
			addListviewDate();
			quxiankuaixun_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.left_side:
			// finish closes the screen, and the adapter lines after the switch still run.
			finish();
			break;

		default:
			break;
		}
		// Runs after every click, including back and unknown ids, binding a fresh adapter to the
		// refilled datelist so the ListView redraws with the current category.
		zhengwuadapter = new ZhengwulistAdapter(this,datelist);
		zhengwu_lv.setAdapter(zhengwuadapter);
	}

	/**
	 * 重设字体颜色
	 */
	private void resetColor() {
		gonggaogongshi_tv.setTextColor(Color.BLACK);
		zhengfuzixun_tv.setTextColor(Color.BLACK);
		quxiankuaixun_tv.setTextColor(Color.BLACK);
	}

	/**
	 * 给ListView添加数据
	 */
	private void addListviewDate() {
		if(datelist != null){
			datelist.clear();
		}
		// Each case adds exactly two maps. A tag outside 1 to 3 matches no case, so the list stays
		// empty after the clear.
		switch (tag) {
		case 1://公共公示
			for (int i = 0; i < 2; i++) {
				Map<String, String> map = new HashMap<String, String>();
				if(i == 0){
				map.put("title", "北京：若气象条件不利 将加大停工停产范围");
				// Appending "" makes the detail value a plain String built from the resource text.
				map.put("detail", getResources().getString(R.string.gonggaoxiaoxi1)+"");
				}else{
					map.put("title", "北京奔驰C350eL450L将于年底投产");
					map.put("detail", getResources().getString(R.string.gonggaoxiaoxi2)+"");
				}
				// Stores the category as text in each row; for example, "1" for announcement
				// items.
				map.put("tag", tag+"");
				datelist.add(map);
			}
			break;
		case 2://政府资讯
			for (int i = 0; i < 2; i++) {
				Map<String, String> map = new HashMap<String, String>();
				if(i == 0){
				map.put("title", "观察：北京“区官”空降各地");
				map.put("detail", getResources().getString(R.string.zhengfuxiaoxi1)+"");
				}else{
					map.put("title", "北京现首家抗拒控烟执法单位 系中国烟草总公司下属");
					map.put("detail", getResources().getString(R.string.zhengfuxiaoxi2)+"");
				}
				map.put("tag", tag+"");
				datelist.add(map);
			}
			break;
		case 3://区县快讯
			for (int i = 0; i < 2; i++) {
				Map<String, String> map = new HashMap<String, String>();
				if(i == 0){
				map.put("title", "原标题：区县快讯");
				map.put("detail", getResources().getString(R.string.quxainxiaoxi1)+"");
				}else{
					map.put("title", "安州快讯");
					map.put("detail", getResources().getString(R.string.quxainxiaoxi2)+"");
				}
				map.put("tag", tag+"");
				datelist.add(map);
			}
			break;
		}
	}
}
