/*
 * Shows one recipe Menu from the "key" extra as a parallax list. A header holds the image, title,
 * intro and ingredient rows, DetailsAdapter supplies one list row per step, and a footer holds the
 * tips and up to three comments. addView builds all of this once from onCreate and keeps the Menu
 * in a field that both click listeners reuse. onScroll switches between a bar shown inline in the
 * header and pinned views in the activity layout, while clicks open GalleryActivity at a step or
 * CommentsActivity for all comments.
 */
package com.ralvotix.menu.acts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.ralvotix.menu.R;
import com.ralvotix.menu.adapter.DetailsAdapter;
import com.ralvotix.menu.app.Comments;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Utils;
import com.ralvotix.menu.utils.UtilsSwitchActs;
import com.ralvotix.menu.utils.UtilsUriPath;
import com.ralvotix.menu.view.ParallaxScrollListView;

import java.util.Date;
import java.util.List;

public class DetailsActivity extends DragActivity implements AbsListView.OnScrollListener {
	private ParallaxScrollListView p_lv;
	private View mHeader;
	private LinearLayout ll_container_1;
	private LinearLayout ll_container_2;
	private RelativeLayout rl_comments;
	/**
	 * Filled in addView before either listener is registered, so both listeners can read it.
	 */
	protected Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		p_lv = (ParallaxScrollListView) findViewById(R.id.p_lv);
		addView();
	}

	private void addView() {
		mHeader = LayoutInflater.from(this).inflate(R.layout.header, null);// 添加头部菜品信息
		// The header is list position 0, so step rows start at position 1, and onItemClick relies
		// on this offset.
		p_lv.addHeaderView(mHeader);
		View mFooter = LayoutInflater.from(this).inflate(R.layout.footer, null);
		p_lv.addFooterView(mFooter);

		ImageView iv_header = (ImageView) mHeader.findViewById(R.id.iv_header);
		TextView tv_title = (TextView) mHeader.findViewById(R.id.tv_name_header);
		TextView tv_introduce_herder = (TextView) mHeader.findViewById(R.id.tv_introduce_herder);
		TextView tv_more_footer = (TextView) mFooter.findViewById(R.id.tv_more_footer);
		TextView tv_comment_num_footer = (TextView) mFooter.findViewById(R.id.tv_comment_num_footer);

		Intent intent = getIntent();
		menu = (Menu) intent.getSerializableExtra("key");

		// The third argument is the share of memory given to the xUtils in-memory bitmap cache,
		// here one eighth, with the disk cache under IMG_CACHE_PATH.
		BitmapUtils bitmapUtils = new BitmapUtils(this, UtilsUriPath.IMG_CACHE_PATH, 1.0f / 8.0f);
		bitmapUtils.display(iv_header, menu.getImg(), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}

			// A loaded image is scaled to a fixed 360x280 pixels whatever its aspect ratio, and a
			// failed load leaves the ImageView as it was.
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				((ImageView) container).setImageBitmap(Bitmap.createScaledBitmap(bitmap, 360, 280, true));
			}
		});

		tv_title.setText(menu.getName());
		String introduce = replaceString(menu.getIntroduce());
		tv_introduce_herder.setText(introduce);
		
		String more = replaceString(menu.getTips());
		tv_more_footer.setText(more);

		String main_materials = menu.getMain_materials();
		// Materials are semicolon-separated name,amount entries, e.g. "egg,2;salt" gives the
		// entries "egg,2" and "salt".
		String[] strArr_main = main_materials.split(";");

		String assist_materials = menu.getAssist_materials();
		String[] strArr_assist = assist_materials.split(";");

		LinearLayout ll_need = (LinearLayout) mHeader.findViewById(R.id.ll_need);
		// A divider goes in first, then each material row is followed by its own divider.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_text_cut, null);
		ll_need.addView(view);
		// 动态生成主材料
		for (int i = 0; i < strArr_main.length; i++) {
			View view_materal = LayoutInflater.from(this).inflate(R.layout.layout_materal, null);
			View view_cut = LayoutInflater.from(this).inflate(R.layout.layout_text_cut, null);
			TextView tv_name_materal = (TextView) view_materal.findViewById(R.id.tv_name_materal);
			TextView tv_how_much_materal = (TextView) view_materal.findViewById(R.id.tv_how_much_materal);
			String[] arr = strArr_main[i].split(",");
			// Two parts fill name and amount, so "egg,2" shows egg with 2. One part fills only the
			// name, and split drops a trailing empty part, so "salt," counts as one part. Entries
			// with three or more parts add no row.
			if (arr.length == 2) {
				tv_name_materal.setText(arr[0]);
				tv_how_much_materal.setText(arr[1]);
				ll_need.addView(view_materal);
				ll_need.addView(view_cut);
			} else if (arr.length == 1) {
				tv_name_materal.setText(arr[0]);
				ll_need.addView(view_materal);
				ll_need.addView(view_cut);
			}
		}
		// 动态生成辅材料
		for (int i = 0; i < strArr_assist.length; i++) {
			View view_materal = LayoutInflater.from(this).inflate(R.layout.layout_materal, null);
			View view_cut = LayoutInflater.from(this).inflate(R.layout.layout_text_cut, null);
			TextView tv_name_materal = (TextView) view_materal.findViewById(R.id.tv_name_materal);
			TextView tv_how_much_materal = (TextView) view_materal.findViewById(R.id.tv_how_much_materal);
			String[] arr = strArr_assist[i].split(",");
			if (arr.length == 2) {
				tv_name_materal.setText(arr[0]);
				tv_how_much_materal.setText(arr[1]);
				ll_need.addView(view_materal);
				ll_need.addView(view_cut);
			} else if (arr.length == 1) {
				tv_name_materal.setText(arr[0]);
				ll_need.addView(view_materal);
				ll_need.addView(view_cut);
			}
		}

		View view_text_start = LayoutInflater.from(this).inflate(R.layout.layout_text_start, null);
		ll_need.addView(view_text_start);
		// 制作步骤
		DetailsAdapter adapter = new DetailsAdapter(menu.getSteps(), this);
		p_lv.setAdapter(adapter);
		// 评论信息
		LinearLayout ll_comments = (LinearLayout) mFooter.findViewById(R.id.ll_comments);
		LinearLayout ll_comments_tab = (LinearLayout) mFooter.findViewById(R.id.ll_comments_tab);
		int totalCount = menu.getTotalCount();
		// With no comments, both the tab and the comment list are hidden. Otherwise the label
		// shows totalCount, which can be larger than the number of rows shown.
		if (totalCount != 0) {
			tv_comment_num_footer.setText("一起交流（" + totalCount + "）");
			List<Comments> list_comments = menu.getComments();
			// Shows at most the first three comments, e.g. ten comments with totalCount 10 give
			// three rows under a label reading 10.
			for (int i = 0; i < list_comments.size() && i < 3; i++) {
				View view_comment = LayoutInflater.from(this).inflate(R.layout.layout_comment, null);
				Comments comments = list_comments.get(i);
				TextView tv_usename = (TextView) view_comment.findViewById(R.id.tv_usename);
				TextView tv_comment_content = (TextView) view_comment.findViewById(R.id.tv_comment_content);
				TextView tv_time = (TextView) view_comment.findViewById(R.id.tv_time);
				tv_usename.setText(comments.getUserNickName());
				tv_comment_content.setText(comments.getContent());
				long time_long = Long.parseLong(comments.getCommentDate());
				Date date = new Date();
				date.setTime(time_long);
				String time = Utils.dateToStrLong(date);
				tv_time.setText(time);
				ll_comments.addView(view_comment);
			}
		}else {
			ll_comments_tab.setVisibility(View.GONE);
			ll_comments.setVisibility(View.GONE);
		}
		
		// ll_container_1 and rl_comments come from the activity layout, while ll_container_2 lives
		// inside the header, and onScroll swaps between them.
		ll_container_1 = (LinearLayout) findViewById(R.id.ll_container_1);
		rl_comments = (RelativeLayout) findViewById(R.id.rl_comments);
		ll_container_2 = (LinearLayout) mHeader.findViewById(R.id.ll_container_2);
		p_lv.setOnScrollListener(this);
		p_lv.setOnItemClickListener(onItemClickListener);
		TextView tv_seeall = (TextView) mFooter.findViewById(R.id.tv_seeall);
		tv_seeall.setOnClickListener(onClickListener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Acts only while the header is the first visible item, so once it scrolls fully away the
		// last visibility state is kept.
		if (firstVisibleItem == 0 && p_lv.getChildAt(0) != null) {
			// -mHeader.getTop() is how far the header has scrolled up. E.g. with ll_container_2 at
			// top 200, a header top of -120 keeps the inline copy, while -250 scrolls past it and
			// the pinned views take over.
			if (ll_container_2.getTop() >= -mHeader.getTop()) {
				ll_container_1.setVisibility(View.GONE);
				rl_comments.setVisibility(View.GONE);
				ll_container_2.setVisibility(View.VISIBLE);
			} else {
				ll_container_1.setVisibility(View.VISIBLE);
				rl_comments.setVisibility(View.VISIBLE);
				ll_container_2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Passes the whole Menu on, since CommentsActivity reads the comments from it.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DetailsActivity.this, CommentsActivity.class);
			intent.putExtra("key", menu);
			UtilsSwitchActs.startAct(DetailsActivity.this, intent);
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int size = DetailsActivity.this.menu.getSteps().size();
			// Positions 1 to size are step rows, while 0 is the header and size+1 the footer, both
			// ignored. E.g. with 3 steps, position 1 opens the gallery at step 0 and position 4
			// does nothing.
			if (position > 0 && position < size + 1) {
				Intent intent = new Intent(DetailsActivity.this, GalleryActivity.class);
				intent.putExtra("key", menu);
				intent.putExtra("position", position - 1);
				startActivity(intent);
			}
		}
	};
	/**
	 * Turns line-break tags and semicolons into newlines and commas into a full-width colon, e.g.
	 * "salt,5g;sugar,2g" becomes "salt：5g" and "sugar：2g" on two lines.
	 */
	private String replaceString(String string) {
		return  string.replace("<br />", "\n").replace(",", "：").replace(";", "\n");
	}
}
