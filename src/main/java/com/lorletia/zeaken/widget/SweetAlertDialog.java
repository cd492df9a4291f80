/*
 * Builds its view in code: a coloured title and a confirm button that dismisses by default, with a
 * message line put between them the first time setContentText runs. The setters return the dialog
 * so calls can be chained, and they find the button and message again by the android.R ids set
 * here. Only SUCCESS_TYPE gives a green title; any other type value gives red.
 */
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
	/**
	 * Kept as a field because the text and colour setters use it directly and setContentText uses
	 * it to reach the layout.
	 */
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
		// setConfirmText and setConfirmClickListener find this button again through the button1
		// id.
		confirm.setId(android.R.id.button1);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(confirm);
		// Content has to be set before any setter runs, since they look views up with
		// findViewById.
		setContentView(layout);
	}

	public SweetAlertDialog setTitleText(String text) {
		titleView.setText(text);
		return this;
	}

	public static final int ERROR_TYPE = 1;
	public static final int WARNING_TYPE = 3;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/** 标题下的说明文字，空时不显示 */
	public SweetAlertDialog setContentText(String text) {
		// The message view is created on the first call and reused after that, so repeated calls
		// do not stack views; index 1 places it after the title and before the button.
		TextView content = (TextView) findViewById(android.R.id.message);
		if (content == null) {
			content = new TextView(getContext());
			content.setId(android.R.id.message);
			((LinearLayout) titleView.getParent()).addView(content, 1);
		}
		content.setText(text);
		// Null or empty text hides the line entirely rather than leaving a blank gap.
		content.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		((Button) findViewById(android.R.id.button1)).setText(text);
		return this;
	}

	/** 点确定时交给listener，为null时确定只关闭对话框 */
	public SweetAlertDialog setConfirmClickListener(final OnSweetClickListener listener) {
		// Replaces the dismiss-only listener from the constructor; a non-null listener has to
		// dismiss the dialog itself if it should close.
		findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
		return this;
	}

	/** 换类型（成功、错误）时换标题颜色 */
	public void changeAlertType(int alertType) {
		// Applies the same colour rule as the constructor and changes nothing but the title
		// colour.
		titleView.setTextColor(alertType == SUCCESS_TYPE ? Color.rgb(0x8c, 0xd4, 0x6c) : Color.rgb(0xf2, 0x74, 0x74));
	}
}
