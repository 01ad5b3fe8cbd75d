/*
 * Pager adapter whose pages are the given views, one per position; each view is added to the pager
 * container when the pager asks for it and removed when the pager drops it.
 */
package com.ms.jcy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页就是传入的一个View
 */
public class SplashAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * The context is not kept, and the list is held as given, so its size sets the page count.
	 */
	public SplashAdapter(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
