/*
 * A single-line TextView that scrolls its text as a marquee.
 */
package com.lorletia.zeaken.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动显示的单行文字（跑马灯），不需要获得焦点
 */
public class AlwaysMarqueeScrollView extends TextView {

	public AlwaysMarqueeScrollView(Context context) {
		this(context, null);
	}

	public AlwaysMarqueeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Marquee text only scrolls while the view reports focus, so always returning true keeps
		// it moving without real focus.
		return true;
	}
}
