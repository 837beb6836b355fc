/*
 * Drives MainActivity's sort, photo and settings pages and the login screen under Robolectric,
 * against the local recipe server that TestSupport.launch starts before each test and
 * TestSupport.stop shuts after it. A test opens a page by clicking its menu entry through show,
 * which then settles the sliding pane so its slide has ended before the page is read. The test
 * then checks what the page lists, what activity it starts and which dialogs and toasts it raises.
 * Three of the four tests end by checking, through assertBackViewOpensMenu, that the page's back
 * view slides the menu open. Two tests destroy the activity through TestSupport.controller while a
 * reply is still due, to check what that late reply does.
 */
package com.ralvotix.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvotix.menu.acts.ListActivityForCategory;
import com.ralvotix.menu.acts.LoginActivity;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.app.PhotoCategoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories, photo categories, settings and login. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestSupport.launch();
	}

	@After
	public void tearDown() {
		TestSupport.stop();
	}

	/**
	 * Clicking a menu entry starts a pane slide that only ends as frames are drawn, so settle runs
	 * the looper and draws the window before the test reads the page.
	 */
	private void show(int entry) {
		activity.findViewById(entry).performClick();
		TestSupport.settle(activity.getSlidingPaneLayout());
	}

	/**
	 * Does the same click and settle as show, but for a page's back view, which must leave the
	 * sliding pane open so the menu shows.
	 */
	private void assertBackViewOpensMenu(int id) {
		activity.findViewById(id).performClick();
		TestSupport.settle(activity.getSlidingPaneLayout());
		assertTrue(activity.getSlidingPaneLayout().isOpen());
	}

	@Test
	public void groupExpandsToSubCategoriesThatOpenTheCategoryList() throws Exception {
		show(R.id.ll_sort);
		ExpandableListView groups = (ExpandableListView) activity.findViewById(R.id.categroryView);
		// The first click on group 0 expands it, the second collapses it and the third expands it
		// again, so isExpand is checked in both states before the grid is read.
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		assertTrue(activity.getFrag_Sort().isExpand());
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		assertFalse(activity.getFrag_Sort().isExpand());
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		// Settling lets the expanded group's child lay out. Child 1 of the list is then the grid
		// of sub-categories, and the test expects four of them.
		TestSupport.settle(groups);
		GridView grid = (GridView) groups.getChildAt(1);
		assertEquals(4, grid.getAdapter().getCount());

		// The test expects position 1 to start ListActivityForCategory with category id 2 and the
		// category name. Before that start, App.list_lv must be filled and the shared App.dialog
		// hidden.
		grid.performItemClick(null, 1, 1);
		// The request is answered on a worker thread, so waitFor keeps running the main looper
		// until the start is queued.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListActivityForCategory.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("id", 0));
		assertEquals("川菜", intent.getStringExtra("key"));
		assertFalse(App.list_lv.isEmpty());
		assertTrue(App.list_lv.stream().map(Menu::getName).anyMatch("宫保鸡丁"::equals));
		assertFalse(App.dialog.isShowing());

		assertBackViewOpensMenu(R.id.title_back);

		// The user leaves before the reply comes: it is dropped and opens nothing.
		App.list_lv = null;
		grid.performItemClick(null, 1, 1);
		// The activity is paused, stopped and destroyed through the controller kept by
		// TestSupport.launch, before the worker thread can answer.
		TestSupport.controller.pause().stop().destroy();
		// App.list_lv coming back non-null shows that the reply was still handled after destroy;
		// only the start of the list screen is expected to be skipped.
		TestSupport.waitFor(() -> App.list_lv != null);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void photoPageShowsSixteenCategories() {
		show(R.id.ll_photo);
		GridView grid = (GridView) activity.findViewById(R.id.photo_gridview);
		// The test expects sixteen photo categories. Item 0 is read from the adapter's data and
		// item 15 through its rendered view, so both the data and the item layout's text view are
		// checked.
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("最新", ((PhotoCategoryItem) grid.getAdapter().getItem(0)).getTitle());
		assertEquals("烧烤", ((TextView) grid.getAdapter().getView(15, null, grid)
				.findViewById(R.id.item_photo_category_text)).getText().toString());
		assertBackViewOpensMenu(R.id.tv_back_photo);
	}

	@Test
	public void settingsRowsShowDialogsToastsAndExit() throws Exception {
		show(R.id.ll_set);
		int[] rows = { R.id.rl_clear_cache, R.id.rl_update_version };
		String[] hints = { "缓存已清除", "当前为最新版本" };
		// Clear cache and check version each show a progress dialog, which is dismissed before the
		// row's hint is toasted. Each hint sits at the same index as its row.
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			// The loop index is not effectively final and can't be captured by the lambda, so the
			// hint is copied to a final local first.
			final String hint = hints[i];
			TestSupport.waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(progress.isShowing());
		}
		activity.findViewById(R.id.rl_about_us).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("关于我们", shadowOf(about).getTitle().toString());

		assertBackViewOpensMenu(R.id.tv_back_set);
		// The user clears the cache, cancels its dialog and exits before the hint is due.
		activity.findViewById(R.id.rl_clear_cache).performClick();
		// Back on the progress dialog cancels it before its hint is due.
		ShadowDialog.getLatestDialog().onBackPressed();
		activity.findViewById(R.id.rl_exit).performClick();
		// Exit finishes MainActivity at once. The controller then destroys it, so the pending hint
		// runs with no live activity.
		assertTrue(activity.isFinishing());
		TestSupport.controller.pause().stop().destroy();
		// The test still expects the clear-cache hint to be toasted once its delay passes, after
		// the cancel, the exit and the destroy.
		TestSupport.waitFor(() -> hints[0].equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void avatarOpensLoginWhoseBackViewClosesIt() {
		// The avatar sits in the side menu, so the pane is opened and settled before the avatar is
		// clicked.
		activity.getSlidingPaneLayout().openPane();
		TestSupport.settle(activity.getSlidingPaneLayout());
		activity.findViewById(R.id.iv_gohome).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// LoginActivity is built from the very intent MainActivity started, so it sees the same
		// extras a real launch would.
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById(R.id.v_login_back).performClick();
		assertTrue(login.isFinishing());
	}
}
