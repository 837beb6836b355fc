/*
 * Side menu that switches the main area among four fragments taken from MainActivity: home, sort,
 * photo and set. A tap on one of the four rows works in a single transaction, showing that
 * fragment and hiding the other three. It also colours that row's icon and label as selected and
 * greys the rest. Then it records the index in MainActivity, resets the pane's slide listener and
 * closes the sliding pane. A separate icon opens LoginActivity.
 */
package com.ralvotix.menu.frags;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralvotix.menu.R;
import com.ralvotix.menu.acts.LoginActivity;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.utils.UtilsSwitchActs;

public class Frag_Menu extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.ll_home)
	public LinearLayout ll_home;
	@ViewInject(R.id.ll_photo)
	LinearLayout ll_photo;
	@ViewInject(R.id.ll_sort)
	LinearLayout ll_sort;
	@ViewInject(R.id.ll_set)
	LinearLayout ll_set;
	@ViewInject(R.id.im_home)
	ImageButton im_home;
	@ViewInject(R.id.im_photo)
	ImageButton im_photo;
	@ViewInject(R.id.im_sort)
	ImageButton im_sort;
	@ViewInject(R.id.im_set)
	ImageButton im_set;
	@ViewInject(R.id.tv_home)
	TextView tv_home;
	@ViewInject(R.id.tv_photo)
	TextView tv_photo;
	@ViewInject(R.id.tv_sort)
	TextView tv_sort;
	@ViewInject(R.id.tv_set)
	TextView tv_set;
	private View view;
	private FragmentManager manager;
	/**
	 * A fresh transaction is begun on each click, since a committed FragmentTransaction cannot be
	 * committed again.
	 */
	private FragmentTransaction transaction;
	private Frag_Home frag_Home;
	private Frag_Sort frag_Sort;
	private Frag_Photo frag_Photo;
	private Frag_Set frag_Set;
	// 4个按钮及其文字
	private ImageButton imageButtons[];
	/**
	 * Indexes 0 to 3 stand for home, sort, photo and set, the same order flag uses in onClick.
	 */
	private TextView[] textViews;
	// 设置4个按钮的背景图片id
	private int ids_photo[];
	/**
	 * Selected-state drawables; ids_photo holds the grey unselected ones at the same indexes.
	 */
	private int ids_photo_red[];

	/**
	 * Returns the view stored in onCreateView, so it is null before that runs.
	 */
	@Override
	public View getView() {
		return view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_menu, container, false);
		// Injection must come first, because init reads the injected widgets and would hit nulls
		// otherwise.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		imageButtons = new ImageButton[4];
		textViews = new TextView[4];

		// This order (home, sort, photo, set) differs from the field order. A tap on ll_sort sets
		// flag 1 and so lights im_sort, not im_photo.
		imageButtons[0] = im_home;
		imageButtons[1] = im_sort;
		imageButtons[2] = im_photo;
		imageButtons[3] = im_set;

		textViews[0] = tv_home;
		textViews[1] = tv_sort;
		textViews[2] = tv_photo;
		textViews[3] = tv_set;

		ids_photo = new int[4];
		ids_photo_red = new int[4];

		ids_photo[0] = R.drawable.home_grey;
		ids_photo[1] = R.drawable.menu_grey;
		ids_photo[2] = R.drawable.photograph_grey;
		ids_photo[3] = R.drawable.setup_grey;

		ids_photo_red[0] = R.drawable.home_red;
		ids_photo_red[1] = R.drawable.menu_red;
		ids_photo_red[2] = R.drawable.photograph_red;
		ids_photo_red[3] = R.drawable.setup_red;

		frag_Sort = new Frag_Sort();
		frag_Photo = new Frag_Photo();
		frag_Set = new Frag_Set();
		// 获得实例对象
		manager = getActivity().getSupportFragmentManager();
		ll_home.setOnClickListener(this);
		ll_sort.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_set.setOnClickListener(this);
	}

	/**
	 * 切换页面的操作入口
	 * 
	 */
	@Override
	public void onClick(View v) {
		transaction = manager.beginTransaction();
		// All four fragments are read from MainActivity on every click, replacing whatever these
		// fields held. The host must be a MainActivity or the cast throws ClassCastException.
		frag_Home = ((MainActivity) getActivity()).getFrag_Home();
		frag_Sort = ((MainActivity) getActivity()).getFrag_Sort();
		frag_Photo = ((MainActivity) getActivity()).getFrag_Photo();
		frag_Set = ((MainActivity) getActivity()).getFrag_Set();
		// 记录当前点击的编号
		int flag = 0;

		// Any other id keeps flag 0 and adds no show or hide, yet the loop below still marks home
		// as selected.
		switch (v.getId()) {
		case R.id.ll_home:
			flag = 0;
			transaction.show(frag_Home);
			transaction.hide(frag_Sort);
			transaction.hide(frag_Photo);
			transaction.hide(frag_Set);
			break;
		case R.id.ll_sort:
			flag = 1;
			transaction.hide(frag_Home);
			transaction.show(frag_Sort);
			transaction.hide(frag_Photo);
			transaction.hide(frag_Set);
			break;
		case R.id.ll_photo:
			flag = 2;
			transaction.hide(frag_Home);
			transaction.hide(frag_Sort);
			transaction.show(frag_Photo);
			transaction.hide(frag_Set);
			break;
		case R.id.ll_set:
			flag = 3;
			transaction.hide(frag_Home);
			transaction.hide(frag_Sort);
			transaction.hide(frag_Photo);
			transaction.show(frag_Set);
			break;
		default:
			break;
		}
		// 设置选中的red与未选中的grey
		for (int i = 0; i < imageButtons.length; i++) {
			if (i == flag) {
				imageButtons[i].setBackgroundResource(ids_photo_red[i]);
				textViews[i].setTextColor(Color.parseColor("#FF5A5A"));
			} else {
				imageButtons[i].setBackgroundResource(ids_photo[i]);
				textViews[i].setTextColor(Color.parseColor("#979797"));
			}
		}
		// commit schedules the show and hide steps to run later on the main thread, not at once.
		transaction.commit();
		// 设置按钮的记忆功能
		((MainActivity) getActivity()).setFrag(flag);
		// 设置滑动监听滑动
		((MainActivity) getActivity()).getSlidingPaneLayout()
				.setPanelSlideListener(
						((MainActivity) getActivity()).getPanelSlideListener());
		((MainActivity) getActivity()).getSlidingPaneLayout().closePane();
	}

	@OnClick(R.id.iv_gohome)
	public void loginClick(View v) {

		 Intent intent = new Intent(getActivity(),LoginActivity.class);
		 UtilsSwitchActs.startAct(getActivity(), intent);

	}

}
