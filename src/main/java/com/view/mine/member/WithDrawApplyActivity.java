/*
 * Collects a withdrawal amount and a payout choice, checking both locally. The balance arrives as
 * the "rebatemoney" string extra and is shown as passed. Two check-change listeners keep the
 * WeChat and Alipay boxes from both being checked, though both may be clear. On submit, onClick
 * parses the amount, rejects empty input or anything under 100, then shows a toast naming the
 * chosen method, or asking for one.
 */
package com.view.mine.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.zeaken.R;

public class WithDrawApplyActivity extends Activity implements View.OnClickListener{

	private TextView backtotalmoney_tv,title;
	private EditText withdrawmoney_ed;
	private CheckBox weixin_cb,alipay_cb;
	private Button commitapply_btn;
	private ImageView left_side;
	private String rebatemoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_member_withdrawapply_activity);
		// getStringExtra returns null when the extra is absent, and setDates passes that value
		// straight to setText.
		rebatemoney = getIntent().getStringExtra("rebatemoney");
		initViews();
		setDates();
	}

	private void initViews(){
		backtotalmoney_tv = (TextView) findViewById(R.id.backtotalmoney_tv);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		withdrawmoney_ed = (EditText) findViewById(R.id.withdrawmoney_ed);
		weixin_cb = (CheckBox) findViewById(R.id.weixin_cb);
		alipay_cb = (CheckBox) findViewById(R.id.alipay_cb);
		commitapply_btn = (Button) findViewById(R.id.commitapply_btn);
		left_side.setOnClickListener(this);
		commitapply_btn.setOnClickListener(this);
		// the two payout options are mutually exclusive
		weixin_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only a check clears the other box; unchecking does nothing, so the state with
				// neither box checked is still reachable.
				if(isChecked){
					alipay_cb.setChecked(false);
				}
			}
		});
		alipay_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					weixin_cb.setChecked(false);
				}
			}
		});
	}

	/**
	 * Must run after initViews, since it writes into title and backtotalmoney_tv.
	 */
	private void setDates(){
		title.setText("申请提现");
		backtotalmoney_tv.setText(rebatemoney);
	}
	
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.left_side:
			finish();
			break;
		case R.id.commitapply_btn:
			String money = withdrawmoney_ed.getText().toString();
			int amount = 0;
			if(!("".equals(money))){
				// parseInt needs whole-number text: "150" gives 150, while text with a decimal
				// point does not parse.
				amount = Integer.parseInt(money);
			}
			if("".equals(money)){
				Toast.makeText(this.getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// The limit is inclusive of 100: entering 99 shows the threshold toast, 100 goes on to
			// the method check.
			if(amount < 100){
				Toast.makeText(this.getApplicationContext(), "返利金额满100尚可提现~", Toast.LENGTH_SHORT).show();
				return;
			}
			// WeChat is tested first, but the listeners ensure at most one box is checked, so the
			// order does not change the result.
			if(weixin_cb.isChecked()){
				Toast.makeText(this.getApplicationContext(), "微信提现", Toast.LENGTH_SHORT).show();
			}else if(alipay_cb.isChecked()){
				Toast.makeText(this.getApplicationContext(), "支付宝提现", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this.getApplicationContext(), "请选择提现方式", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
