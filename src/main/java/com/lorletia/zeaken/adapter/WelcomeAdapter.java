/*
 * Pages through a fixed list of pre-built views; each page's key object is the view itself.
 */
package com.lorletia.zeaken.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页ViewPager的适配器，每页一个View
 */
public class WelcomeAdapter extends PagerAdapter {
	private List<View> pagers;

	public WelcomeAdapter(List<View> pagers) {
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the same view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pagers.get(position));
		return pagers.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, not discarded, so paging back re-adds the same instance.
		container.removeView((View) object);
	}
}
