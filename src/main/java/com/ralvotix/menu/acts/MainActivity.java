/*
 * Main screen: a MySlideLayout holds a menu fragment beside a content area where four fragments
 * are stacked and all but the home one are hidden. myFragment marks the current content fragment.
 * setFrag changes that mark, and the slide listener scales that fragment's view while the menu
 * grows and fades in as the pane opens. The back key works through a fixed order: collapse the
 * sort fragment, open the menu, return home through the menu, and finally require a second press
 * within two seconds to exit. The getters expose the layout, the listener and the fragments to
 * other code.
 */
package com.ralvotix.menu.acts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.ralvotix.menu.R;
import com.ralvotix.menu.frags.Frag_Home;
import com.ralvotix.menu.frags.Frag_Menu;
import com.ralvotix.menu.frags.Frag_Photo;
import com.ralvotix.menu.frags.Frag_Set;
import com.ralvotix.menu.frags.Frag_Sort;
import com.ralvotix.menu.frags.MyFragment;
import com.ralvotix.menu.utils.Utils;
import com.ralvotix.menu.view.MySlideLayout;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity
{
	private MySlideLayout slidingPaneLayout;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Frag_Home frag_Home;
	private Frag_Menu frag_Menu;
	private Frag_Photo frag_Photo;
	private Frag_Sort frag_Sort;
	private Frag_Set frag_Set;
	private MyFragment myFragment;
	private DisplayMetrics displayMetrics;
	/**
	 * One tenth of the screen height in pixels, found by integer division; the slide animation
	 * uses twice this value as its 0.2 scale span.
	 */
	private int maxMargin;

	public SlidingPaneLayout getSlidingPaneLayout()
	{
		return slidingPaneLayout;
	}

	public SlidingPaneLayout.PanelSlideListener getPanelSlideListener()
	{
		return mListener;
	}

	public Frag_Home getFrag_Home()
	{
		return frag_Home;
	}

	public Frag_Sort getFrag_Sort()
	{
		return frag_Sort;
	}

	public Frag_Photo getFrag_Photo()
	{
		return frag_Photo;
	}

	public Frag_Set getFrag_Set()
	{
		return frag_Set;
	}

	/**
	 * Only records which fragment the slide animation should scale and shows or hides nothing; a
	 * flag outside 0 to 3 leaves the current one unchanged.
	 */
	public void setFrag(int flag)
	{
		switch (flag)
		{
		case 0:
			myFragment = frag_Home;
			break;
		case 1:
			myFragment = frag_Sort;
			break;
		case 2:
			myFragment = frag_Photo;
			break;
		case 3:
			myFragment = frag_Set;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 主界面创建后淡入效果
		overridePendingTransition(R.anim.set_in, R.anim.set_out);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		maxMargin = displayMetrics.heightPixels / 10;
		setContentView(R.layout.activity_main);
		// init must run before the transaction, since it creates the fragment manager and every
		// fragment added below.
		init();

		// All content fragments share frag_main and are added in one commit; hiding three of them
		// leaves Frag_Home visible, which matches myFragment's initial value.
		transaction = manager.beginTransaction();
		transaction.add(R.id.frag_menu, frag_Menu);
		transaction.add(R.id.frag_main, frag_Home);
		transaction.add(R.id.frag_main, frag_Sort);
		transaction.add(R.id.frag_main, frag_Photo);
		transaction.add(R.id.frag_main, frag_Set);
		transaction.hide(frag_Sort);
		transaction.hide(frag_Photo);
		transaction.hide(frag_Set);
		transaction.commit();

		slidingPaneLayout.setPanelSlideListener(mListener);
		// A transparent fade color keeps the content from being tinted while the pane slides.
		slidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
	}

	private void init()
	{
		slidingPaneLayout = (MySlideLayout) findViewById(R.id.sliding_pane);
		manager = getSupportFragmentManager();
		frag_Home = new Frag_Home();
		frag_Menu = new Frag_Menu();
		frag_Sort = new Frag_Sort();
		frag_Photo = new Frag_Photo();
		frag_Set = new Frag_Set();
		myFragment = frag_Home;
	}

	SlidingPaneLayout.PanelSlideListener mListener = new SlidingPaneLayout.PanelSlideListener()
	{

		@Override
		public void onPanelSlide(View panel, float slideOffset)
		{
			// menuScale runs from 0.8 when closed to 1.0 when open. contentScale reduces to
			// 1 - 0.2 * slideOffset, running from 1.0 to 0.8. So the menu grows while the content
			// shrinks.
			float menuScale = 1 - (1 - slideOffset) * maxMargin * 2 / displayMetrics.heightPixels;
			// With a 1920-pixel-high screen, maxMargin is 192; at slideOffset 0.5, menuScale is 1
			// - 0.5*384/1920 = 0.9 and contentScale is 1 - (0.2 - 0.1) = 0.9.
			float contentScale = 1 - (0.2f - (1 - slideOffset) * maxMargin * 2
					/ displayMetrics.heightPixels);
			frag_Menu.getView().setScaleX(menuScale);
			frag_Menu.getView().setScaleY(menuScale);
			// The pivot sits at the left edge and the vertical middle, so the menu scales toward
			// its left side; the translation moves it from -100 px when closed to 0 when open, and
			// its alpha follows the offset.
			frag_Menu.getView().setPivotX(0);
			frag_Menu.getView().setPivotY(displayMetrics.heightPixels / 2);
			frag_Menu.getView().setTranslationX(-100 + 100 * slideOffset);
			frag_Menu.getView().setAlpha(slideOffset);
			myFragment.getView().setScaleX(contentScale);
			myFragment.getView().setScaleY(contentScale);
			// Uses the same pivot, so the current content shrinks toward the left edge and stays
			// vertically centered.
			myFragment.getView().setPivotX(0);
			myFragment.getView().setPivotY(displayMetrics.heightPixels / 2);
		}

		@Override
		public void onPanelOpened(View panel)
		{
		}

		@Override
		public void onPanelClosed(View panel)
		{
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Stays false for the collapse, open and home branches; only the exit branch reports the
		// key as consumed, and other keys go to the superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{

			// 如果菜单展开了就折叠返回
			if (frag_Sort.isExpand())
			{
				frag_Sort.collapse();
				// 如果菜单关闭，且homefrag没有显示就打开菜单
			} else if (!slidingPaneLayout.isOpen() && !frag_Home.isVisible())
			{
				slidingPaneLayout.openPane();
				// 如果菜单打开就退到frag_home
			} else if (slidingPaneLayout.isOpen())
			{
				// Reuses the menu's own click handling for its home entry.
				frag_Menu.onClick(frag_Menu.ll_home);
				// 如果都没有弹出就关闭程序
			} else
			{
				// exitTime starts at 0, so the first press always shows the toast; a second press
				// within 2000 ms of it ends the process.
				if ((System.currentTimeMillis() - exitTime) > 2000)
				{
					String double_click = getResources().getString(R.string.double_click);
					Utils.myToast(double_click);
					exitTime = System.currentTimeMillis();
				} else
				{
					System.exit(0);
				}
				result = true;
			}
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private long exitTime = 0;
}
