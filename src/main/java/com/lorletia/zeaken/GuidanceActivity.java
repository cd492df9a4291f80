/*
 * Shows a three-page swipeable intro whose pages are plain Views with image backgrounds. The start
 * button is shown only on the last page; it opens FrameMain with this activity's extras and then
 * finishes this activity. initialized stores isFirst as false.
 */
package com.lorletia.zeaken;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorletia.zeaken.adapter.WelcomeAdapter;
import com.lorletia.zeaken.base.BaseActivity;
import com.lorletia.zeaken.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity {
	private ViewPager welcomeimg_vp;
	private List<View> pagers;
	private WelcomeAdapter welcomgadapter;
	private TextView start_Button;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_Button:
			// The extras are passed on so that FrameMain can hand them to its home fragment as
			// arguments.
			startActivity(FrameMain.class,this.getIntent().getExtras());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		start_Button = (TextView) findViewById(R.id.start_Button);
		start_Button.setOnClickListener(this);
		welcomeimg_vp = (ViewPager) findViewById(R.id.welcomgimg_vp);
		initAdapter();
		welcomeimg_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The last index is pagers.size()-1, which is 2 here, so the button shows only on
				// the third page. INVISIBLE still keeps its layout space.
				if(position == (pagers.size()-1)){
					start_Button.setVisibility(View.VISIBLE);
				}else{
					start_Button.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			@Override
			public void onPageScrollStateChanged(int state) {				
			}
    	});
	}
	
	private void initAdapter() {
		int[] imgs = {R.drawable.gui1,R.drawable.gui2,R.drawable.gui3};
		pagers = new ArrayList<View>();
		// Each drawable becomes one page, in the order gui1, gui2, gui3.
		for (int i = 0; i < imgs.length; i++) {
			View iv = new View(this);
			iv.setBackgroundResource(imgs[i]);
			pagers.add(iv);
		}
		welcomgadapter = new WelcomeAdapter(pagers);
		welcomeimg_vp.setAdapter(welcomgadapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void initialized() {
		SharedPreferencesUtils.setParam(this, "isFirst", false);
	}
}
