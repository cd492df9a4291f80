package com.lorletia.zeaken.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;

/**
 * 提示对话框：标题和一个确定按钮，按类型（成功、错误）提示
 */
public class SweetAlertDialog extends Dialog {
	public static final int SUCCESS_TYPE = 2;
	private final TextView titleView;

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.Dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setId(android.R.id.title);
		// 成功为绿色，其余（错误等）为红色
		titleView.setTextColor(alertType == SUCCESS_TYPE ? Color.rgb(0x8c, 0xd4, 0x6c) : Color.rgb(0xf2, 0x74, 0x74));
		layout.addView(titleView);
		Button confirm = new Button(context);
		confirm.setId(android.R.id.button1);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(confirm);
		setContentView(layout);
	}

	public SweetAlertDialog setTitleText(String text) {
		titleView.setText(text);
		return this;
	}
}
