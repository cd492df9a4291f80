/*
 * The badge starts hidden, takes its target's place in the target's parent inside a new
 * FrameLayout, and sits over the target in one corner until show() makes it visible. The target
 * must already have a parent ViewGroup.
 */
package com.lorletia.zeaken.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标控件角上的数字徽章（如购物车旁的小红点）
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_RIGHT = 2;

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		setGravity(Gravity.CENTER);
		// 用一个FrameLayout替换目标控件，把目标和徽章一起放进去
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The target is removed first because a view can have only one parent; the container takes
		// its index and layout params so the surrounding layout does not shift.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target);
		// Added after the target, so it is drawn on top of it.
		container.addView(this);
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Any position other than POSITION_TOP_RIGHT puts the badge at the top left.
		lp.gravity = position == POSITION_TOP_RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
