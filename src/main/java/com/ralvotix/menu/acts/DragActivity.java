/*
 * Wraps each subclass screen in a DragLayout. onCreate installs the DragLayout as the real content
 * view and shows App.bmp in its bottom view. The setContentView overrides then add the subclass
 * layout into the drag container instead of replacing the content. Subclasses must call
 * super.onCreate before setContentView, because container is only set there.
 */
package com.ralvotix.menu.acts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvotix.menu.R;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.view.DragLayout;

public class DragActivity extends Activity {

	private FrameLayout container;
	private DragLayout dragLayout;
	private ImageView bottomView;
	private Bitmap bmp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dragLayout = new DragLayout(this);
		dragLayout.setBackgroundColor(Color.DKGRAY);
		super.setContentView(dragLayout);
		bottomView = dragLayout.getBottomView();
		container = dragLayout.getContainer();
		bmp = App.bmp;
		if (bmp != null) {
			bottomView.setImageBitmap(bmp);
		}
	}

	// 子类的布局放入拖动容器中
	@Override
	public void setContentView(int layoutId) {
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		container.addView(view);
	}
	
	@Override
	public void setContentView(View view) {
		container.addView(view);
	}

	@Override
	public void finish() {
		super.finish();
		// A plain finish has no transition, while a back press uses the slide-close animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap taken from App.bmp, and App.bmp still points at that same recycled
		// object afterward.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_activity_close_enter, R.anim.anim_slide_activity_close_exit);
	}
	
}
