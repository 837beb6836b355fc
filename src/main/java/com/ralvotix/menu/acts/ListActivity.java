/*
 * Shows search results from the shared App.list_lv and loads more pages on demand. Reaching the
 * bottom while idle asks Http_GetData for the next page, and tapping a row asks for that recipe's
 * details. Both replies come back to MyDetailsHandler, which either opens DetailsActivity or
 * refreshes the list, and which marks the end once a page adds no rows.
 */
package com.ralvotix.menu.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvotix.menu.R;
import com.ralvotix.menu.adapter.MyListAdapter;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Http_GetData;
import com.ralvotix.menu.utils.UtilsSwitchActs;

/**
 * 列表的界面
 */
public class ListActivity extends DragActivity {

	@ViewInject(R.id.ll_load)
	LinearLayout ll_load;
	@ViewInject(R.id.iv_load)
	ImageView iv_load;
	/**ListView控件*/
	ListView lv_list;
	/**lv的数据条数*/
	private int lv_size;
	/**搜索关键字*/
	@ViewInject(R.id.tv_sort_list)
	TextView tv_sort_list;
	/**适配器*/
	MyListAdapter adapter;
	/**Handler*/
	MyDetailsHandler handler;
	/**预设第一页*/
	int page = 1;
	/**判断是否终于到最后一页*/
	public boolean isEnd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Must follow setContentView, because the @ViewInject fields are looked up in the inflated
		// layout.
		ViewUtils.inject(this);
		
		lv_list = (ListView) findViewById(R.id.lv_list);
		handler = new MyDetailsHandler(this);
		
		lv_size = App.list_lv.size();
		// The adapter wraps App.list_lv itself, so rows added to that list appear after
		// notifyDataSetChanged.
		adapter = new MyListAdapter(App.list_lv, this);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes App.list_lv directly, since this list adds no header.
				Menu menu = App.list_lv.get(position);
				Http_GetData.getDetailsData(handler, menu.getCookbook_id());
				
				// The dialog is kept in App.dialog so the handler can dismiss it when the details
				// arrive.
				App.dialog = App.getDialog(ListActivity.this);
				App.dialog.show();
			}
		});
		
		/*
		 * 得到了搜索的参数
		 */
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Concatenating with an empty string turns a missing extra into the text "null".
		final String styles = bundle.get("type")+"";
		final String key = bundle.get("key")+"";
		tv_sort_list.setText(key);
		/*
		 * 设置lv的滑动监听器
		 */
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时   最后一个可见条目 等于 adapter.count-1
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& view.getLastVisiblePosition() == view.getCount() -1) {
					if (isEnd) {
						end();
					}else {
						ll_load.setVisibility(View.VISIBLE);
						// page is incremented before the call, so the first scroll to the bottom
						// asks for page 2.
						Http_GetData.getDataBySearch(handler, styles, key, ++page);	
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	
	}
	
	@SuppressLint("HandlerLeak")
	public class MyDetailsHandler extends Handler {
		Activity activity;

		public MyDetailsHandler(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is the details reply carrying a Menu, and any other value is handled as a
			// search-page reply.
			if (msg.what == 0) {
				Intent intent = new Intent(activity, DetailsActivity.class);
				Menu menu = (Menu) msg.obj;
				intent.putExtra("key",menu);
				UtilsSwitchActs.startAct(activity, intent);
				App.dialog.dismiss();
			}else {
				// If App.list_lv has the same size as at the last refresh, the page added nothing
				// and loading stops for good, e.g. 20 rows before and 20 after sets isEnd.
				if (lv_size == App.list_lv.size()) {
					isEnd = true;
					end();
				}else {
					ll_load.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					lv_size = App.list_lv.size();
				}
			}
		}
	}

	@OnClick(R.id.tv_back_list)
	public void backClick(View v) {
		finish();
	}
	
	private void end() {
		// Shows the end image for two seconds by sleeping on a background thread, then hides the
		// loader back on the UI thread.
		iv_load.setImageResource(R.drawable.list_end);
		ll_load.setVisibility(View.VISIBLE);
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ll_load.setVisibility(View.GONE);
					}});
			}
		}).start();	
	}
}
