package com.ralvotix.menu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralvotix.menu.adapter.MyPagerAdapter;

import java.util.List;

/**
 * Banner pager that moves on to the next page every few seconds while sliding is on, and reports
 * its horizontal scroll to an OnSlidingChangedListener.
 */
public class AutoSlidePager extends ViewPager {
	private static final long SLIDE_DELAY = 3000;
	private OnSlidingChangedListener onSlidingChangedListener;
	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 0) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			postDelayed(this, SLIDE_DELAY);
		}
	};

	public AutoSlidePager(Context context) {
		super(context);
	}

	public AutoSlidePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startSliding() {
		stopSliding();
		postDelayed(slide, SLIDE_DELAY);
	}

	public void stopSliding() {
		removeCallbacks(slide);
	}

	public void setOnSlidingChangedListener(OnSlidingChangedListener listener) {
		onSlidingChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onSlidingChangedListener != null) {
			onSlidingChangedListener.onScrollChanged(l);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopSliding();
		super.onDetachedFromWindow();
	}

	public interface OnSlidingChangedListener {
		/** position: the pager's horizontal scroll in pixels. */
		void onScrollChanged(int position);
	}

	/** Loops over the banner's images. */
	public class AutoPagerAdapter extends MyPagerAdapter {
		public AutoPagerAdapter(List<ImageView> list) {
			super(list);
		}
	}
}
