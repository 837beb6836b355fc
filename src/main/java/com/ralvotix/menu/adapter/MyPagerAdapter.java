package com.ralvotix.menu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Looping pager over a fixed list of views: page n shows view n % size. A view is moved to its
 * newest page, so a short list never holds one view twice.
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<? extends View> list;

	public MyPagerAdapter(List<? extends View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position % list.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view may already show another page; instantiateItem moves it when it is needed.
	}
}
