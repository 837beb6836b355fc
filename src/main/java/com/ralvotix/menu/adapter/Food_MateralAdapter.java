/*
 * Feeds a grid from a list of maps, one cell per map, showing the drawable resource under "id" and
 * the text under "name", and reuses cells through convertView.
 */
package com.ralvotix.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotix.menu.R;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of the home page's food materials; each map holds "id" (drawable) and "name".
 */
public class Food_MateralAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;

	public Food_MateralAdapter(List<HashMap<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_food_material, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_food_material);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_food_material);
		HashMap<String, Object> map = getItem(position);
		// The "id" value must be an Integer resource id; any other type fails this cast with a
		// ClassCastException.
		iv.setImageResource((Integer) map.get("id"));
		// Joining with "" turns any value into text, so a missing name shows as "null" instead of
		// failing.
		tv.setText("" + map.get("name"));
		return convertView;
	}
}
