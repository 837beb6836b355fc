/*
 * Supplies sixteen photo categories, each a title and a drawable, built once in the constructor
 * and never changed. getCount, getItem and getItemId all index that one list, so an item's id is
 * its position. getView reuses row views through a ViewHolder kept in each view's tag, so binding
 * a row only sets its image background and title.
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
import com.ralvotix.menu.app.PhotoCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoCategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhotoCategoryItem> photoCategoryItems;
	
	/**
	 * The order added here is the display order, so position 0 is the first entry and position 15
	 * the last.
	 */
	public PhotoCategoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		photoCategoryItems = new ArrayList<PhotoCategoryItem>();
		photoCategoryItems.add(new PhotoCategoryItem("最新", R.drawable.pai_new));
		photoCategoryItems.add(new PhotoCategoryItem("烘焙", R.drawable.hongbei));
		photoCategoryItems.add(new PhotoCategoryItem("小吃", R.drawable.xiaochi));
		photoCategoryItems.add(new PhotoCategoryItem("儿童餐", R.drawable.ertong));
		photoCategoryItems.add(new PhotoCategoryItem("一人食", R.drawable.yirenshi));
		photoCategoryItems.add(new PhotoCategoryItem("二人世界", R.drawable.errenshijie));
		photoCategoryItems.add(new PhotoCategoryItem("家庭聚会", R.drawable.jiatingjvhui));
		photoCategoryItems.add(new PhotoCategoryItem("朋友聚会", R.drawable.pengyoujvhui));
		photoCategoryItems.add(new PhotoCategoryItem("西餐", R.drawable.xican));
		photoCategoryItems.add(new PhotoCategoryItem("创意菜", R.drawable.chuangyicai));
		photoCategoryItems.add(new PhotoCategoryItem("川菜", R.drawable.chuancai));
		photoCategoryItems.add(new PhotoCategoryItem("粤菜", R.drawable.yuecai));
		photoCategoryItems.add(new PhotoCategoryItem("日料", R.drawable.riliao));
		photoCategoryItems.add(new PhotoCategoryItem("巧克力", R.drawable.qiaokeli));
		photoCategoryItems.add(new PhotoCategoryItem("冰淇淋", R.drawable.bingjiling));
		photoCategoryItems.add(new PhotoCategoryItem("烧烤", R.drawable.shaokao));
	}

	@Override
	public int getCount() {
		return photoCategoryItems.size();
	}

	@Override
	public PhotoCategoryItem getItem(int position) {
		return photoCategoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is recycled, so the layout is inflated and its two child
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_category, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_photo_category_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_photo_category_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PhotoCategoryItem item = getItem(position);
		// The drawable is set as the view's background rather than its image content.
		holder.img.setBackgroundResource(item.getImgId());
		holder.title.setText(item.getTitle());
		
		return convertView;
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView img;
		TextView title;
	}

}
