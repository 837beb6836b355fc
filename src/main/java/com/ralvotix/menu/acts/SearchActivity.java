/*
 * Runs the search screen: the user types a key, picks a search kind from a popup, and starts a
 * search from the keyboard's search action or the search button. Each non-empty search is saved to
 * a local database through DbUtils and appended to the in-memory list shown by the ListView;
 * tapping a saved row runs it again. A search calls Http_GetData.getDataBySearch with
 * MySearchHandler and shows the shared App.dialog. The handler then opens ListActivity with the
 * returned type and key and dismisses that dialog. onCreate, search and clearClick keep the list
 * field, the adapter and the database rows in step.
 */
package com.ralvotix.menu.acts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvotix.menu.R;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Search_History;
import com.ralvotix.menu.utils.Http_GetData;
import com.ralvotix.menu.utils.Utils;
import com.ralvotix.menu.utils.UtilsSwitchActs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.activity_search)
public class SearchActivity extends DragActivity {

	@ViewInject(R.id.et_search1)
	EditText et_search1;
	@ViewInject(R.id.tv_sort_search)
	TextView tv_sort_search;
	@ViewInject(R.id.lv_list_search)
	ListView lv_list_search;
	@ViewInject(R.id.tv_null)
	TextView tv_null;
	@ViewInject(R.id.iv_null)
	ImageView iv_null;
	@ViewInject(R.id.ll_clear)
	LinearLayout ll_clear;
	@ViewInject(R.id.im_clear)
	ImageButton im_clear;
	
	SimpleAdapter adapter;
	MySearchHandler handler;
	/**
	 * Backing data for the adapter, with one map per history entry under the keys "type" and
	 * "key", which match the adapter's from-array. Loaded rows come first and each new search is
	 * appended at the end.
	 */
	List<HashMap<String, String>> list;
	DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any view field is touched, because it sets the layout named by
		// @ContentView, fills the @ViewInject fields and binds the @OnClick methods.
		ViewUtils.inject(this);

		list = new ArrayList<HashMap<String, String>>();
		db = DbUtils.create(getApplicationContext(), "Sreach_History.db");
		handler = new MySearchHandler();

		// If reading fails, the exception is only printed and the screen starts with whatever rows
		// were added, possibly none.
		try {
			List<Search_History> list_db = db.findAll(Search_History.class);
			if (list_db != null) {
				for (Search_History search_History : list_db) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("type", search_History.getType());
					hashMap.put("key", search_History.getKey());
					list.add(hashMap);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// With history, the empty-state image and text are hidden; with none, the clear-history
		// bar is hidden instead, so only one of the two shows.
		if (list.size() > 0) {
			iv_null.setVisibility(View.GONE);
			tv_null.setVisibility(View.GONE);
		} else {
			ll_clear.setVisibility(View.GONE);
		}

		adapter = new SimpleAdapter(this, list, R.layout.layout_list_item_search, new String[] { "type", "key" }, new int[] {R.id.tv_list_type, R.id.tv_list_key });
		lv_list_search.setAdapter(adapter);

		lv_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> map = list.get(position);
				String styles;
				// A stored type containing "菜谱" selects the "name" search, and any other type
				// selects "material".
				if(map.get("type").contains("菜谱")) {
					styles = "name";
				} else {
					styles = "material";
				}
				// The request starts before the dialog is shown. The handler was created on the
				// main thread, so its messages run only after this listener returns, and by then
				// the dialog is already showing when handleMessage dismisses it.
				Http_GetData.getDataBySearch(handler, styles, map.get("key"));
				App.dialog = App.getDialog(SearchActivity.this);
				App.dialog.show();
			}
		});
		
		et_search1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) et_search1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before searching so it does not cover the loading
					// dialog.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					search();
				}
				// Returning false leaves the action unconsumed, so the EditText's default handling
				// still runs.
				return false;
			}
		});
		
		et_search1.addTextChangedListener(textWatcher);
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear button shows only while there is text to clear.
			if(s.length() == 0) {
				im_clear.setVisibility(View.GONE);
			} else {
				im_clear.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@OnClick(R.id.tv_back_search)
	public void backClick(View v) {
		finish();
	}
	
	@OnClick(R.id.im_clear)
	public void clearTextClick(View v) {
		// Setting empty text fires the watcher above, which hides this button again.
		et_search1.setText("");
	}
	
	@OnClick(R.id.tv_sort_search)
	public void sortClick(View v) {
		View popView = LayoutInflater.from(this).inflate(R.layout.view_popup, null);
		final TextView tv_menu_popup = (TextView) popView.findViewById(R.id.tv_menu_popup);
		final TextView tv_material_popup = (TextView) popView.findViewById(R.id.tv_material_popup);

		// A new popup is inflated on every click, and its two options are wired below.
		final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background set, a touch outside the popup dismisses it, and setting it focusable
		// lets it take key events such as back.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(tv_sort_search);
		popupWindow.update();

		tv_menu_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen label becomes the text that search() reads as its type.
				tv_sort_search.setText(tv_menu_popup.getText());
				popupWindow.dismiss();
			}
		});

		tv_material_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_sort_search.setText(tv_material_popup.getText());
				popupWindow.dismiss();
			}
		});
	}

	@OnClick(R.id.im_search)
	public void searchClick(View v) {
		search();
	}
	
	private void search() {
		// The sort label is turned into the stored type, for example "a b" becomes "[ab]".
		String type = "" + tv_sort_search.getText();
		type = type.replace(" ", "");
		type = "[" + type + "]";
		String key = "" + et_search1.getText();

		// An empty key only shows a toast: nothing is saved, listed or requested.
		if (!"".equals(key)) {
			// Repeating a search saves another row, so duplicates appear in the history.
			Search_History search_History = new Search_History(type, key);
			try {
				db.save(search_History);
			} catch (DbException e) {
				e.printStackTrace();
			}

			// Appending here keeps the shown list equal to the database without reading it again.
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("type", type);
			hashMap.put("key", key);
			list.add(hashMap);
			adapter.notifyDataSetChanged();

			iv_null.setVisibility(View.GONE);
			tv_null.setVisibility(View.GONE);
			ll_clear.setVisibility(View.VISIBLE);

			String styles;
			if(type.contains("菜谱")) {
				styles = "name";
			} else {
				styles = "material";
			}
			Http_GetData.getDataBySearch(handler, styles, key);
			App.dialog = App.getDialog(SearchActivity.this);
			App.dialog.show();

		} else {
			Utils.myToast("请输入搜索内容 ~");
		}
	}
	
	@OnClick(R.id.ll_clear)
	public void clearClick(View v) {
		try {
			// A failed delete is only printed, and the in-memory list below is cleared either way.
			db.deleteAll(Search_History.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		list.clear();
		adapter.notifyDataSetChanged();

		iv_null.setVisibility(View.VISIBLE);
		tv_null.setVisibility(View.VISIBLE);
		ll_clear.setVisibility(View.GONE);
	}
	
	@SuppressLint("HandlerLeak")
	public class MySearchHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Expects msg.obj to be a map with "type" and "key", which are passed on to
			// ListActivity as extras.
			HashMap<String, String> map = (HashMap<String, String>) msg.obj;
			Intent intent = new Intent(SearchActivity.this, ListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", map.get("type"));
			bundle.putString("key", map.get("key"));
			intent.putExtras(bundle);
			UtilsSwitchActs.startAct(SearchActivity.this, intent);
			// Closes the shared dialog opened by search() or by a history-row tap.
			App.dialog.dismiss();
		}
	}
}
