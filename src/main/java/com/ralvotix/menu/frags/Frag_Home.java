/*
 * Builds the home screen: a self-sliding banner of recipes, a grid of popular recipes and a grid
 * of 25 ingredients. On creation it builds these from locally stored home JSON when present.
 * Otherwise it starts a network fetch, shows the shared App.dialog, and leaves the building to
 * MyHandler when message 0 arrives. Taps start requests whose replies reach one of two handlers.
 * MyHandler opens ListActivity on message 2, and MyDetailsHandler_home opens DetailsActivity. Both
 * close App.dialog on the messages they act on.
 */
package com.ralvotix.menu.frags;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvotix.menu.R;
import com.ralvotix.menu.acts.DetailsActivity;
import com.ralvotix.menu.acts.ListActivity;
import com.ralvotix.menu.acts.SearchActivity;
import com.ralvotix.menu.adapter.Food_MateralAdapter;
import com.ralvotix.menu.adapter.HeatGridAdapter;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Http_GetData;
import com.ralvotix.menu.utils.Parse;
import com.ralvotix.menu.utils.Utils;
import com.ralvotix.menu.utils.UtilsSwitchActs;
import com.ralvotix.menu.utils.UtilsUriPath;
import com.ralvotix.menu.view.AutoSlidePager;
import com.ralvotix.menu.view.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页的发现
 *
 */
