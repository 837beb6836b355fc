/*
 * Fills a grid from a list of Menu recipes, one cell each with the recipe image and its name.
 * Images go through a BitmapUtils that loads them asynchronously from getImg and caches them under
 * IMG_CACHE_PATH, so a cell can show its title before its picture.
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
 * Grid of the home page's hot recipes: image and title of each.
 */
public class HeatGridAdapter extends BaseAdapter {
	private List<Menu> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public HeatGridAdapter(List<Menu> list, Context context) {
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
		// A new cell is inflated only when none is offered for reuse; a reused cell gets its image
		// and title replaced below, so it never keeps another recipe's content.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid, parent, false);
		}
		ImageView iv_grid = (ImageView) convertView.findViewById(R.id.iv_grid);
		TextView tv_grid = (TextView) convertView.findViewById(R.id.tv_grid);
		Menu menu = getItem(position);
		bitmapUtils.display(iv_grid, menu.getImg());
		tv_grid.setText(menu.getName());
		return convertView;
	}
}
