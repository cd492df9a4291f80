/*
 * Shows a grid of twelve phone-number categories and opens a detail screen for the tapped one.
 * onCreate inflates the layout, then initVeiws looks up the views, builds the grid adapter and
 * wires the listeners, and finally setDates fills the title. A tap on a cell goes to jumpActivity,
 * which picks that category's number and name arrays and sends them, together with the full
 * category list and the tapped index, to PhoneNumberDetailActivity. The left arrow closes the
 * screen.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.PhoneNumberAdapter;

/**
 * 号码通界面
 */
public class PhoneNumberActivity extends Activity implements View.OnClickListener{

	private TextView title;
	private ImageView left_side;//左箭头
	private GridView phonegridview;
	private PhoneNumberAdapter phoneadapter;
	
	/**
	 * phoneLogo and phoneName are parallel: index i of each describes grid cell i. The case
	 * numbers in jumpActivity follow the same order, so reordering one of the three means
	 * reordering the other two.
	 */
	private int[] phoneLogo={R.drawable.jiuyuan,R.drawable.kuaidi,
			R.drawable.tongxun,R.drawable.yinhangbaoxian,
			R.drawable.tielu,R.drawable.yiliao,
			R.drawable.shehuifuwu,R.drawable.wangshanggouwu,
			R.drawable.shouhou,R.drawable.zhengfujiguan,
			R.drawable.tousu,R.drawable.tushuguan};
	
	private String[] phoneName={"救援热线","快递客服","通讯客服","银行保险",
			"铁路航空","医疗部门","社会服务","网上购物","售后服务","政府机关","投诉举报","图书馆"};
	
	/**
	 * Each category has a Number array and a Name array that match by index; for example,
	 * jiuyuanNumber[2] belongs to jiuyuanName[2]. Every pair here has the same length (five for
	 * this one). Some numbers keep leading or trailing spaces, and they are passed on unchanged.
	 */
	private String[] jiuyuanNumber={" 110", " 119", " 120", " 122", " 12395"};//救援电话
	private String[] jiuyuanName={"报警中心", "火警台", "医疗急救台", "交警事故报警台", "水上遇险求救电话"};
	
	private String[] kuaidiNumber={"021 - 69777888", "400 - 8111 - 111", "400 - 8305 - 555",
			"400 - 8861 - 888", "95572 ", "400 - 9565 - 656", "800 - 810 - 8000"};
	private String[] kuaidiName={"圆通速递","顺丰速递","德邦物流","联邦物流","中铁快运","百世汇通","DHL"};
    
	private String[] tongxunNumber={"10000","10086","10010"," 10050"};
	private String[] tongxunName={"中国电信","中国移动","中国联通","中国铁通"};
	
	private String[] yinhangbaoxianNumber={"95566","95533", "95588", "95599", " 95559", "95555", "96058"};
	private String[] yinhangbaoxianName={"中国银行","建设银行","工商银行","农业银行","交通银行","招商银行","农村商业银行"};
	
	private String[] tieluNumber={"12306","400 - 8100 - 999","95530","400 - 6695 - 539","400 - 8895 - 080","950718"};
	private String[] tieluName={"铁路客户服务中心","国航","中国联合航空","南航","深航","海航"};
	
	private String[] yiliaoNumber={"010 - 8319 - 8899"," 010 - 5826 - 9911","010 - 6915 - 6114"," 010 - 8357 - 2211","010 - 6818 - 2255","010 - 68410099"};
	private String[] yiliaoName={"宣武医院","同仁医院","协和医院","北京大学第一医院","301医院","空军总医院"};
	
	private String[] shehuifuwuNumber={"114"," 010 - 6834 - 5678"," 12366"," 12333","12301"};
	private String[] shehuifuwuName={"查号台","北京地铁","税务系统统一电话","劳保政策咨询","全国旅游服务热线"};
	
	private String[] wangshanggouwuNumber={" 0571 - 88158198"," 400 - 6065 - 500","400 - 8365 - 365"," 400 - 7116 - 699","400 - 6006 - 888 "};
	private String[] wangshanggouwuName={"淘宝网","京东商城","苏宁易购","当当网","凡客诚品"};
	
	private String[] shouhouNumber={" 400 - 6272 - 273"," 400 - 8105 - 858","800 - 8108 - 888"," 400 - 889 - 9315"," 400 - 699 - 9999","400 - 836 - 5315"};
	private String[] shouhouName={"苹果","三星","联想","美的","海尔","格力"};
	
	private String[] zhengfujiguanNumber={"12345"," 010 - 6308 - 9450","010 - 6204 - 6644"," 010 - 6520 - 1114 "};
	private String[] zhengfujiguanName={"市长热线","信访局","物价局","旅游局"};
	
	private String[] tousuNumber={"12309"," 12369","12336", " 12335", " 12398", " 12388"};
	private String[] tousuName={"最高人民检察院举报电话", "环保投诉举报电话", "国土资源违规违法举报电话","中国企业境外商业投诉", 
			"电力监管投诉举报电话", "中纪委监察部举报电话"};

