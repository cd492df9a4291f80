/*
 * Offers a screen of tiles that each open a website inside WebActivity, plus a back image that
 * closes the screen. initViews looks up each tile by id and makes this activity its click
 * listener, then sets the header title. onClick starts from one intent aimed at WebActivity and
 * lets the switch on the clicked view's id add a "url" and a "title" extra. It starts that intent
 * once, after the switch. The back image has its own inner listener, so its clicks only finish the
 * activity.
 */
package com.view.home.food_etc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 手机导航页面
 */
public class MobileNavigationActivity extends Activity implements View.OnClickListener{

    /**
     * All views are looked up once in initViews; the tile fields are kept only so their listeners
     * can be set there.
     */
    private TextView title;
	private ImageView left_side;
	private LinearLayout taobao_ll,tianmao_ll,vipshop_ll,mushroomstreet_ll,meilishuo_ll,quaro_ll,baidupostbar_ll,
	tencentweibo_ll,qzone_ll,douban_ll,headlinestoday_ll,neteasenews_ll,sohunews_ll,sinanews_ll,cctvnews_ll
	,neteasemail_ll,dangdang_ll,subway_ll,haodoucaipu_ll,beautyfeel_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must define every id looked up in initViews; findViewById returns null for a
		// missing one, and the setOnClickListener call that follows would then throw.
		setContentView(R.layout.home_food_etc_mobilenavigation_activity);
		initViews();
	}

	/**
	 * @function 初始化组件
	 */
	private void initViews() {
		title = (TextView)findViewById(R.id.title);
		left_side = (ImageView)findViewById(R.id.left_side);
		// The back image gets OnClickBacklistener instead of this, so a tap on it finishes the
		// screen without reaching the switch in onClick.
		left_side.setOnClickListener(new OnClickBacklistener());
		
		taobao_ll = (LinearLayout)findViewById(R.id.taobao_ll);//淘宝
		// Every tile shares this activity as its listener, and onClick tells them apart only by
		// view id.
		taobao_ll.setOnClickListener(this);
		
		tianmao_ll = (LinearLayout)findViewById(R.id.tianmao_ll);//天猫
		tianmao_ll.setOnClickListener(this);
		
		vipshop_ll = (LinearLayout)findViewById(R.id.vipshop_ll);//唯品会
		vipshop_ll.setOnClickListener(this);
		
		mushroomstreet_ll = (LinearLayout)findViewById(R.id.mushroomstreet_ll);//蘑菇街mogujie
		mushroomstreet_ll.setOnClickListener(this);
		
		meilishuo_ll = (LinearLayout)findViewById(R.id.meilishuo_ll);//美丽说meilishuo
		meilishuo_ll.setOnClickListener(this);
		
        quaro_ll = (LinearLayout)findViewById(R.id.quaro_ll);//知乎zhihu
        quaro_ll.setOnClickListener(this);
        
        baidupostbar_ll = (LinearLayout)findViewById(R.id.baidupostbar_ll);//baidutieba
        baidupostbar_ll.setOnClickListener(this);
        
        tencentweibo_ll = (LinearLayout)findViewById(R.id.tencentweibo_ll);//tencentweibo
        tencentweibo_ll.setOnClickListener(this);
        
        qzone_ll = (LinearLayout)findViewById(R.id.qzone_ll);//qzone
        qzone_ll.setOnClickListener(this);
        
        douban_ll = (LinearLayout)findViewById(R.id.douban_ll);//douban
        douban_ll.setOnClickListener(this);
        
        headlinestoday_ll = (LinearLayout)findViewById(R.id.headlinestoday_ll);//headlinestoday
        headlinestoday_ll.setOnClickListener(this);
        
        neteasenews_ll = (LinearLayout)findViewById(R.id.neteasenews_ll);//neteasenews
        neteasenews_ll.setOnClickListener(this);
        
        sohunews_ll = (LinearLayout)findViewById(R.id.sohunews_ll);//sohunews
        sohunews_ll.setOnClickListener(this);
        
        sinanews_ll = (LinearLayout)findViewById(R.id.sinanews_ll);//sinanews
        sinanews_ll.setOnClickListener(this);
        
        cctvnews_ll = (LinearLayout)findViewById(R.id.cctvnews_ll);//cctvnews
        cctvnews_ll.setOnClickListener(this);
        
        neteasemail_ll = (LinearLayout)findViewById(R.id.neteasemail_ll);//neteasemail_ll
        neteasemail_ll.setOnClickListener(this);
        
        dangdang_ll = (LinearLayout)findViewById(R.id.dangdang_ll);//dangdang
        dangdang_ll.setOnClickListener(this);
        
        subway_ll = (LinearLayout)findViewById(R.id.subway_ll);//subway
        subway_ll.setOnClickListener(this);
        
        haodoucaipu_ll = (LinearLayout)findViewById(R.id.haodoucaipu_ll);//haodoucaipu
        haodoucaipu_ll.setOnClickListener(this);
        
        beautyfeel_ll = (LinearLayout)findViewById(R.id.beautyfeel_ll);//beautyfeel
        beautyfeel_ll.setOnClickListener(this);
        
		// Runs last so that title is already bound when its text is set.
		setDates();
	}

	/**
	 * @function 动态设置页面的数据
	 */
	private void setDates() {
		title.setText("手机导航");
	}
	
	/**
	 * @function 页面的数据的添加
	 */
	@Override
	public void onClick(View v) {
		// One intent serves every tile: a case only adds extras, and the single startActivity
		// after the switch launches it. For example, a tap on the first tile sends that tile's
		// address and title to WebActivity.
		Intent intent = new Intent(this,WebActivity.class);
		switch (v.getId()) {
		// Each case puts the same two string extras, "url" and "title", then breaks to the shared
		// launch below.
		case R.id.taobao_ll://淘宝
			intent.putExtra("url", "https://m.taobao.com/");
			intent.putExtra("title", "淘宝");
			break;
		case R.id.tianmao_ll://天猫
			intent.putExtra("url", "https://www.tmall.com/");
			intent.putExtra("title", "天貓");
			break;
		case R.id.vipshop_ll://唯品会
			intent.putExtra("url", "http://www.vip.com/");
			intent.putExtra("title", "唯品会");
			break;
		case R.id.mushroomstreet_ll://蘑菇街  mogujie
			intent.putExtra("url", "http://www.mogujie.com");
			intent.putExtra("title", "蘑菇街");
			break;
		case R.id.meilishuo_ll://美丽说   meilishuo
			intent.putExtra("url", "http://www.meilishuo.com/");
			intent.putExtra("title", "美丽说");
			break;
		case R.id.quaro_ll://知乎  zhihu
			intent.putExtra("url", "http://www.zhihu.com/");
			intent.putExtra("title", "知乎");
			break;
		case R.id.baidupostbar_ll://baidutieba
			intent.putExtra("url", "http://tieba.baidu.com");
			intent.putExtra("title", "百度贴吧");
			break;
		case R.id.tencentweibo_ll://tencentweibo
			intent.putExtra("url", "http://t.qq.com/");
			intent.putExtra("title", "腾讯微博");
			break;
		case R.id.qzone_ll://qzone
			intent.putExtra("url", "http://qzone.qq.com/");
			intent.putExtra("title", "QQ空间");
			break;
		case R.id.douban_ll://douban
			intent.putExtra("url", "http://www.douban.com/");
			intent.putExtra("title", "豆瓣");
			break;
		case R.id.headlinestoday_ll://headlinestoday
			intent.putExtra("url", "http://m.toutiao.com/");
			intent.putExtra("title", "今日头条");
			break;
		case R.id.neteasenews_ll://neteasenews
			intent.putExtra("url", "http://news.163.com/");
			intent.putExtra("title", "网易新闻");
			break;
		case R.id.sohunews_ll://sohunews
			intent.putExtra("url", "http://news.sohu.com/");
			intent.putExtra("title", "搜狐新闻");
			break;
		case R.id.sinanews_ll://sinanews
			intent.putExtra("url", "http://news.sina.com.cn/");
			intent.putExtra("title", "新浪新闻");
			break;
		case R.id.cctvnews_ll://cctvnews
			intent.putExtra("url", "http://tv.cntv.cn/live/cctv13");
			intent.putExtra("title", "央视新闻");
			break;
		case R.id.neteasemail_ll://neteasemail
			intent.putExtra("url", "http://mail.163.com");
			intent.putExtra("title", "网易邮箱");
			break;
		case R.id.dangdang_ll://当当
			intent.putExtra("url", "http://m.dangdang.com");
			intent.putExtra("title", "当当");
			break;
		case R.id.subway_ll://应用宝
			intent.putExtra("url", "http://android.myapp.com/");
			intent.putExtra("title", "应用宝");
			break;
		case R.id.haodoucaipu_ll://haodoucaipu
			intent.putExtra("url", "http://www.haodou.com");
			intent.putExtra("title", "好豆菜谱");
			break;
		case R.id.beautyfeel_ll://beautyfeel
			intent.putExtra("url", "http://www.jiakaobaodian.com");
			intent.putExtra("title", "考驾宝典");
			break;
		case R.id.left_side://回退
			finish();
			break;
		default:
			break;
		}
		// Reached after whichever case matched, so each click launches exactly one WebActivity.
		startActivity(intent);
	}

	/**
	 * 页面点击监听器
	 */
	class OnClickBacklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Checks the id so the listener acts only for the back image. It finishes the outer
			// activity through MobileNavigationActivity.this, because plain this would name the
			// listener object.
			if(v.getId()==R.id.left_side){
				MobileNavigationActivity.this.finish();
			}
		} 
	}
}
