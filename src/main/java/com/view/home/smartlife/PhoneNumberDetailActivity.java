/*
 * Shows the service numbers of one category in a list and lets the user dial one of them. The
 * caller passes a category index and three string arrays as Intent extras. onCreate reads them
 * before setDates, because setDates indexes phoneName with that index and hands the number and
 * name arrays to the adapter. Tapping a row opens the dialer with that row's number already filled
 * in, and the back arrow finishes the activity.
 */
package com.view.home.smartlife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.adapter.PhoneDetailListViewAdapter;

/**
 * 号码通对应详细的服务
 */
public class PhoneNumberDetailActivity extends Activity implements View.OnClickListener{

	private TextView title;
	private ImageView left_side;//左箭头
	private int tag;//具体项
	private String[] phoneName=null;//总成项
	private String[] phonedetailName=null;//具体项Name
	private String[] phonedetailNumber=null;//具体项Number
	private PhoneDetailListViewAdapter phonedetailadapter;//适配器
	private ListView phonedetail_lv;//Listview
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_smartlife_phonenumberdetail_activity);
		// This must run before setDates, which reads tag and the arrays.
		getDates();//从Intent中取数据
		initViews();//初始化控件
		setDates();//设置数据
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		title=(TextView)findViewById(R.id.title);
		left_side=(ImageView)findViewById(R.id.left_side);
		phonedetail_lv=(ListView)findViewById(R.id.phonedetail_lv);
		left_side.setOnClickListener(this);
	}
	/**
	 * 从Intent中取数据
	 */
	private void getDates() 
	{
		Intent intent=getIntent();
		// The caller must send "position" as a valid index into "phonename"; -1 is only the
		// fallback when the extra is missing.
		tag=intent.getIntExtra("position", -1);//获取位置
		phoneName=intent.getStringArrayExtra("phonename");//所有项名字
		phonedetailName=intent.getStringArrayExtra("phonedetailname");//对应项名字
		phonedetailNumber=intent.getStringArrayExtra("phonedetailnumber");//对应项号码
		
	}
	/**
	 * 设置数据
	 */
	private void setDates() 
	{
		title.setText(phoneName[tag]);
		// tag is passed along with both arrays, so the adapter also knows which category it is
		// showing.
		phonedetailadapter=new PhoneDetailListViewAdapter(getApplicationContext(), phonedetailNumber, phonedetailName,tag);
		phonedetail_lv.setAdapter(phonedetailadapter);
		
		//为listview添加点击监听器
		phonedetail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			// The clicked position indexes phonedetailNumber directly, so the list rows must
			// follow that array's order.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到拨打电话界面
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" +phonedetailNumber[position]));
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to press call.
				startActivity(phoneIntent);
			}
		});
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.left_side:finish();break;
		default:break;
		}
	}
}
