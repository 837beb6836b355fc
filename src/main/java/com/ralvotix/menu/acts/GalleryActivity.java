/*
 * Pages through the step images of a Menu. One view per step, with its image and a numbered
 * caption, is handed to MyPagerAdapter, and the pager opens on the step given by the "position"
 * extra.
 */
package com.ralvotix.menu.acts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ralvotix.menu.R;
import com.ralvotix.menu.adapter.MyPagerAdapter;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.UtilsUriPath;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示Activity
 */
public class GalleryActivity extends Activity {

	ViewPager vp_gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		Intent intent = getIntent();
		int position = intent.getIntExtra("position",0);
		// 获取详细步骤的图片等数据
		Menu menu = (Menu) intent.getSerializableExtra("key");
		List<Menu> list_steps = menu.getSteps();

		vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Gives three twentieths of memory to the xUtils bitmap cache, a larger share than the one
		// eighth in DetailsActivity.
		BitmapUtils bitmapUtils = new BitmapUtils(this, UtilsUriPath.IMG_CACHE_PATH, 3.0f / 20.0f);
		final List<View> list = new ArrayList<View>();
		for (int i = 0; i < list_steps.size(); i++) {
			Menu stepMenu = list_steps.get(i);
			View view = inflater.inflate(R.layout.item_gallery, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_gallery);
			TextView tv_step_gallery = (TextView)view.findViewById(R.id.tv_step_gallery);
			bitmapUtils.display(iv, stepMenu.getImg(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					
				}
				
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					((ImageView) container).setImageBitmap(Bitmap.createScaledBitmap(bitmap, 360, 280, true));
					
				}
			});
			String step = replaceString(stepMenu.getName());
			// Captions are numbered from 1, so step index 0 shows as "1. " followed by the
			// rewritten name.
			tv_step_gallery.setText((i+1)+". "+step);
			
			list.add(view);// 把view界面和数据联系起来
		}
		MyPagerAdapter adapter = new MyPagerAdapter(list);
		vp_gallery.setAdapter(adapter);		
		// Starts near the middle of the int range at a multiple of the step count, then adds
		// position, so the page index modulo the count is the step. E.g. with 4 steps, 1073741823
		// % 4 is 3, the base is 1073741820, and position 2 gives page 1073741822. This needs at
		// least one step, because list.size() is the divisor.
		int curPage = (Integer.MAX_VALUE/2 - Integer.MAX_VALUE/2%list.size() + position);
		vp_gallery.setCurrentItem(curPage);
	}
	/**
	 * Same rewriting as in DetailsActivity: tags and semicolons become newlines and commas become
	 * a full-width colon.
	 */
	private String replaceString(String string) {
		return  string.replace("<br />", "\n").replace(",", "：").replace(";", "\n");
	}

}
