/*
 * Builds the rows of a recipe's step list from Menu objects that carry only a name and an image.
 * Each row shows its 1-based number, the step text and the step picture. BitmapUtils loads the
 * picture asynchronously from the URL in getImg and caches it under IMG_CACHE_PATH.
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
 * The numbered steps of a recipe, each with its image.
 */
public class DetailsAdapter extends BaseAdapter {
	private List<Menu> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public DetailsAdapter(List<Menu> list, Context context) {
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
		// Only a null convertView is inflated, because a recycled row already holds the three
		// views; the number, text and image are set again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_steps, parent, false);
		}
		Menu step = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_details_num)).setText("" + (position + 1));
		((TextView) convertView.findViewById(R.id.tv_details_item)).setText(step.getName());
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.iv_details_item), step.getImg());
		return convertView;
	}
}
