/*
 * Stacks an image view under a white container, both full size, and lets ViewDragHelper drag only
 * the container sideways between 0 and the layout's width. When the drag is released, the
 * container settles either back at 0 or fully off to the right. computeScroll drives that settle
 * frame by frame and, when it ends after a closing release, finishes the hosting activity.
 */
package com.ralvotix.menu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Swipe-back frame: the bottom view shows the screen before, the container holds this screen.
 * Dragging the container right past a third of the width slides it out and finishes the activity;
 * a shorter drag slides it back.
 */
public class DragLayout extends FrameLayout {
	private final ImageView bottomView;
	private final FrameLayout container;
	private final ViewDragHelper dragHelper;
	private boolean closing;

	public DragLayout(Context context) {
		super(context);
		bottomView = new ImageView(context);
		bottomView.setScaleType(ImageView.ScaleType.FIT_XY);
		container = new FrameLayout(context);
		container.setBackgroundColor(Color.WHITE);
		addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the container can be grabbed; a touch on the bottom view starts no drag.
				return child == container;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(0, Math.min(left, getWidth()));
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getWidth();
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// Example: on a 1080-pixel-wide layout the threshold is 360, so releasing at left
				// 400 closes and releasing at 300 springs back; release speed plays no part.
				closing = releasedChild.getLeft() > getWidth() / 3;
				dragHelper.settleCapturedViewAt(closing ? getWidth() : 0, 0);
				invalidate();
			}
		});
	}

	public ImageView getBottomView() {
		return bottomView;
	}

	public FrameLayout getContainer() {
		return container;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here, so the helper can follow the
		// whole drag.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			invalidate();
		} else if (closing) {
			// The flag is cleared before finish so that a later computeScroll cannot finish again;
			// the cast needs the layout to be built with an Activity context.
			closing = false;
			((Activity) getContext()).finish();
		}
	}
}
