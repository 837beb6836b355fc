/*
 * Base fragment that keeps its content view, which subclasses assign in onCreateView, so its
 * layout params can be read and replaced later.
 */
package com.ralvotix.menu.frags;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MyFragment extends Fragment {
	View view;

	public void setViewParams(FrameLayout.LayoutParams params) {
		view.setLayoutParams(params);
	}

	public FrameLayout.LayoutParams getViewParams() {	
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}
}
