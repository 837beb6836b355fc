/*
 * Tests SearchActivity, the two paged list screens and the swipe-to-close layout under
 * Robolectric, against the local recipe server that setUp starts without launching MainActivity. A
 * search test types a key and clicks search through search, then uses next to wait for the reply
 * to start ListActivity. It then checks App.list_lv and the search history, which must carry over
 * into a newly built SearchActivity. The list tests first fill App.list_lv through Http_GetData
 * directly, then build the list screen with list and drive paging with scrollToBottom. drag feeds
 * a synthetic swipe to the screen's root layout.
 */
package com.ralvotix.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotix.menu.acts.DetailsActivity;
import com.ralvotix.menu.acts.ListActivity;
import com.ralvotix.menu.acts.ListActivityForCategory;
import com.ralvotix.menu.acts.SearchActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Http_GetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search with history, the paged lists and swipe back. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.stop();
	}

	private static Intent next(Activity activity) throws InterruptedException {
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Types the key and clicks the search button, then waits for the list screen that the reply
	 * starts. The search type currently picked in the popup travels with the request.
	 */
	private static Intent search(SearchActivity activity, String key) throws InterruptedException {
		((EditText) activity.findViewById(R.id.et_search1)).setText(key);
		activity.findViewById(R.id.im_search).performClick();
		return next(activity);
	}

	private static ListView history(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_list_search);
	}

	@Test
	public void searchesByNameAndMaterialSaveHistoryAndOpenTheList() throws Exception {
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		// With no history yet, the empty picture shows and the clear-history row is hidden; both
		// flip once a search has been saved.
		assertEquals(View.VISIBLE, visibility(activity, R.id.iv_null));
		assertEquals(View.GONE, visibility(activity, R.id.ll_clear));

		Intent intent = search(activity, "鸡");
		assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("name", intent.getStringExtra("type"));
		assertEquals("鸡", intent.getStringExtra("key"));
		// The test expects five recipes whose names contain the key, and the type extra shows that
		// name search is the default.
		assertEquals(5, App.list_lv.size());
		for (Menu menu : App.list_lv) {
			assertTrue(menu.getName().contains("鸡"));
		}

		activity.findViewById(R.id.tv_sort_search).performClick();
		// The type picker is a PopupWindow. Robolectric records the latest one on the
		// application's shadow, so its content view is reached from there.
		View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.tv_material_popup).performClick();
		assertEquals("食材", ((TextView) activity.findViewById(R.id.tv_sort_search)).getText().toString());
		intent = search(activity, "土豆");
		assertEquals("material", intent.getStringExtra("type"));
		assertEquals(3, App.list_lv.size());

		ListView history = history(activity);
		// Both searches are saved as maps with a type label, the name search at position 0 and the
		// material search at position 1, so the history keeps them oldest first.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("[菜谱]", ((java.util.Map<?, ?>) history.getAdapter().getItem(0)).get("type"));
		assertEquals("[食材]", ((java.util.Map<?, ?>) history.getAdapter().getItem(1)).get("type"));
		assertEquals(View.GONE, visibility(activity, R.id.iv_null));
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_clear));
	}

	@Test
	public void emptyKeyOnlyToastsAndClearButtonEmptiesTheField() throws Exception {
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		EditText field = (EditText) activity.findViewById(R.id.et_search1);
		field.setText("豆腐");
		// Text in the field shows the clear icon; clearing empties the field and hides the icon
		// again.
		assertEquals(View.VISIBLE, visibility(activity, R.id.im_clear));
		activity.findViewById(R.id.im_clear).performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, visibility(activity, R.id.im_clear));

		// Searching with an empty key only toasts a prompt. It starts nothing and saves no
		// history, neither in this activity nor in a freshly built one.
		activity.findViewById(R.id.im_search).performClick();
		assertEquals("请输入搜索内容 ~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, history(activity).getAdapter().getCount());
		assertEquals(0, history(Robolectric.setupActivity(SearchActivity.class)).getAdapter().getCount());
	}

	@Test
	public void historyReloadsSearchesAgainAndClears() throws Exception {
		// A search made in one SearchActivity must appear in the next one built, so the history
		// outlives the activity.
		search(Robolectric.setupActivity(SearchActivity.class), "豆腐");
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		ListView history = history(activity);
		assertEquals(1, history.getAdapter().getCount());
		// Clearing App.list_lv first proves that the list checked below comes from this repeated
		// search and not from the earlier one.
		App.list_lv = null;
		// Clicking a history row repeats that search with its saved key and type.
		history.performItemClick(null, 0, 0);
		Intent intent = next(activity);
		assertEquals("豆腐", intent.getStringExtra("key"));
		assertEquals("name", intent.getStringExtra("type"));
		assertEquals(1, App.list_lv.size());
		assertEquals("麻婆豆腐", App.list_lv.get(0).getName());

		// Clearing empties both the shown list and the stored history, as the new activity built
		// below confirms.
		activity.findViewById(R.id.ll_clear).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, visibility(activity, R.id.iv_null));
		activity = Robolectric.setupActivity(SearchActivity.class);
		assertEquals(0, history(activity).getAdapter().getCount());
		assertEquals(View.GONE, visibility(activity, R.id.ll_clear));
	}

	/**
	 * setSelection alone reports no scroll stop. After the looper lays the list out, the test
	 * calls the list's scroll listener itself with SCROLL_STATE_IDLE, the event the list screens
	 * answer by loading the next page.
	 */
	private static void scrollToBottom(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Points the intent at the given activity class in the test application and takes the activity
	 * through create, start and resume, so it reads the extras as a real launch would.
	 */
	private static Activity list(Class<? extends Activity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void listPagesToTheEndAndOpensDetails() throws Exception {
		// The list screen shows App.list_lv, so the first page of ten is fetched directly and
		// waited for before the screen is built.
		Http_GetData.getDataBySearch(new android.os.Handler(), "material", "盐");
		TestSupport.waitFor(() -> App.list_lv != null && App.list_lv.size() == 10);
		Activity activity = list(ListActivity.class, new Intent().putExtra("type", "material").putExtra("key", "盐"));
		ListView lv = (ListView) activity.findViewById(R.id.lv_list);
		assertEquals("盐", ((TextView) activity.findViewById(R.id.tv_sort_list)).getText().toString());
		// The loading footer shows while page 2 loads. The test expects that page to add two
		// recipes, 12 in all, and the footer to hide afterwards.
		scrollToBottom(lv);
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_load));
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 12);
		assertEquals(View.GONE, visibility(activity, R.id.ll_load));

		// The second scroll to the bottom finds no more results. It sets isEnd and shows the
		// footer with the list_end image, which then hides by itself while the count stays 12.
		scrollToBottom(lv);
		TestSupport.waitFor(() -> ((ListActivity) activity).isEnd);
		assertEquals(View.VISIBLE, visibility(activity, R.id.ll_load));
		assertEquals(R.drawable.list_end, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.iv_load)).getDrawable()).getCreatedFromResId());
		TestSupport.waitFor(() -> visibility(activity, R.id.ll_load) == View.GONE);
		assertEquals(12, lv.getAdapter().getCount());

		// Position 11 is the last row. Its details carry the same Menu as entry 11 of App.list_lv,
		// which shows the loaded pages were appended to that list.
		lv.performItemClick(null, 11, 11);
		Intent intent = next(activity);
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(App.list_lv.get(11).getName(), ((Menu) intent.getSerializableExtra("key")).getName());
	}

	@Test
	public void categoryListPagesOverCooklist() throws Exception {
		// Category 1 is expected to hold eleven recipes: a full first page of ten, then one more
		// on page 2. isEnd stays false because page 2 was not empty.
		Http_GetData.getDataByCategory(new android.os.Handler(), 1, 1, "家常菜");
		TestSupport.waitFor(() -> App.list_lv != null && App.list_lv.size() == 10);
		Activity activity = list(ListActivityForCategory.class, new Intent().putExtra("id", 1).putExtra("key", "家常菜"));
		ListView lv = (ListView) activity.findViewById(R.id.lv_list);
		scrollToBottom(lv);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 11);
		assertFalse(((ListActivityForCategory) activity).isEnd);
		// The title's back view finishes the list screen.
		activity.findViewById(R.id.tv_back_list).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void categoryListEndsWhenTheSecondPageAddsNothing() throws Exception {
		// The size after the first page is recorded. The test expects page 2 of category 2 to add
		// nothing, which sets isEnd and leaves App.list_lv at that size.
		Http_GetData.getDataByCategory(new android.os.Handler(), 2, 1, "川菜");
		TestSupport.waitFor(() -> App.list_lv != null);
		int size = App.list_lv.size();
		Activity activity = list(ListActivityForCategory.class, new Intent().putExtra("id", 2).putExtra("key", "川菜"));
		scrollToBottom((ListView) activity.findViewById(R.id.lv_list));
		TestSupport.waitFor(() -> ((ListActivityForCategory) activity).isEnd);
		assertEquals(size, App.list_lv.size());
	}

	/**
	 * Presses at x 5, y 200, then sends ten moves that spread dx evenly over 100 ms and an up at
	 * 200 ms. If the layout were 480 px wide, a quarter drag would end at 5 + 120 = 125. settle
	 * lets the layout's release animation finish before the test checks the result.
	 */
	private static void drag(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5 + dx * i / 10, 200, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5 + dx, 200, 0));
		TestSupport.settle(view);
	}

	@Test
	public void dragRightPastAThirdClosesTheScreenAndBackSlides() throws Exception {
		Activity activity = Robolectric.setupActivity(SearchActivity.class);
		View dragLayout = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A quarter of the width must let the screen spring back and half of it must close the
		// screen; the threshold of a third named in the test lies between the two.
		drag(dragLayout, dragLayout.getWidth() / 4f);
		assertFalse(activity.isFinishing());
		drag(dragLayout, dragLayout.getWidth() / 2f);
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(SearchActivity.class);
		// Back also finishes the screen, and the test expects the slide close animation to be set
		// as the pending enter transition.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.anim_slide_activity_close_enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}
}
