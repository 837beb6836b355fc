/*
 * Robolectric tests that load recipes through Http_GetData after TestSupport.start has prepared
 * each test. Each test then builds DetailsActivity, CommentsActivity or GalleryActivity from an
 * intent that carries the Menu under "key". They check the header texts, the material rows, the
 * step list, the shown and total comments, the hidden comment area, step clicks that open the
 * gallery, and the full comment list with dates.
 */
package com.ralvotix.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotix.menu.acts.CommentsActivity;
import com.ralvotix.menu.acts.DetailsActivity;
import com.ralvotix.menu.acts.GalleryActivity;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.utils.Http_GetData;
import com.ralvotix.menu.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Recipe details, all comments and the step gallery. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.start();
	}

	@After
	public void tearDown() {
		TestSupport.stop();
	}

	private static Menu load(int id) throws InterruptedException {
		final Menu[] menu = new Menu[1];
		// The reply comes on a main-looper handler. A one-slot array carries the Menu out of the
		// anonymous class, which can capture only effectively final locals, and waitFor polls
		// until the slot is filled.
		Http_GetData.getDetailsData(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				menu[0] = (Menu) msg.obj;
			}
		}, id);
		TestSupport.waitFor(() -> menu[0] != null);
		return menu[0];
	}

	private static <T extends Activity> T open(Class<T> type, Menu menu) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("key", menu);
		// setup takes the activity through create, start and resume, so its views are built from
		// the extra before the test reads them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowRecipeMaterialsStepsTipsAndThreeComments() throws Exception {
		Menu menu = load(1);
		DetailsActivity activity = open(DetailsActivity.class, menu);
		assertEquals("番茄炒鸡蛋", text(activity.getWindow().getDecorView(), R.id.tv_name_header));
		assertEquals("最家常的一道快手菜。\n酸甜可口，老少皆宜。", text(activity.getWindow().getDecorView(), R.id.tv_introduce_herder));
		assertEquals(menu.getTips(), text(activity.getWindow().getDecorView(), R.id.tv_more_footer));

		LinearLayout need = (LinearLayout) activity.findViewById(R.id.ll_need);
		// a separator, then each of 番茄,2个 鸡蛋,3个 盐 with its separator, then the start marker
		assertEquals(8, need.getChildCount());
		assertEquals("番茄", text(need.getChildAt(1), R.id.tv_name_materal));
		assertEquals("2个", text(need.getChildAt(1), R.id.tv_how_much_materal));
		assertEquals("盐", text(need.getChildAt(5), R.id.tv_name_materal));
		// Salt has no quantity, so its amount text is empty rather than missing.
		assertEquals("", text(need.getChildAt(5), R.id.tv_how_much_materal));

		ListView list = (ListView) activity.findViewById(R.id.p_lv);
		// Three steps plus the list's header and footer.
		assertEquals(3 + 2, list.getAdapter().getCount());
		// Position 3 in the wrapped adapter is the third step, after the header; DetailsAdapter
		// numbers it 3 because it shows the inner position plus one.
		View step = list.getAdapter().getView(3, null, list);
		assertEquals("3", text(step, R.id.tv_details_num));
		assertEquals("炒番茄出汁后倒回鸡蛋，加盐翻匀", text(step, R.id.tv_details_item));

		// The tab shows a total of five while this screen lists only three comments; the see-all
		// test below finds all five.
		assertEquals("一起交流（5）", text(activity.getWindow().getDecorView(), R.id.tv_comment_num_footer));
		LinearLayout comments = (LinearLayout) activity.findViewById(R.id.ll_comments);
		assertEquals(3, comments.getChildCount());
		assertEquals("小厨娘", text(comments.getChildAt(0), R.id.tv_usename));
		// Images load asynchronously, so the test waits for the header's drawable.
		TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_header)).getDrawable() != null);

		assertEquals(View.GONE, activity.findViewById(R.id.ll_container_1).getVisibility());
		// Scrolling 10 pixels past ll_container_2's top must make ll_container_1 visible; settle
		// lets the list finish the scroll first.
		list.scrollListBy(activity.findViewById(R.id.ll_container_2).getTop() + 10);
		TestSupport.settle(list);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_container_1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_comments).getVisibility());
	}

	@Test
	public void recipeWithoutCommentsHidesTheCommentArea() throws Exception {
		DetailsActivity activity = open(DetailsActivity.class, load(12));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_comments_tab).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_comments).getVisibility());
	}

	@Test
	public void stepClickOpensGalleryAtThatStep() throws Exception {
		Menu menu = load(2);
		DetailsActivity activity = open(DetailsActivity.class, menu);
		ListView list = (ListView) activity.findViewById(R.id.p_lv);
		// Position 2 counts the header, so the gallery receives step index 1; position 0 is the
		// header itself and starts nothing.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_gallery);
		int size = menu.getSteps().size();
		// The gallery's pages loop, so only the current item modulo the step count identifies the
		// step.
		assertEquals(1, pager.getCurrentItem() % size);
		View page = pager.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		assertEquals("2. 土豆、胡萝卜切滚刀块", text(page, R.id.tv_step_gallery));
		// Moving size - 1 pages forward from step 1 wraps round to step 0; with 3 steps, for
		// example, current % 3 goes from 1 to 0.
		pager.setCurrentItem(pager.getCurrentItem() + size - 1, false);
		assertEquals(0, pager.getCurrentItem() % size);
	}

	@Test
	public void seeAllListsEveryCommentWithItsDate() throws Exception {
		Menu menu = load(1);
		DetailsActivity activity = open(DetailsActivity.class, menu);
		activity.findViewById(R.id.tv_seeall).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());

		Activity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		LinearLayout all = (LinearLayout) comments.findViewById(R.id.ll_comment_activity);
		assertEquals(5, all.getChildCount());
		assertEquals("晴天", text(all.getChildAt(4), R.id.tv_usename));
		// The expected text comes from Utils.dateToStrLong applied to the same milliseconds, so
		// the check does not depend on a fixed time zone.
		assertEquals(Utils.dateToStrLong(new Date(1700345600000L)), text(all.getChildAt(4), R.id.tv_time));
	}
}
