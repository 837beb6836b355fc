/*
 * Turns a list of Menu recipes into rows showing an image, a name and four counters, reusing row
 * views through convertView. The image loads asynchronously from getImg through a BitmapUtils
 * whose disk cache is IMG_CACHE_PATH, and each counter is an int joined to a Chinese unit label.
 */
package com.ralvotix.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ralvotix.menu.R;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.UtilsUriPath;

import java.util.List;

/**
 * Rows of a recipe list: image, name, views, steps, collections and comments.
 */
public class MyListAdapter extends BaseAdapter {
	private List<Menu> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public MyListAdapter(List<Menu> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context, UtilsUriPath.IMG_CACHE_PATH, 1 / 8f);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Menu getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_item_menu, parent, false);
		}
		// The counters are filled only by Menu's list-style constructor; a Menu built any other
		// way shows 0 for each.
		Menu menu = getItem(position);
		// Example: a recipe with 120 views, 5 steps, 30 collections and 2 comments reads "120人浏览",
		// "5步", "30收藏" and "2评论".
		bitmapUtils.display(convertView.findViewById(R.id.iv_list_item), menu.getImg());
		((TextView) convertView.findViewById(R.id.tv_list_item_name)).setText(menu.getName());
		((TextView) convertView.findViewById(R.id.tv_list_item_author)).setText(menu.getViews() + "人浏览");
		((TextView) convertView.findViewById(R.id.tv_list_item_step)).setText(menu.getStep_count() + "步");
		((TextView) convertView.findViewById(R.id.tv_list_item_collect)).setText(menu.getCollection_count() + "收藏");
		((TextView) convertView.findViewById(R.id.tv_list_item_comment)).setText(menu.getComment_count() + "评论");
		return convertView;
	}
}
