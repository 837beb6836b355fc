/*
 * Builds an expandable list of four fixed category groups, each of which opens to a three-column
 * grid of sub-categories. Tapping a sub-category shows a loading dialog, stores it in App.dialog
 * and asks Http_GetData for page 1 of that category, passing this fragment's handler. When a reply
 * arrives with what = 1, the handler opens ListActivityForCategory with the category id and key
 * and dismisses the dialog. isExpand and collapse let callers check for an open group and close
 * it.
 */
package com.ralvotix.menu.frags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvotix.menu.R;
import com.ralvotix.menu.acts.ListActivityForCategory;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.utils.Http_GetData;
import com.ralvotix.menu.utils.UtilsSwitchActs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类的Fragment: each group expands to a grid of its sub-categories; a sub-category loads its
 * first page and opens ListActivityForCategory.
 */
public class Frag_Sort extends MyFragment {
	private ExpandableListView categoryView;
	private CategoryAdapter adapter;
	/**
	 * Created in onCreateView and handed to every category request, so replies come back on the
	 * thread that created it.
	 */
	private MyHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_sort, container, false);
		handler = new MyHandler();
		adapter = new CategoryAdapter(getActivity());
		categoryView = (ExpandableListView) view.findViewById(R.id.categroryView);
		categoryView.setAdapter(adapter);
		// Only one group stays open at a time.
		categoryView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						// collapseGroup on a group that is already closed does nothing, so the
						// loop needs no check first.
						categoryView.collapseGroup(i);
					}
				}
			}
		});
		view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).getSlidingPaneLayout().openPane();
			}
		});
		return view;
	}

	/** Whether a group is open; false before the view exists. */
	public boolean isExpand() {
		if (categoryView == null) {
			return false;
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (categoryView.isGroupExpanded(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs onCreateView to have run, since categoryView and adapter are set there.
	 */
	public void collapse() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			categoryView.collapseGroup(i);
		}
	}

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the fragment has left its activity has nothing to show.
			if (getActivity() == null) {
				return;
			}
			// Page 1 of a category arrives as what = 1, with "id" and "key" in obj.
			if (msg.what == 1) {
				// The casts below need "id" to be an Integer and "key" to be a String.
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				Intent intent = new Intent(getActivity(), ListActivityForCategory.class);
				intent.putExtra("id", (Integer) map.get("id"));
				intent.putExtra("key", (String) map.get("key"));
				UtilsSwitchActs.startAct(getActivity(), intent);
				// Closes the dialog that the grid click stored in App.dialog; a message with any
				// other what leaves it showing.
				App.dialog.dismiss();
			}
		}
	}

	/** The fixed categories; the ids are the server's category ids. */
	private class CategoryAdapter extends BaseExpandableListAdapter {
		private final String[] groups = { "菜式", "餐时", "人群", "口味" };
		private final String[][] names = { { "家常菜", "川菜", "粤菜", "湘菜" },
				{ "早餐", "午餐", "晚餐", "夜宵" }, { "儿童", "老人", "孕妇" },
				{ "酸甜", "麻辣", "清淡" } };
		private final List<List<HashMap<String, Object>>> children = new ArrayList<List<HashMap<String, Object>>>();
		private final LayoutInflater inflater;

		CategoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Ids keep counting across groups instead of restarting: 家常菜 gets 1, 湘菜 4, 早餐 5, 孕妇 11
			// and 清淡 14.
			int id = 1;
			for (String[] group : names) {
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (String name : group) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", id++);
					map.put("name", name);
					list.add(map);
				}
				children.add(list);
			}
		}

		@Override
		public int getGroupCount() {
			return groups.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has a single child that holds the whole sub-category grid, so the list
			// asks only for child 0.
			return 1;
		}

		@Override
		public String getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		@Override
		public List<HashMap<String, Object>> getChild(int groupPosition, int childPosition) {
			// Ignores childPosition and returns the group's whole list of maps, which becomes the
			// grid's data.
			return children.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_recipe_category_parent, parent, false);
			}
			((TextView) convertView.findViewById(R.id.item_recipe_category_group_nameTv)).setText(getGroup(groupPosition));
			// Turns the arrow half a turn while the group is open.
			convertView.findViewById(R.id.img_arrow).setRotation(isExpanded ? 180 : 0);
			return convertView;
		}

		/** The one child of a group: a grid of its sub-categories, as tall as all its rows. */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final List<HashMap<String, Object>> list = getChild(groupPosition, childPosition);
			// A new grid is built on each call; convertView is not reused.
			GridView gridView = new GridView(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Measuring the height AT_MOST a huge size makes the grid lay out every row
					// rather than one row's worth inside the scrolling list. The shift by 2 keeps
					// the value within the 30 bits a MeasureSpec has for its size.
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
				}
			};
			gridView.setNumColumns(3);
			// SimpleAdapter binds each map's "name" to the cell's text view; the "id" entry is
			// read only when a cell is clicked.
			gridView.setAdapter(new SimpleAdapter(parent.getContext(), list, R.layout.item_recipe_category_gridview,
					new String[] { "name" }, new int[] { R.id.item_recipe_category_gridview_nameTv }));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					HashMap<String, Object> map = list.get(position);
					// Asks for page 1 of the tapped sub-category by its id and name; the reply
					// arrives on handler.
					Http_GetData.getDataByCategory(handler, (Integer) map.get("id"), 1, (String) map.get("name"));
					// A new dialog is made on each tap and stored in App.dialog, where the handler
					// finds it to dismiss.
					App.dialog = App.getDialog(getActivity());
					App.dialog.show();
				}
			});
			return gridView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
