/*
 * Checks MainActivity's home page under Robolectric: the auto-sliding banner fed from
 * App.list_head, the grids of hot recipes and food materials, and what their clicks and the search
 * box start. setUp launches the app against the local recipe server and waits until the shared
 * App.dialog hides, so each test begins with the home data loaded; tearDown stops the server. view
 * casts a found view to whatever type the caller assigns it to. next waits for a worker thread's
 * reply to start an activity and takes that start off the queue.
 */
package com.ralvotix.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvotix.menu.acts.DetailsActivity;
import com.ralvotix.menu.acts.ListActivity;
import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.acts.SearchActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.app.Menu;
import com.ralvotix.menu.view.AutoSlidePager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home page's banner, hot recipes, food materials and search box. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TestSupport.launch();
	}

	@After
	public void tearDown() {
		TestSupport.stop();
	}

	private <T> T view(int id) {
		return (T) activity.findViewById(id);
	}

	private Intent next() throws InterruptedException {
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeFillsFromServerThenFromCache() throws Exception {
		AutoSlidePager pager = view(R.id.auto_pager);
		TextView tv_head = view(R.id.tv_head);
		// The test expects four banner entries. The caption under the banner names the entry of
		// the current page, starting at page 0.
		assertEquals(4, App.list_head.size());
		assertEquals(App.list_head.get(0).getName(), tv_head.getText().toString());
		// one dot of 8dp per page, 6dp apart
		float density = activity.getResources().getDisplayMetrics().density;
		// With four pages that is 4*8 + 3*6 = 50dp, turned into pixels by the screen density and
		// rounded to whole pixels.
		assertEquals(Math.round((4 * 8 + 3 * 6) * density), activity.findViewById(R.id.indicatorView).getWidth());
		// Three seconds on the main looper's clock are expected to cause exactly one automatic
		// slide. settle then lets the page scroll finish before page 1 and its caption are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(App.list_head.get(1).getName(), tv_head.getText().toString());
		// Banner images load from the server in the background, so the test waits for the first
		// page's drawable instead of asserting it at once.
		TestSupport.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		GridView heat = view(R.id.gv_heat);
		assertEquals(6, heat.getAdapter().getCount());
		assertEquals("红烧肉", ((Menu) heat.getAdapter().getItem(0)).getName());
		GridView materials = view(R.id.gv_food_material);
		assertEquals(25, materials.getAdapter().getCount());

		// With the server stopped, the new MainActivity can't fetch anything, so the six hot
		// recipes and the banner caption must come from data kept from the first launch.
		TestSupport.stop();
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(6, ((GridView) view(R.id.gv_heat)).getAdapter().getCount());
		assertEquals(App.list_head.get(0).getName(), ((TextView) view(R.id.tv_head)).getText().toString());
	}

	@Test
	public void bannerAndHotClicksOpenDetails() throws Exception {
		AutoSlidePager pager = view(R.id.auto_pager);
		// Clicking banner page 0 is expected to fetch that recipe's details and then start
		// DetailsActivity, with the Menu as a serializable extra under "key".
		pager.getChildAt(0).performClick();
		Intent intent = next();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
		Menu menu = (Menu) intent.getSerializableExtra("key");
		assertEquals(App.list_head.get(0).getName(), menu.getName());
		// The details must also be stored locally under the recipe name, so
		// Utils.getDatasJsonForLocal finds them afterwards.
		assertNotNull(com.ralvotix.menu.utils.Utils.getDatasJsonForLocal(menu.getName()));
		assertFalse(App.dialog.isShowing());

		GridView heat = view(R.id.gv_heat);
		// Position 2 of the hot grid must map to entry 2 of App.list_heat, and the details reply
		// must have filled in that recipe's steps.
		heat.performItemClick(null, 2, 2);
		menu = (Menu) next().getSerializableExtra("key");
		assertEquals(App.list_heat.get(2).getName(), menu.getName());
		assertFalse(menu.getSteps().isEmpty());
	}

	@Test
	public void materialClickOpensListOfItsRecipes() throws Exception {
		GridView materials = view(R.id.gv_food_material);
		materials.performItemClick(null, 10, 10);
		// The dialog shows as soon as the request goes out, before the reply starts ListActivity.
		assertTrue(App.dialog.isShowing());
		Intent intent = next();
		assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("material", intent.getStringExtra("type"));
		assertEquals("土豆", intent.getStringExtra("key"));
		// The test expects three recipes for this material. The name check lets one recipe pass
		// whose name lacks the material, because this search is by material and not by name.
		assertEquals(3, App.list_lv.size());
		for (Menu menu : App.list_lv) {
			assertTrue(menu.getName(), menu.getName().contains("土豆") || menu.getName().equals("红烧肉"));
		}

		// The user leaves before the reply comes: it is dropped and opens nothing.
		App.list_lv = null;
		// As in the category test, App.list_lv is cleared so that its reset below shows the late
		// reply was handled after destroy.
		materials.performItemClick(null, 10, 10);
		TestSupport.controller.pause().stop().destroy();
		TestSupport.waitFor(() -> App.list_lv != null);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void searchBoxOpensSearch() throws Exception {
		activity.findViewById(R.id.et_search).performClick();
		assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
		assertNotNull(App.bmp);
	}
}