public class Frag_Home extends MyFragment {
	private View view;
	private GridView gv_heat, gv_food_material;
	private MyHandler handler;
	private AutoSlidePager auto_pager;
	private IndicatorView mIndicatorView;
	private List<ImageView> list;
	private TextView tv_head;
	/**
	 * Separate handler for detail replies; it uses the activity passed at construction rather than
	 * calling getActivity() when a reply lands.
	 */
	private MyDetailsHandler_home handler_home;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_home, container, false);
		ViewUtils.inject(this, view);
		gv_heat = (GridView) view.findViewById(R.id.gv_heat);
		gv_food_material = (GridView) view
				.findViewById(R.id.gv_food_material);
		auto_pager = (AutoSlidePager) view.findViewById(R.id.auto_pager);
		tv_head = (TextView) view.findViewById(R.id.tv_head);
		mIndicatorView = (IndicatorView) view.findViewById(R.id.indicatorView);
		handler = new MyHandler();
		handler_home = new MyDetailsHandler_home(getActivity());
		// Stored home JSON under the key "home"; when it is present the sections are built at
		// once, with no network call and no dialog.
		String str = Utils.getDatasJsonForLocal("home");
		if (!TextUtils.isEmpty(str)) {
			// getHead and getHeat build from App.list_head and App.list_heat, not from str, so
			// those lists have to be filled before the calls below.
			Parse.parse_home(str);
			getHead();
			getHeat();
			getFood_material();
		} else {
			// On this path nothing is built yet: the sections appear when MyHandler receives
			// message 0, and the dialog stays up until then.
			Http_GetData.getData_Home(handler);
			App.dialog = App.getDialog(getActivity());
			App.dialog.show();
		}
		// Hands the view to MyFragment so its setViewParams and getViewParams can reach it; both
		// would fail on a null view.
		super.view = view;
		return view;

	}


	/**
	 * 
	 * 获取食材
	 */
	private void getFood_material() {
		List<HashMap<String, Object>> list_food_material = new ArrayList<HashMap<String,Object>>();
		String[] strings = getResources().getStringArray(R.array.food_material);
		// The count is fixed, so R.array.food_material needs at least 25 entries or strings[i]
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 25; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Looks drawables up by name, e1 to e25 (i = 0 gives "e1"); getIdentifier returns 0
			// when no drawable has that name.
			map.put("id", getResources().getIdentifier("e"+(i+1), "drawable", getActivity().getPackageName()));
			map.put("name", strings[i]);
			list_food_material.add(map);
		}
		Food_MateralAdapter adapter = new Food_MateralAdapter(list_food_material, getActivity());
		gv_food_material.setAdapter(adapter);
		
		gv_food_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> map = list_food_material.get(position);
				// The tapped ingredient's name is the search term, turned into a String by the ""
				// + since the map holds Object values; the reply goes to MyHandler.
				Http_GetData.getDataByMaterial(handler, ""+map.get("name"));
				App.dialog = App.getDialog(getActivity());
				App.dialog.show();
			}
		});
		
	}

	/**
	 * 获取热门菜谱
	 */
	private void getHeat() {
		// The adapter wraps App.list_heat itself and is kept in App, so a grid position is also an
		// index into that list.
		App.heatGridAdapter = new HeatGridAdapter(App.list_heat,
				getActivity());
		gv_heat.setAdapter(App.heatGridAdapter);
		gv_heat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Menu menu = App.list_heat.get(position);
				Http_GetData.getDetailsDataFromHome(handler_home,
						menu.getCookbook_id());
				App.dialog = App.getDialog(getActivity());
				App.dialog.show();
			}

		});
		
	}

	/**
	 * 获取标题栏
	 */

	private void getHead() {
		// Rebuilt on every call; onPageScrolled reads titles from whichever list was built last.
		list = new ArrayList<ImageView>();

		// Loads banner images asynchronously with a disk cache at IMG_CACHE_PATH; 1 / 8f is float
		// division, giving 0.125 rather than integer 0.
		BitmapUtils bitmap = new BitmapUtils(App.context,
				UtilsUriPath.IMG_CACHE_PATH, 1 / 8f);

		for (int i = 0; i < App.list_head.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Final so the click listener below captures this banner's own Menu.
			final Menu menu = App.list_head.get(i);
			bitmap.display(iv, menu.getImg());
			// The tag carries the recipe name that onPageScrolled copies into tv_head.
			iv.setTag(menu.getName());
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Http_GetData.getDetailsDataFromHome(handler_home,
							menu.getCookbook_id());
					App.dialog = App.getDialog(getActivity());
					App.dialog.show();

				}
			});
			list.add(iv);
		}
		// AutoPagerAdapter is an inner class of AutoSlidePager, so it is created through the
		// auto_pager instance.
		App.homePagerAdapter = auto_pager.new AutoPagerAdapter(list);

		auto_pager.setAdapter(App.homePagerAdapter);

		// One indicator dot per banner image, kept in step by mChangedListener.
		mIndicatorView.setIndicatorsCount(list.size());
		auto_pager.setOnSlidingChangedListener(mChangedListener);
		// viewPager的监听
		auto_pager.setOnPageChangeListener(mOnPageChangeListener);
		// Sliding starts only after the adapter and both listeners are set.
		auto_pager.startSliding();
		
	}

	/**
	 * 点击搜索的操作
	 * @param v
	 */
	@OnClick(R.id.et_search)
	public void searchClick(View v) {
		// Bound to the search box by ViewUtils.inject through @OnClick, so inject must run in
		// onCreateView for this to fire.
		UtilsSwitchActs.startAct(getActivity(), new Intent(getActivity(),
				SearchActivity.class));
	}

	/**
	 * 底层indicatorView的移动监听
	 * 
	 */

	AutoSlidePager.OnSlidingChangedListener mChangedListener = new AutoSlidePager.OnSlidingChangedListener() {

		@Override
		public void onScrollChanged(int position) {

			mIndicatorView.move(position, auto_pager.getWidth());
		}
	};
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		/**
		 * 当viewPager停止的时候，开启消息队列
		 * 
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			// Auto sliding pauses while the user drags or the page settles, and resumes on idle.
			// DRAGGING has no break, so it falls through to the stopSliding of SETTLING.
			switch (state) {
			// viewPager滑动停止
			case ViewPager.SCROLL_STATE_IDLE:
				auto_pager.startSliding();
				break;
			// viewPager正在滑动
			case ViewPager.SCROLL_STATE_DRAGGING:

			case ViewPager.SCROLL_STATE_SETTLING:
				auto_pager.stopSliding();
				break;
			}

		}

		/**
		 * 当viewPager滑动时改变标题
		 * 
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Runs on every scroll step. position % list.size() maps the pager position to an
			// image, e.g. position 5 with 3 images shows the title of image 2.
			tv_head.setText(""
					+ list.get(position % list.size()).getTag());
		}

		@Override
		public void onPageSelected(int position) {
		}
	};

	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the fragment has left its activity has nothing to show.
			if (getActivity() == null) {
				return;
			}
			// Message 0 means the home data is ready. The same three sections as in onCreateView
			// are built, then the loading dialog closes.
			if (msg.what == 0) {
				getHead();
				getHeat();
				getFood_material();
				App.dialog.dismiss();
			} else if (msg.what == 2) {

				// 跳转到ListActivity
				HashMap<String, String> map = (HashMap<String, String>) msg
						.obj;
				Intent intent = new Intent(getActivity(), ListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", map.get("type"));
				bundle.putString("key", map.get("key"));
				intent.putExtras(bundle);
				UtilsSwitchActs.startAct(getActivity(), intent);
				App.dialog.dismiss();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class MyDetailsHandler_home extends Handler {
		/**
		 * Kept from construction and used for both the Intent and the start call.
		 */
		Activity activity;

		public MyDetailsHandler_home(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(activity, DetailsActivity.class);
			// Every message is handled the same way, whatever its what. msg.obj must be a Menu,
			// which DetailsActivity receives under the extra "key".
			Menu menu = (Menu) msg.obj;
			intent.putExtra("key", menu);
			UtilsSwitchActs.startAct(activity, intent);
			App.dialog.dismiss();
		}
	}

}
