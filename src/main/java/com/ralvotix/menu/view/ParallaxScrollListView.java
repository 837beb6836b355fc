package com.ralvotix.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The details list: the recipe header, its steps as rows and the comment footer.
 */
public class ParallaxScrollListView extends ListView {

	public ParallaxScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