	private String[] tushuguanNumber={" 010 - 8854 - 5426","010 - 6735 - 8114"};
	private String[] tushuguanName={"中国国家图书馆","首都图书馆"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_phonenumber_activity);
		// initVeiws must run after setContentView so that findViewById finds the views. It must
		// also run before setDates, which uses the title field that initVeiws assigns.
		initVeiws();
		setDates();
	}
	/**
	 * 初始化控件
	 */
	private void initVeiws() 
	{
		title=(TextView)findViewById(R.id.title);
		left_side=(ImageView)findViewById(R.id.left_side);
		phonegridview=(GridView)findViewById(R.id.phone_gridview);
		
		//设置Gridview点击时的背景为透明
		phonegridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// The adapter takes the logo and name arrays directly, so the grid shows one cell per
		// entry, twelve in all.
		phoneadapter=new PhoneNumberAdapter(getApplicationContext(), phoneLogo, phoneName);
		phonegridview.setAdapter(phoneadapter);
		
		//为Gridview添加点击事件
		phonegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is the zero-based cell index, 0 to 11, in phoneName order.
				jumpActivity(position);//实现页面跳转
			}
		});
		
		// Clicks on the arrow reach this activity's own onClick, which tells sources apart by view
		// id.
		left_side.setOnClickListener(this);
	}
	/**
	 * 设置数据
	 */
	private void setDates() 
	{
		title.setText("号码通");
       
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only left_side is registered with this listener in the shown code, so the default branch
		// does nothing.
		switch (v.getId()) 
		{
		case R.id.left_side:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 实现跳转
	 * @param position
	 */
	private void jumpActivity(int position) 
	{
		// The intent uses the application context, so it is started from a non-activity context.
		Intent pIntent=new Intent(getApplicationContext(),PhoneNumberDetailActivity.class);
			// The position picks the category's arrays; for example, position 4 is 铁路航空, so the
			// six tielu numbers and names are sent. For a position outside 0 to 11, neither detail
			// extra is added, but the intent is still started with only phonename and position.
			switch (position) {
			case 0:
				pIntent.putExtra("phonedetailnumber", jiuyuanNumber);//救援电话号码
				pIntent.putExtra("phonedetailname", jiuyuanName);//救援电话名字
				break;
			case 1:
				pIntent.putExtra("phonedetailnumber", kuaidiNumber);//快递电话号码
				pIntent.putExtra("phonedetailname", kuaidiName);//快递电话名字
				break;
			case 2:
				pIntent.putExtra("phonedetailnumber", tongxunNumber);//通讯电话号码
				pIntent.putExtra("phonedetailname", tongxunName);//通讯电话名字
				break;
			case 3:
				pIntent.putExtra("phonedetailnumber", yinhangbaoxianNumber);//银行保险电话号码
				pIntent.putExtra("phonedetailname", yinhangbaoxianName);//银行保险电话名字
				break;
			case 4:
				pIntent.putExtra("phonedetailnumber", tieluNumber);//铁路航空电话号码
				pIntent.putExtra("phonedetailname", tieluName);//铁路航空电话名字
				break;
			case 5:
				pIntent.putExtra("phonedetailnumber", yiliaoNumber);//医疗部门电话号码
				pIntent.putExtra("phonedetailname", yiliaoName);//医疗部门电话名字
				break;
			case 6:
				pIntent.putExtra("phonedetailnumber", shehuifuwuNumber);//社会服务电话号码
				pIntent.putExtra("phonedetailname", shehuifuwuName);//社会服务电话名字
				break;
			case 7:
				pIntent.putExtra("phonedetailnumber", wangshanggouwuNumber);//网上购物电话号码
				pIntent.putExtra("phonedetailname", wangshanggouwuName);//网上购物电话名字
				break;
			case 8:
				pIntent.putExtra("phonedetailnumber", shouhouNumber);//售后服务电话号码
				pIntent.putExtra("phonedetailname", shouhouName);//售后服务电话名字
				break;
			case 9:
				pIntent.putExtra("phonedetailnumber", zhengfujiguanNumber);//政府机关电话号码
				pIntent.putExtra("phonedetailname", zhengfujiguanName);//政府机关电话名字
				break;
			case 10:
				pIntent.putExtra("phonedetailnumber", tousuNumber);//投诉举报电话号码
				pIntent.putExtra("phonedetailname", tousuName);//投诉举报电话名字
				break;
			case 11:
				pIntent.putExtra("phonedetailnumber", tushuguanNumber);//图书馆电话号码
				pIntent.putExtra("phonedetailname", tushuguanName);//图书馆电话名字
				break;
			default:
				break;
		}
		//总的电话名字
		pIntent.putExtra("phonename", phoneName);
		//点击的位置
		pIntent.putExtra("position", position);
		// Passing both the whole phoneName array and the int position lets the detail screen look
		// up the category label as phoneName[position].
		startActivity(pIntent);
	}
}
