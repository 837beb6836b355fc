package com.ralvotix.menu.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The main screen's side pane: the menu underneath, the content sliding over it.
 */
public class MySlideLayout extends SlidingPaneLayout {

	public MySlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
