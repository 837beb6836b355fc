/*
 * Covers MainActivity's first screen, its sliding side menu, the back key and the toast for a
 * failed request under Robolectric. The local recipe server is started before each test by
 * TestSupport.launch and stopped after it. collectTexts walks the visible view tree to gather the
 * texts a user would see, which the first test prints and compares. back sends a back key press
 * straight to onKeyDown and then settles the pane. The back-key test chains four presses, and each
 * press acts on the state the previous one left.
 */
package com.ralvotix.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.utils.Http_GetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start, the side menu, the back key and a failed request. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestSupport.launch();
	}

	@After
	public void tearDown() {
		TestSupport.stop();
	}

	/** The README's start command runs this: it prints the texts the first screen shows. */
	@Test
	public void launchShowsMenuAndHome() {
		assertTrue(activity.getApplication() instanceof App);
		assertTrue(activity.getFrag_Home().isVisible());
		assertFalse(activity.getFrag_Sort().isVisible());
		assertFalse(activity.getFrag_Photo().isVisible());
		assertFalse(activity.getFrag_Set().isVisible());
		// The app starts with only the home fragment shown and the pane closed.
		assertFalse(activity.getSlidingPaneLayout().isOpen());
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.findViewById(android.R.id.content), texts);
		System.out.println("First screen: " + texts);
		// The test uses containsAll and not equals, because the home page shows many more texts
		// than these three.
		assertTrue(texts.containsAll(List.of("热门菜谱", "食材", "猪肉")));
		activity.getSlidingPaneLayout().openPane();
		TestSupport.settle(activity.getSlidingPaneLayout());
		// sliding open grows the menu to full size and shrinks the content to 0.8
		assertEquals(1f, activity.getSupportFragmentManager().findFragmentById(R.id.frag_menu).getView().getScaleX(), 0.001f);
		assertEquals(0.8f, activity.getFrag_Home().getView().getScaleX(), 0.001f);
		texts.clear();
		collectTexts(activity.findViewById(R.id.frag_menu), texts);
		System.out.println("Menu: " + texts);
		// The menu must match exactly and in order. That order comes from collectTexts'
		// depth-first walk in child order, so it follows the layout.
		assertEquals(List.of("登录", "首页", "分类", "拍照", "设置"), texts);
	}

	/**
	 * Walks depth first in child order. A view that is not VISIBLE is skipped along with
	 * everything inside it. A TextView with text is taken as a leaf, and an empty TextView adds
	 * nothing.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	@Test
	public void menuEntriesSwitchFragmentAndColour() {
		int[] entries = { R.id.ll_home, R.id.ll_sort, R.id.ll_photo, R.id.ll_set };
		int[] texts = { R.id.tv_home, R.id.tv_sort, R.id.tv_photo, R.id.tv_set };
		// Entries are tried from settings down to home. Each click therefore switches to a
		// different fragment than the one shown, and the last click ends on home.
		for (int i = entries.length - 1; i >= 0; i--) {
			// The entries sit in the pane, so the pane is opened before every click; each click
			// must switch the fragment and close the pane again.
			activity.getSlidingPaneLayout().openPane();
			TestSupport.settle(activity.getSlidingPaneLayout());
			assertTrue(activity.getSlidingPaneLayout().isOpen());
			activity.findViewById(entries[i]).performClick();
			TestSupport.settle(activity.getSlidingPaneLayout());
			boolean[] shown = { activity.getFrag_Home().isVisible(), activity.getFrag_Sort().isVisible(),
					activity.getFrag_Photo().isVisible(), activity.getFrag_Set().isVisible() };
			for (int j = 0; j < entries.length; j++) {
				// Only entry i may be visible and coloured as selected; every other entry must
				// keep the grey colour.
				assertEquals(i == j, shown[j]);
				assertEquals(i == j ? Color.parseColor("#FF5A5A") : Color.parseColor("#979797"),
						((TextView) activity.findViewById(texts[j])).getCurrentTextColor());
			}
			assertFalse(activity.getSlidingPaneLayout().isOpen());
		}
	}

	private void back() {
		// onKeyDown is called directly with a back key-down event, so the activity's own handling
		// is tested without the framework's key dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.settle(activity.getSlidingPaneLayout());
	}

	@Test
	public void backKeyCollapsesOpensMenuGoesHomeThenAsksToExit() {
		activity.findViewById(R.id.ll_sort).performClick();
		ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.categroryView);
		// Group 1 is expanded in code so the first back press has something to collapse.
		groups.expandGroup(1);
		assertTrue(activity.getFrag_Sort().isExpand());
		// The first back collapses the group and leaves the pane shut. The second opens the menu,
		// the third returns to home and closes the menu, and only the fourth shows the
		// press-again-to-exit toast.
		back();
		assertFalse(activity.getFrag_Sort().isExpand());
		assertFalse(activity.getSlidingPaneLayout().isOpen());
		back();
		assertTrue(activity.getSlidingPaneLayout().isOpen());
		back();
		assertTrue(activity.getFrag_Home().isVisible());
		assertFalse(activity.getFrag_Sort().isVisible());
		assertFalse(activity.getSlidingPaneLayout().isOpen());
		// No toast has been shown yet, so the toast read after the fourth press can only come from
		// that press.
		assertNull(ShadowToast.getTextOfLatestToast());
		back();
		assertEquals(activity.getString(R.string.double_click), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRequestToasts() throws Exception {
		// Stopping the server first makes this details request fail, and the test expects the
		// request code itself to post the error toast, which waitFor runs the main looper for.
		TestSupport.stop();
		Http_GetData.getDetailsData(new android.os.Handler(), 1);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Failed,please check your internet configuration", ShadowToast.getTextOfLatestToast());
	}
}
