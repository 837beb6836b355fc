/*
 * Shows one category's recipes from the shared App.list_lv list, fetches more pages as the user
 * scrolls to the bottom, and opens a recipe's details on tap. Both network requests report back
 * through MyDetailsHandlerForCategory, which handles messages on the main thread because it is
 * created in onCreate. A message with what 0 carries a Menu for the details screen, and any other
 * message means a page request finished. A finished page is judged by comparing the list size with
 * lv_size, and once a page adds nothing isEnd stays true and later bottom scrolls only replay the
 * end animation.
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
 * 分类列表界面
 */
public class ListActivityForCategory extends DragActivity
{

	ListView lv_list;
	MyDetailsHandlerForCategory handler;
	MyListAdapter adapter;
	@ViewInject(R.id.tv_sort_list)
	TextView tv_sort_list;
	@ViewInject(R.id.ll_load)
	LinearLayout ll_load;
	@ViewInject(R.id.iv_load)
	ImageView iv_load;
	/**
	 * Set once a page request leaves the list size unchanged and never reset, so later bottom
	 * scrolls send no more requests.
	 */
	public boolean isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		ViewUtils.inject(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		// 设置监听
		handler = new MyDetailsHandlerForCategory(this);
		adapter = new MyListAdapter(App.list_lv, this);
		// Snapshot of the first page's size; a load that leaves it unchanged marks the last page.
		lv_size = App.list_lv.size();
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter is built directly on App.list_lv, so the row position indexes that
				// same list.
				Menu menu = App.list_lv.get(position);
				Http_GetData.getDetailsData(handler, menu.getCookbook_id());
				// The handler's what == 0 branch dismisses this dialog when the details arrive.
				App.dialog = App.getDialog(ListActivityForCategory.this);
				App.dialog.show();
			}
		});

		// 添加菜谱列表的监听
		Intent intent = getIntent();
		// Falls back to category id 1 when the extra is missing; key serves both as the title and
		// as a request argument.
		final int id = intent.getIntExtra("id", 1);
		final String key = intent.getStringExtra("key");
		tv_sort_list.setText(key);

		lv_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// 滑到最底部，加载下一页menu数据
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1)
				{
					// Reached only when scrolling has stopped with the final row visible.
					if (isEnd)
					{
						end();
					} else
					{
						ll_load.setVisibility(View.VISIBLE);
						// page starts at 1, so the first bottom scroll requests page 2, the next
						// one page 3, and so on.
						Http_GetData.getDataByCategory(handler, id, ++page, key);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}
		});
	}

	// 显示界面底部的结束动画
	private void end()
	{
		// Swaps the spinner image for the end marker, then hides the bar after 2000 ms; the hide
		// goes through runOnUiThread because views may only be changed on the main thread.
		iv_load.setImageResource(R.drawable.list_end);
		ll_load.setVisibility(View.VISIBLE);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(2000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ll_load.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}

	@OnClick(R.id.tv_back_list)
	public void backClick(View v)
	{
		finish();
	}

	@SuppressLint("HandlerLeak")
	public class MyDetailsHandlerForCategory extends Handler
	{

		Activity activity;

		public MyDetailsHandlerForCategory(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 0)
			{
				Intent intent = new Intent(activity, DetailsActivity.class);
				Menu menu = (Menu) msg.obj;
				intent.putExtra("key", menu);
				UtilsSwitchActs.startAct(activity, intent);
				// Closes the dialog shown by the item click once the details screen has been
				// started.
				App.dialog.dismiss();
			} else
			{ // 加载下一页数据，数量未变化则说明已到末尾
				// Example: the first page held 20 items, so lv_size is 20; a load that grows the
				// list to 35 refreshes the adapter and stores 35, while one that leaves it at 20
				// marks the end.
				if (lv_size == App.list_lv.size())
				{
					isEnd = true;
					end();
				} else
				{
					ll_load.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					lv_size = App.list_lv.size();
				}
			}
		}
	}

	private int lv_size;
	int page = 1;

}
